/*
 * Stores one int, the picked level position, in the default shared preferences; reads return 0
 * until a value is saved.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The index of the picked level, kept between screens.
 */
public class SettingsPreferences {

    private static final String PHOTO_POSITION = "PHOTO_POSITION";

    public static void setPhotoPosition(Context context, int position) {
        // commit writes to storage before it returns, so a following getPhotoPosition sees the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PHOTO_POSITION, position).commit();
    }

    public static int getPhotoPosition(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PHOTO_POSITION, 0);
    }
}
