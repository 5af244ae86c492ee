package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * Stand-in for android-gif-drawable's GifDrawable (a native decoder): it decodes the file's first
 * frame with BitmapFactory and serves it as the only frame.
 */
public class GifDrawable extends BitmapDrawable {
    private Bitmap frame;

    public GifDrawable(String filePath) throws IOException {
        super(decode(filePath));
        frame = getBitmap();
    }

    private static Bitmap decode(String filePath) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) throw new IOException("cannot decode " + filePath);
        return bitmap;
    }

    /** Number of frames. */
    public int getNumberOfFrames() {
        return 1;
    }

    /** Seeks to a frame and returns it. */
    public Bitmap seekToFrameAndGet(int frameIndex) {
        return frame;
    }

    /** Recycles the frame. */
    public void recycle() {
        frame.recycle();
    }
}
