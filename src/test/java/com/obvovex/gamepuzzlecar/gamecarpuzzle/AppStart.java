package com.obvovex.gamepuzzlecar.gamecarpuzzle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvovex.gamepuzzlecar.gamecarpuzzle.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Starts the app as its launcher would, under Robolectric (the host): mvn -q test -Dtest=AppStart.
 * Writes target/home.png and prints the texts on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The host's part: lets MediaPlayer.create find the app's sounds, and, as a new process would,
     * drops FileProvider's cached roots (Robolectric gives each test its own storage folder).
     */
    public static void host() throws Exception {
        // Roots are cached statically per authority; a kept entry would map content uris to an
        // earlier test's storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Every raw sound the app plays needs an entry here, or the shadow player cannot prepare
        // it. Each lasts 100 ms and prepares with no delay.
        for (int raw : new int[]{R.raw.game_over, R.raw.game_win, R.raw.pause_start, R.raw.pause_stop, R.raw.word_found}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + "com.obvovex.gamepuzzlecar.gamecarpuzzle/" + raw), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    @Test
    public void start() throws Exception {
        host();
        // setup runs create, start, resume and makes the window visible, so the content has a size
        // when drawn.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View content = home.findViewById(android.R.id.content);
        // Real pixels need the NATIVE graphics mode declared on the class.
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(content);
        System.out.println("Screenshot: target/home.png");
    }

    private static void printTexts(View view) {
        // isShown leaves out texts on hidden panels.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
