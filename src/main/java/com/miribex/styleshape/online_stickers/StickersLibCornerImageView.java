/*
 * ImageView that clips everything it draws to a rounded rectangle covering the whole view, then
 * lets ImageView draw the image inside that clip.
 */
package com.miribex.styleshape.online_stickers;

import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

public class StickersLibCornerImageView extends ImageView {
	public StickersLibCornerImageView(android.content.Context context) {
		super(context);
	}

	public StickersLibCornerImageView(android.content.Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}

	public StickersLibCornerImageView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		Path clipPath = new Path();
		int w = this.getWidth();
		int h = this.getHeight();
		// The 14.0f radii are raw pixels, not dp, so the rounding looks smaller on denser screens.
		clipPath.addRoundRect(new RectF(0, 0, w, h), 14.0f, 14.0f, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
