/*
 * Holds an AI result made of encoded image byte arrays, with resultType set to images by both
 * constructors. Bitmaps are decoded on demand through BitmapFactory, either one index at a time or
 * the whole list at once. toString reports only the type and the image count.
 */
package org.cyvirix.aiimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.quatetix.aiimage.AIResult;

import java.util.ArrayList;

public class AIResultImages extends AIResult {
    private ArrayList<byte[]> images;

    /**
     * Leaves images null until setImages is called; getBitmap and getBitmaps call size() on it,
     * while toString reports null as a count of 0.
     */
    public AIResultImages() {
        this.resultType = AIResultType.AI_RESULT_TYPE_IMAGES;
    }

    public AIResultImages(ArrayList<byte[]> images) {
        this.resultType = AIResultType.AI_RESULT_TYPE_IMAGES;
        this.images = images;
    }



    public Bitmap getBitmap(int idx){
        // Indices past the end return null rather than throwing; for example, with 2 images, idx 2
        // yields null.
        if(idx >= images.size()){
            return null;
        }
        byte[] bits = images.get(idx);
        // Nothing is cached, so each call decodes the bytes again and returns a new Bitmap.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bits,0,bits.length);
        return bitmap;
    }

    public ArrayList<Bitmap> getBitmaps(){
        ArrayList<Bitmap> bmps = new ArrayList<>(images.size());
        for(byte[] bits : images){
            // Decoded in list order, so position i matches getBitmap(i).
            bmps.add(BitmapFactory.decodeByteArray(bits,0,bits.length));
        }
        return bmps;
    }

    public ArrayList<byte[]> getImages() {
        return this.images;
    }

    public void setImages(ArrayList<byte[]> images) {
        this.images = images;
    }


    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AIResultImages [");
        builder.append("resultType=");
        builder.append(resultType);
        builder.append(", images count: ");
        builder.append(images == null ? 0 : images.size());
        builder.append("]");
        return builder.toString();
    }

}
