/*
 * Integer codes telling whether an AI result arrives as one image, JSON, several images or a
 * video.
 */
package org.cyvirix.aiimage;

/**
 * Kinds of AI results (AIResult.resultType).
 */
public class AIResultType {
    public static final int AI_RESULT_TYPE_IMAGE = 1;
    public static final int AI_RESULT_TYPE_JSON = 2;
    public static final int AI_RESULT_TYPE_IMAGES = 3;
    public static final int AI_RESULT_TYPE_VIDEO = 4;
}
