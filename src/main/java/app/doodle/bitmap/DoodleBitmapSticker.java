/*
 * Draws a bitmap as a rotatable doodle item: the item's size is the drawn width, and the height
 * follows from the bitmap's aspect ratio. The constructor sets the rotation opposite to the
 * doodle's, with pivot and location at px, py. resetBounds fills the source and destination rects
 * that doDraw uses. setBitmap recomputes bounds, recentres the pivot, then updates and refreshes
 * the item.
 */
package app.doodle.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.miribex.doodle.doodleitem.pen.DoodlePen;

import doodlecore.Doodle;
import doodleitem.RotatableItemBase;

public class DoodleBitmapSticker extends RotatableItemBase {

  private Bitmap bitmap;
  private Rect boundsRect = new Rect();
  private Rect srcRect = new Rect();
  private Rect dstRect = new Rect();

  public DoodleBitmapSticker(Doodle infoModel, Bitmap bitmap, float originalSticker, float px,
      float py) {
    super(infoModel, -infoModel.getDoodleRotation(), px, py);
    setPen(DoodlePen.BITMAP);
    setPivotX(px);
    setPivotY(py);
    this.bitmap = bitmap;
    setSize(originalSticker);
    setLocation(px, py);
  }

  @Override public void resetBounds(Rect rect) {
    // With no bitmap the passed rect and both draw rects keep their previous values.
    if (bitmap == null) {
      return;
    }
    int w = (int) getSize();
    // Height keeps the aspect ratio, e.g. a 200x100 bitmap at size 300 gives 300x150.
    int h = (int) (bitmap.getHeight() * getSize() / bitmap.getWidth());
    rect.set(0, 0, w, h);

    srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
    dstRect.set(0, 0, w, (int)(getSize() * bitmap.getHeight()) / bitmap.getWidth());
  }

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    resetBounds(boundsRect);
    // The pivot moves to the centre of the new bounds, measured from the item's location.
    setPivotX(getLocation().x + boundsRect.width() / 2);
    setPivotY(getLocation().y + boundsRect.height() / 2);
    updateBounds(getBounds());
    refresh();
  }

  @Override public void doDraw(Canvas canvas) {
    //bitmap使用伸縮系數繪製,其他形狀的繪製,可以把伸縮系數應用到變換矩陣中
    canvas.drawBitmap(bitmap, srcRect, dstRect, null);
  }
}
