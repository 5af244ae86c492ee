package com.garnobex.ai.utis;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version code, sent with the AI material request.
 */
public class SysInfoUtil {
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
