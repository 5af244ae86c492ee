/*
 * Records the app's version code, multiplied by 10000, in the app_initialize_config store, keeping
 * the value from the first run.
 */
package config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public abstract class AppVersionInitializer {

    public static void saveVersionCode(Context context) {
        String key = "version_code_number";
        String originVersionCode = ConfigStore.getValue(context, "app_initialize_config", key);
        // An existing value ends the call, so later runs of this method leave the first recorded
        // code unchanged.
        if (originVersionCode != null) {
            return;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // For a versionCode of 35, this stores the string "350000".
            String versionCode = String.valueOf(packageInfo.versionCode * 10000);
            ConfigStore.setValue(context, "app_initialize_config", key, versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
