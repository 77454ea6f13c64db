package com.obvovex.gamepuzzlecar.gamecarpuzzle.adapter;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Screen setup shared by the activities.
 */
public class ActivityAdapter {

    /**
     * "PORTRAIT" fixes the screen to portrait, "LANDSCAPE" to landscape.
     */
    public static void initialize(Activity activity, String orientation) {
        // Any other string, including lower case, leaves the orientation as it is. A null string
        // throws, as any switch on a String does.
        switch (orientation) {
            case "PORTRAIT":
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case "LANDSCAPE":
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
    }
}
