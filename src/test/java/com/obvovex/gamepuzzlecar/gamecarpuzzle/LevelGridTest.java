/*
 * Checks the home screen and level grid. The tests cover lives and progress on a first start, that
 * a later start keeps them, which cells are locked, open or show their picture, where taps and
 * Back lead, the title font, and the interstitial counter. Robolectric gives each test fresh
 * storage, so saved preferences start empty each time, but static fields such as the ad counter
 * carry over between tests.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle;

import static com.obvovex.gamepuzzlecar.gamecarpuzzle.GameFlow.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.GridView;
import android.widget.TextView;

import com.obvovex.gamepuzzlecar.gamecarpuzzle.activity.GameWallpaperActivity;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.activity.HomeActivity;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.ads.AdvertiseHandling;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.leveling.SettingLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelGridTest {

    private static Object cell(Activity grid, int position) {
        return ((GridView) grid.findViewById(R.id.grid_view)).getAdapter().getItem(position);
    }

    @Test
    public void playOpensTheGridWithFreshProgressAndLives() throws Exception {
        assertOpensGrid(play());
        // A first start gives 3 lives and ten zero entries, one for each level picture.
        assertEquals(3, lives());
        assertArrayEquals(new int[10], progress());
    }

    @Test
    public void laterStartsKeepProgressAndLives() {
        // After a first start, level 0 is marked done and lives are set to 5; the second start
        // must leave both as they are.
        Robolectric.buildActivity(HomeActivity.class).setup();
        finished(1);
        SettingLevel.saveIntValue(context(), SettingLevel.game_live, 5);
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(5, lives());
        assertEquals(1, progress()[0]);
    }

    @Test
    public void freshGridOpensOnlyTheFirstLevel() throws Exception {
        Activity grid = grid();
        // Cell items are drawable ids: the first level shows an open lock and the next a closed
        // one.
        assertEquals(R.drawable.ic_locked_open, cell(grid, 0));
        assertEquals(R.drawable.ic_locked, cell(grid, 1));

        // A locked tap starts no screen and shows the locked message as a toast instead.
        assertEquals(null, tap(grid, 1));
        assertEquals(grid.getString(R.string.locked_images_message), ShadowToast.getTextOfLatestToast());

        assertOpensLevel(tap(grid, 0), 0);
    }

    @Test
    public void finishedLevelShowsItsPictureAndOpensTheNext() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        finished(2);
        Activity grid = grid();
        // Finished levels show their own picture, the first unfinished level is open, and the
        // levels after it stay locked.
        assertEquals(R.drawable.car_1, cell(grid, 0));
        assertEquals(R.drawable.car_2, cell(grid, 1));
        assertEquals(R.drawable.ic_locked_open, cell(grid, 2));
        assertEquals(R.drawable.ic_locked, cell(grid, 3));

        // A finished level opens the wallpaper screen with its index, not the puzzle.
        Intent intent = tap(grid, 1);
        assertEquals(GameWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("INDEX_GAMBAR", -1));
        assertOpensLevel(tap(grid, 2), 2);
    }

    @Test
    public void backOnTheGridOpensHome() throws Exception {
        Activity grid = grid();
        grid.onBackPressed();
        assertEquals(HomeActivity.class.getName(), next(grid).getComponent().getClassName());
    }

    @Test
    public void titleUsesTheAssetFont() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Typeface face = ((TextView) home.findViewById(R.id.title_textview)).getTypeface();
        ShadowLegacyTypeface shadow = (ShadowLegacyTypeface) shadowOf(face);
        assertTrue(shadow.getFontDescription().getFamilyName().endsWith("fonts/DejaVuSans-Bold.ttf"));
    }

    @Test
    public void openingTheGridCyclesTheInterstitialCounter() throws Exception {
        // The counter is static and outlives earlier tests, so it is set first. Each grid open
        // advances it and wraps from 4 back to 1: 1 to 2, 3, 4, 1.
        AdvertiseHandling.count_click = 1;
        int[] seen = new int[4];
        for (int i = 0; i < 4; i++) {
            grid();
            seen[i] = AdvertiseHandling.count_click;
        }
        assertArrayEquals(new int[]{2, 3, 4, 1}, seen);
    }
}
