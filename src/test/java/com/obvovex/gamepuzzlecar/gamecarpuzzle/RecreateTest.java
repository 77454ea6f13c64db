/*
 * Checks that screens rebuilt by a turn from portrait to landscape show the same content, and that
 * a rebuilt level leaves no countdown that costs a life. Each test passes an intent to
 * recreated(), which starts the screen in portrait, lets it run, switches to landscape and applies
 * a configuration change, returning the new instance.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle;

import static com.obvovex.gamepuzzlecar.gamecarpuzzle.GameFlow.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A configuration change makes Android recreate a screen from its saved state. */
@RunWith(RobolectricTestRunner.class)
public class RecreateTest {

    private static Activity recreated(Intent intent) throws Exception {
        // Built in portrait, so that turning to landscape is a change that recreates the screen.
        RuntimeEnvironment.setQualifiers("+port");
        ActivityController<Activity> controller = start(intent);
        idle(3000);
        RuntimeEnvironment.setQualifiers("+land");
        // configurationChange() replaces the portrait instance with one rebuilt from saved state,
        // unless the screen handles the change itself, so get() returns the instance the
        // assertions must inspect.
        Activity activity = controller.configurationChange().visible().get();
        idle(0);
        return activity;
    }

    @Test
    public void gridLevelAndWallpaperShowTheSameAfterRecreation() throws Exception {
        finished(3);
        Activity grid = recreated(play());
        assertEquals(10, ((GridView) grid.findViewById(R.id.grid_view)).getAdapter().getCount());

        // With three levels finished, grid position 3 opens a level and position 0 opens a
        // wallpaper; both intents come from the recreated grid.
        Activity level = recreated(tap(grid, 3));
        assertEquals(9, pieces(level).size());
        assertEquals(level.getString(R.string.game_level),
                ((TextView) level.findViewById(R.id.title_textview)).getText().toString());

        Activity wallpaper = recreated(tap(grid, 0));
        ImageView picture = wallpaper.findViewById(R.id.img_wallpaper);
        assertEquals(R.drawable.car_1, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theReplacedLevelsCountdownTakesNoLife() throws Exception {
        finished(3);
        Activity level = recreated(tap(open(play()), 3));
        solve(level);
        // Lives are read after solving, so only the long wait that follows can change them.
        int lives = lives();
        idle(50000);
        assertEquals(lives, lives());
    }
}
