/*
 * Stand-in for the AdMob banner and interstitial handling: the ad network is not rebuilt. The
 * banner footer is shown when online and ads are on, else hidden; interstitials are only logged.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class AdvertiseHandling {

    public static int count_click = 1;
    public LinearLayout footer;
    public boolean internet;

    public AdvertiseHandling(Context context, Activity activity) {
    }

    public void seting_banner_iklan(boolean internet, String ad_status) {
        footer.setVisibility(internet && "1".equals(ad_status) ? View.VISIBLE : View.GONE);
    }

    public void RequestInterstitialAdmob() {
        Log.d("ADS", "AdMob interstitial (stand-in, nothing shown)");
    }
}
