/*
 * Tells whether a Wi-Fi or mobile network is connected, and gives false for a null context.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo netMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Only these two types count. Another transport, or a type absent on the device (which
            // yields a null NetworkInfo), leads to false.
            if ((netWifi != null && netWifi.isConnected()) || (netMobile != null && netMobile.isConnected())) {
                return true;
            }
        }

        return false;
    }

}
