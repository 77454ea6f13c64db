/*
 * Tests the wallpaper screen reached by finishing one level and tapping grid position 0: setting
 * the wallpaper through the crop library, a crop error followed by cancel, saving, sharing through
 * a content provider, replaying and going back. setWallpaper() taps the button, checks that the
 * picture was written as a JPEG and that a crop request for that file was started. The tests then
 * feed results back with the shadow's receiveResult(), as Android would on return. dialogText()
 * reads the text of the latest alert dialog.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle;

import static com.obvovex.gamepuzzlecar.gamecarpuzzle.GameFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.obvovex.gamepuzzlecar.gamecarpuzzle.activity.GameWallpaperActivity;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.util.AppUtils;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private GameWallpaperActivity wallpaper() throws Exception {
        finished(1);
        return open(tap(grid(), 0));
    }

    private File jpeg(Activity activity) {
        // The picture is expected under the name game_0.jpeg, in the directory
        // AppUtils.checkDirectori returns for the screen.
        return new File(AppUtils.checkDirectori(activity), "game_0.jpeg");
    }

    /** Taps Set wallpaper and returns the crop screen it asks for. */
    private ShadowActivity.IntentForResult setWallpaper(GameWallpaperActivity wallpaper) {
        wallpaper.findViewById(R.id.button_set_wallpaper).performClick();
        // The file must already hold data before the crop screen is asked to open it.
        assertTrue(jpeg(wallpaper).length() > 0);
        ShadowActivity.IntentForResult crop = shadowOf(wallpaper).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(jpeg(wallpaper)), crop.intent.getData());
        return crop;
    }

    private static String dialogText() {
        // The dialog's custom view is cast to TextView, so the cast fails if the dialog shows any
        // other kind of view.
        return ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString();
    }

    @Test
    public void croppedPictureBecomesTheWallpaper() throws Exception {
        GameWallpaperActivity wallpaper = wallpaper();
        ShadowActivity.IntentForResult crop = setWallpaper(wallpaper);
        // The crop screen gets the screen's size and shape: the picture is narrower than it.
        assertEquals(320, crop.intent.getIntExtra("aspect_x", 0));
        assertEquals(470, crop.intent.getIntExtra("aspect_y", 0));

        // The crop screen works on a background thread that posts back to the main looper.
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Up to 200 rounds of a 20 ms real sleep, which lets the crop thread work, then a looper
        // run for its posts. At round 20 Done is tapped, and the loop stops once the crop screen
        // is finishing.
        for (int i = 0; i < 200 && !cropScreen.isFinishing(); i++) {
            Thread.sleep(20);
            idle(100);
            if (i == 20) {
                cropScreen.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // The crop screen's own result intent is handed back under the original request, as if it
        // had returned to the wallpaper screen.
        shadowOf(wallpaper).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        assertNotNull(WallpaperManager.getInstance(wallpaper).getWallpaperFile(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Success Set As Wallpaper", dialogText());
    }

    @Test
    public void cropErrorAsksToRetryAndCancelGoesBackToTheGrid() throws Exception {
        GameWallpaperActivity wallpaper = wallpaper();
        ShadowActivity.IntentForResult crop = setWallpaper(wallpaper);
        // An error result carries no data, so null is passed.
        shadowOf(wallpaper).receiveResult(crop.intent, Crop.RESULT_ERROR, null);
        assertEquals("Error Cropping, Please Try Again..", dialogText());

        // After the retry dialog, a cancel must take the user back to the grid.
        shadowOf(wallpaper).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertOpensGrid(next(wallpaper));
    }

    @Test
    public void saveWritesThePicture() throws Exception {
        GameWallpaperActivity wallpaper = wallpaper();
        // Deleting first means a non-empty file afterwards can only come from saveImages, not from
        // opening the screen.
        jpeg(wallpaper).delete();
        wallpaper.saveImages(null);
        assertTrue(jpeg(wallpaper).length() > 0);
        assertEquals("IMAGE SAVED, Please Check Gallery, Or Picture Folder", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersThePictureThroughTheProvider() throws Exception {
        GameWallpaperActivity wallpaper = wallpaper();
        wallpaper.shareImages(null);
        // The started intent wraps the share intent in EXTRA_INTENT, so the stream URI is read
        // from the inner one.
        Intent share = next(wallpaper).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().startsWith("content://com.obvovex.gamepuzzlecar.gamecarpuzzle.provider/"));
        // Opening the stream proves the provider resolves the URI; openInputStream throws if it
        // cannot.
        wallpaper.getContentResolver().openInputStream(stream).close();
    }

    @Test
    public void playAgainAndBack() throws Exception {
        GameWallpaperActivity wallpaper = wallpaper();
        wallpaper.findViewById(R.id.button_play_game).performClick();
        Intent replay = next(wallpaper);
        assertOpensLevel(replay, 0);
        // The level is done already: finishing it again adds no life.
        solve(open(replay));
        assertEquals(3, lives());
        wallpaper.onBackPressed();
        // Back from the wallpaper screen opens the grid, the same screen a cancelled crop leads
        // to.
        assertOpensGrid(next(wallpaper));
    }
}
