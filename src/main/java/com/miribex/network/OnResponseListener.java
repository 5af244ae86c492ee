package com.miribex.network;

/**
 * Result of one PJNetwork request: the response body, or the failure.
 */
public interface OnResponseListener {
    void onSucceed(String body);

    void onFailed(Exception e);
}
