package com.quatetix.aiimage;

/**
 * Failure of an AI request: mCode is the public error code (1 unsupported type ... 12 init
 * failed), mRefCode the server's or the SDK's own reference code.
 */
public class AIImageError {
    public int mCode;
    public int mRefCode;

    public AIImageError(int code) {
        this.mCode = code;
    }
}
