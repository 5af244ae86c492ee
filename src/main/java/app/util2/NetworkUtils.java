/*
 * Reports connectivity by asking the system connectivity service for its Wi-Fi and mobile network
 * entries. It returns true if either entry is non-null and connected. A null context, or neither
 * entry connected, gives false.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 * 提供网络状态检测等网络相关功能
 */
public abstract class NetworkUtils {

    /**
     * 检查网络是否可用
     * @param context 上下文对象
     * @return true表示网络可用，false表示网络不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // 检查上下文是否有效
        if (context != null) {
            // 获取连接管理器
            ConnectivityManager connManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // 获取WiFi网络信息
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // 获取移动数据网络信息
            NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // 检查WiFi或移动网络是否连接
            if ((wifiInfo != null && wifiInfo.isConnected()) ||
                    (mobileInfo != null && mobileInfo.isConnected())) {
                // Other network types, such as Ethernet, are not checked, so a device connected
                // only through them is reported as offline.
                return true;
            }
        }

        // 默认返回网络不可用
        return false;
    }
}
