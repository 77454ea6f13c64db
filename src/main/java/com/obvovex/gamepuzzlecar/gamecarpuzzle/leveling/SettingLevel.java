/*
 * Static helpers over SharedPreferences that keep the per-level values for the "game" set, plus a
 * lives count. An int array is stored flat as "name_size" and "name_i" keys in the Setting_Level
 * preferences file, and loadArray rebuilds it. Inisialisasi_Nilai_Level writes the all-zero array,
 * a status flag and default lives only when the flag is absent, so later calls keep saved
 * progress. The single-name get and save helpers use the key as the preferences file name too, so
 * each such value sits in its own file; the overloads with a preferences argument use a named
 * file.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle.leveling;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.obvovex.gamepuzzlecar.gamecarpuzzle.R;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.manager.ResourcesContentManager;

public class SettingLevel extends PreferenceActivity {
    /**
     * Set from the default_live string resource; Integer.parseInt throws if that resource is not
     * an integer.
     */
    public static int default_live;

    public static String pref_level = "Setting_Level";

    /**
     * Holds 2 until a constructor call overwrites it with the resource value.
     */
    public static int ROW_COLS_DIFFICULTY_LEVEL_GAME = 2;



    public static String array_level_game = "game";


    public static String cek_status_nilai_awal = "STATUS_INISIALISASI";
    public static String game_live = "LIVE";


    /**
     * Fixed when the class loads, from the length of game_images; it is the level count written on
     * first initialisation.
     */
    public static int jumlah_level_game = ResourcesContentManager.game_images.length;


    /**
     * Only its length is used, as the size passed to saveArrayInisialisasi.
     */
    static int[] nilai_level_game = new int[jumlah_level_game];


    public SettingLevel(Context context) {
        Inisialisasi_Nilai_Level(context);
        ROW_COLS_DIFFICULTY_LEVEL_GAME      = Integer.parseInt(context.getResources().getString(R.string.ROW_COLS_DIFFICULTY_LEVEL_GAME));
    }

    public static void Inisialisasi_Nilai_Level(Context context) {

        default_live             = Integer.parseInt(context.getResources().getString(R.string.default_live));

        // A null status means the flag has never been saved, so this is the first run.
        String status = getStringValue(context,cek_status_nilai_awal,null);
        if(status==null){
            // The saved size is fixed by this first run; later runs skip this branch and do not
            // rewrite it.
            saveArrayInisialisasi(nilai_level_game,array_level_game,context,pref_level);
            saveStringValue(context,cek_status_nilai_awal,"sudah");

            saveIntValue(context, game_live, default_live);


            Log.d("INFO INISIALISASI: ",status+" PREF NAME : "+pref_level);
        }
        else{
            Log.d("INFO INISIALISASI: ",status);
        }


    }
    /**
     * The name is used as both the preferences file name and the key.
     */
    public static String getStringValue(Context context, String name, String def) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(name, def);
    }

    public static void saveStringValue(Context context, String name, String value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(name, value);
        mEditor.commit();
    }
    public static int getIntValue(Context context, String name, int def) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(name, def);
    }
    /**
     * This overload and the matching save overload read from and write to a named preferences
     * file, as loadArray does.
     */
    public static int getIntValue(Context context, String name, int def,String preferences) {
        return context.getSharedPreferences(preferences, Context.MODE_PRIVATE).getInt(name, def);
    }
    public static void saveIntValue(Context context, String name, int value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt(name, value);
        mEditor.commit();
    }
    public static void saveIntValue(Context context, String name, int value,String preferences) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(preferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt(name, value);
        mEditor.commit();
    }






    /**
     * Only the array's length is used, and every slot is written as 0. A length of 3 stores
     * game_size=3 and game_0 through game_2 as 0. Returns whether commit succeeded.
     */
    public static boolean saveArrayInisialisasi(int[] array, String arrayName, Context mContext, String preferences) {
        SharedPreferences prefs = mContext.getSharedPreferences(preferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(arrayName +"_size", array.length);
        for(int i=0;i<array.length;i++)
            editor.putInt(arrayName + "_" + i, 0);
        return editor.commit();
    }



    public static  int[] loadArray(String arrayName, Context mContext,String preferences) {
        SharedPreferences prefs = mContext.getSharedPreferences(preferences, Context.MODE_PRIVATE);
        // A missing size gives an empty array, and a missing index reads as 0.
        int size = prefs.getInt(arrayName + "_size", 0);
        int array[] = new int[size];
        for(int i=0;i<size;i++)
            array[i] = prefs.getInt(arrayName + "_" + i, 0);
        return array;
    }




    /**
     * Returns the parsed value, or the default for null, empty or non-numeric text: "12" gives 12,
     * "x" gives defaultValue.
     */
    private static int parseInt(String pref, int defaultValue) {
        try {

            if (pref != null && pref.length() != 0) {
                defaultValue = Integer.parseInt(pref);
                Log.d("NILAI INTEGER " + pref, "NILAI PRESET :" + pref);
            }
        } catch (NumberFormatException e) {
            Log.d("ERROR INTEGER", "INFO ERROR :" + e);
        }
        return defaultValue;
    }

    public static String getFLAG(String FLAG, String defaultStr) {

        try {

            // Returns FLAG unchanged unless it is null or empty, in which case defaultStr is
            // returned.
            if (FLAG != null && FLAG.length() != 0) {
                return FLAG;
            }

        } catch (NumberFormatException e) {

        }
        return defaultStr;
    }

    /**
     * Like parseInt, but for long values; unparsable text falls back to defaultValue.
     */
    private static long parseLong(String pref, long defaultValue) {
        try {

            if (pref != null && pref.length() != 0) {
                return Long.parseLong(pref);
            }

        } catch (NumberFormatException e) {

        }
        return defaultValue;
    }

    /**
     * Like parseInt, but for float values; unparsable text falls back to defaultValue.
     */
    private static float parseFloat(String pref, float defaultValue) {
        try {

            if (pref != null && pref.length() != 0) {
                return Float.parseFloat(pref);
            }

        } catch (NumberFormatException e) {

        }
        return defaultValue;
    }
}
