/*
 * Works with other apps on the device: checks whether a package is installed, opens its store
 * listing, and starts one of its activities by explicit component.
 */
package com.bramerel.suit.collage.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class ConnectAppUtil {

    public static boolean checkApkExist(Context context,
                                        String packageName) {
        // A null or empty name answers false without asking the PackageManager;
        // GET_UNINSTALLED_PACKAGES also matches apps uninstalled with their data kept.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void downloadOtherApp(Context context, String packageName) {
        try {
            String url = "market://details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String webUrl = "http://play.google.com/store/apps/details?id="
                    + packageName;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                    (webUrl)));
        } catch (Exception e) {
        }
    }

    /**
     * packageName is the package name and className the activity class name.
     */
    public static void openOtherApp(Context context, String packageName,
                                    String className) {
        Intent intent = new Intent();
        // NEW_TASK lets a non-Activity context start the activity; nothing is caught, so a missing
        // or unexported component throws to the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(packageName, className));
        intent.setAction("android.intent.action.VIEW");
        context.startActivity(intent);
    }

}
