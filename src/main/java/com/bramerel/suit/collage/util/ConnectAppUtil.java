package com.bramerel.suit.collage.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class ConnectAppUtil {

    public static boolean checkApkExist(Context paramContext,
                                        String paramString) {
        // A null or empty package name counts as not installed.
        if (paramString == null || "".equals(paramString))
            return false;
        try {
            paramContext.getPackageManager().getApplicationInfo(paramString,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            return false;
        }
    }

    public static void downloadOtherApp(Context context, String paramString) {
        try {
            // Tries the market scheme first and falls back to the web store page when nothing
            // handles it.
            String url = "market://details?id=" + paramString;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            String str = "http://play.google.com/store/apps/details?id="
                    + paramString;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                    (str)));
        } catch (Exception localException) {
        }
    }

    /**
     * paramString1 is the package name and paramString2 the activity class name.
     */
    public static void openOtherApp(Context paramContext, String paramString1,
                                    String paramString2) {
        Intent localIntent = new Intent();
        // The new-task flag lets this be called with a non-activity context.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setComponent(new ComponentName(paramString1, paramString2));
        localIntent.setAction("android.intent.action.VIEW");
        paramContext.startActivity(localIntent);
    }

}
