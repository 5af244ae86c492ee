// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds): no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
