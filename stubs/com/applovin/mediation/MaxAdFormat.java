// Stand-in for AppLovin MAX's ad format.
package com.applovin.mediation;

public class MaxAdFormat {
    /**
     * Only the interstitial format is defined here; the SDK class also defines banner, rewarded
     * and native formats, among others.
     */
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER");
    private final String displayName;

    private MaxAdFormat(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
