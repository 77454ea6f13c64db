/*
 * Small static helpers over a Context: the app's folder under the external Pictures directory,
 * short and long toasts, and vibration.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle.util;

import android.content.Context;
import android.os.Environment;
import android.os.Vibrator;
import android.widget.Toast;

import com.obvovex.gamepuzzlecar.gamecarpuzzle.R;

import java.io.File;

public class AppUtils {

    /**
     * The app's folder in the public Pictures folder, made if absent.
     */
    public static String checkDirectori(Context context) {
        // The path is <external storage>/Pictures/<app_name>, with the folder named by the
        // app_name string resource.
        File folder = new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.app_name));
        // mkdirs also creates Pictures if it is missing, and does nothing when the folder already
        // exists.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The duration is in milliseconds. PuzzleLevelTest expects 100 after the last level is
     * finished.
     */
    public static void vibrate(Context context, int milliseconds) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }
}
