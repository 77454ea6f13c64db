/*
 * Host fix, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class,
 * which the SDK 35 android-all lacks, so WallpaperManager cannot load without this empty stand-in.
 */
package android.app.wallpaper;

/**
 * Only the package and class name have to resolve, so no members are needed.
 */
public final class WallpaperDescription {
}
