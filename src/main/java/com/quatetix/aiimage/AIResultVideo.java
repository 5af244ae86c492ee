/*
 * Video result: both constructors set the video type, and only the second records the saved file's
 * path.
 */
package com.quatetix.aiimage;

import org.cyvirix.aiimage.AIResultType;

/**
 * A processed video, saved at path.
 */
public class AIResultVideo extends AIResult {
    private String path;

    public AIResultVideo() {
        this.resultType = AIResultType.AI_RESULT_TYPE_VIDEO;
    }

    public AIResultVideo(String path) {
        this();
        this.path = path;
    }
}
