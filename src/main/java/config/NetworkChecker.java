/*
 * Reports whether a Wi-Fi or mobile network is connected, and returns false for a null context.
 */
package config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkChecker {

    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo netMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Only these two network types are checked. A connection over any other transport
            // gives false, as does a type the device lacks, because that yields a null
            // NetworkInfo.
            if ((netWifi != null && netWifi.isConnected()) || (netMobile != null && netMobile.isConnected())) {
                return true;
            }
        }

        return false;
    }
}
