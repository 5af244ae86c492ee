/*
 * Image result of an AI request: both constructors mark the type as an image, and getBitmap
 * decodes the stored bytes again on each call.
 */
package com.quatetix.aiimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.cyvirix.aiimage.AIResultType;

/**
 * One processed image, kept as its encoded bytes.
 */
public class AIResultImage extends AIResult {
    private byte[] image;

    public AIResultImage() {
        this.resultType = AIResultType.AI_RESULT_TYPE_IMAGE;
    }

    public AIResultImage(byte[] image) {
        this();
        this.image = image;
    }

    public Bitmap getBitmap() {
        // Returns null when the bytes are not a decodable image; with no bytes set, image.length
        // throws.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
