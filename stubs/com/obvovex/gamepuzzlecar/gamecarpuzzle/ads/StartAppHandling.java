/*
 * Stand-in for the StartApp ad network: the network is not rebuilt, its calls are only logged.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class StartAppHandling {

    public StartAppHandling(Context context, Activity activity) {
    }

    public void First_Ads_Setting() {
        Log.d("ADS", "StartApp setup (stand-in)");
    }

    public void Display_InterStitial_StartApp() {
        Log.d("ADS", "StartApp interstitial (stand-in, nothing shown)");
    }
}
