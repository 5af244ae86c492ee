package leak;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.obvivex.sysresource.resource.WBImageRes;

/**
 * One light-leak overlay of the square editor: its picture (drawn over the photo by the
 * filter step), turned by the chosen rotation and laid on at the chosen strength (0..100).
 */
public class LeakParams extends WBImageRes {
    private int strength = 100;
    private float rotation;

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /** The leak picture itself. */
    public Bitmap createBitmap(Context context) {
        if (context != null) {
            setContext(context);
        }
        return getLocalImageBitmap();
    }

    /** The picture turned by the rotation (degrees); the input is recycled when a new one is made. */
    public Bitmap transformBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || rotation % 360 == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(rotation);
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        if (turned != bitmap) {
            bitmap.recycle();
        }
        return turned;
    }
}
