/*
 * Reports network connectivity through ConnectivityManager's active network.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DetectConnection {

    /**
     * True when a network is connected.
     */
    public static boolean cekInet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network and counts as offline.
        return info != null && info.isConnected();
    }
}
