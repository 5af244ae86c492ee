// Stand-in for AppLovin MAX's loaded ad.
package com.applovin.mediation;

public interface MaxAd {
    String getNetworkName();

    double getRevenue();

    MaxAdFormat getFormat();
}
