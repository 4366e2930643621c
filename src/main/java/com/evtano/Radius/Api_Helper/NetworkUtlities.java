/*
 * Reports whether the device has a usable network by checking ConnectivityManager's Wi-Fi entry
 * before its mobile entry, keeping the looked-up NetworkInfo in one static field shared by all
 * calls.
 */
package com.evtano.Radius.Api_Helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtlities {

    public static final String noNetworkConnectionMessage = "Please Check Internet Connection";

    /**
     * Each call overwrites this; if the Wi-Fi lookup throws, it still holds the previous call's
     * result.
     */
    private static NetworkInfo networkInfo = null;

    public static boolean isConnected(Context context) {
        boolean connected = false;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        try {
            networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Fall back to the mobile network when Wi-Fi is not usable
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected())
            connected = true;
        else {
            // Unlike the Wi-Fi lookup, this call is not wrapped in try, so its exceptions reach
            // the caller.
            networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected())
                connected = true;
        }

        return connected;

    }

}
