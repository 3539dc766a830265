/*
 * Reports the current connection as a string code: no network, wifi, or any other connected type.
 */
package com.mellania.purusottamprakashmp3.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static final String TYPE_NOT_CONNECTED = "0";
    public static final String TYPE_WIFI = "1";
    public static final String TYPE_MOBILE = "2";

    /**
     * "1" on a connected wifi network, "2" on any other connected network, "0" without one.
     */
    public static String getConnectivityStatusString(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A missing network and one not yet connected both give "0"; for example, a mobile network
        // that is still connecting returns "0", not "2".
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return TYPE_NOT_CONNECTED;
        }
        return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }
}
