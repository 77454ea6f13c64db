package com.obvovex.gamepuzzlecar.gamecarpuzzle;

import android.app.Activity;

/**
 * Common parent of the game screens.
 */
public class BaseActivity extends Activity {
}
