// Stand-in for AppLovin MAX's error.
package com.applovin.mediation;

public interface MaxError {
    int NO_FILL = 204;

    int getCode();

    String getMessage();

    Object getWaterfall();

    String getAdLoadFailureInfo();
}
