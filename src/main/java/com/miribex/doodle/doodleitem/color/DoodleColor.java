/*
 * Describes how a doodle item is painted: as a solid color, as one bitmap drawn through a
 * BitmapShader with a local matrix and tile modes, or as an array of bitmaps. The constructor or
 * setBitmap/setBitmaps chooses which of these is used. config applies the current choice to a
 * Paint. copy builds a new instance of the same kind that carries the tile modes, a new Matrix
 * made from this one, and the scale. Separately, loadThumbs decodes numbered thumbnail images once
 * and keeps them until reset clears that cache.
 */
package com.miribex.doodle.doodleitem.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import app.util2.BitmapUtils;
import app.doodle.ColorStyle;
import app.doodle.DoodleItem;

import java.io.File;
import java.util.Locale;

import org.obvivex.sysresource.resource.WBRes;

/**
 * 画面着色资源
 *
 */
public class DoodleColor implements ColorStyle {

	// 着色类型
	public enum Type {
		// 颜色
		COLOR,

		// 位图
		BITMAP,

		// 位图组
		BITMAPS,
	}

	// 着色方式
	private Type type;

	// 坐标转换矩阵
	private Matrix matrix;

	// 位图X扩展
	private Shader.TileMode tileModeX = Shader.TileMode.MIRROR;

	// 位图Y扩展
	private Shader.TileMode tileModeY = Shader.TileMode.MIRROR;

	// 颜色值
	private int color;

	// 位图类型
	private Bitmap bitmap;

	// 位图组
	private Bitmap[] bitmaps;

	/**
	 * Set by loadThumbs after its first pass and cleared by reset; while it is true, loadThumbs
	 * returns the cached thumbs array without decoding again.
	 */
	private boolean loaded = false;
	private int scale = 1;
	Bitmap[] thumbs = null;

	public int getColor() {
        return color;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap[] getBitmaps() {
        return bitmaps;
    }

    public DoodleColor(int color) {
        type = Type.COLOR;
        this.color = color;
    }

    public DoodleColor(Bitmap[] bitmaps) {
        type = Type.BITMAPS;
        this.bitmaps = bitmaps;
    }

    public DoodleColor(Bitmap bitmap) {
        this(bitmap, null);
    }

    public DoodleColor(Bitmap bitmap, Matrix matrix) {
        this(bitmap, matrix, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
    }

    public DoodleColor(Bitmap bitmap, Matrix matrix, Shader.TileMode tileModeX, Shader.TileMode tileModeY) {
        type = Type.BITMAP;

        this.matrix = matrix;
        this.bitmap = bitmap;
        this.tileModeX = tileModeX;
        this.tileModeY = tileModeY;
    }

    @Override
    public void config(DoodleItem target, Paint paint) {
        // COLOR clears the shader so that a shader left by an earlier BITMAP style cannot override
        // the solid color; BITMAPS clears the shader and leaves the paint color as it was.
        if (type == Type.COLOR) {
            paint.setColor(color);
            paint.setShader(null);
        } else if (type == Type.BITMAP) {
            // A new shader is built on every call, and the bitmap is placed through the stored
            // matrix and tile modes.
            Shader shader = new BitmapShader(bitmap, tileModeX, tileModeY);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        } else if (type == Type.BITMAPS) {
            paint.setShader(null);
        }
    }

	@Override
	public ColorStyle copy() {
		DoodleColor copy = null;

		if (type == Type.COLOR) {
			copy = new DoodleColor(color);
		} else if (type == Type.BITMAP) {
			copy = new DoodleColor(bitmap);
		} else if (type == Type.BITMAPS) {
			copy = new DoodleColor(bitmaps);
		}

		copy.tileModeX = tileModeX;
		copy.tileModeY = tileModeY;
		copy.matrix = new Matrix(matrix);
		copy.scale = scale;

		return copy;
	}

	public int getScale() {
		return scale;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public Type getType() {
		return type;
	}

	public Bitmap[] loadThumbs(Context context, String resPath,
                               int maxPageNum, WBRes.LocationType location_Type) {
		// With no context it returns null and does not touch the cache; a maxPageNum of zero gives
		// an empty array.
		if (context == null)
			return null;
		if (!loaded) {
			reset();
			thumbs = new Bitmap[maxPageNum];
			// Pages are numbered from 1 and padded to two digits, so page 3 under resPath "x" is
			// read from "x/thumbs-03.png" into slot 2; a location type that is neither ASSERT nor
			// CACHE leaves every slot null.
			for (int i = 1; i <= maxPageNum; i++) {
				if (location_Type == WBRes.LocationType.ASSERT) {
					// Each slot decodes its own page's asset.
					thumbs[i - 1] = BitmapUtils.decodeAssetBitmapSimple(
							context.getResources(), resPath + File.separator
									+ "thumbs-"
									+ String.format(Locale.US, "%02d", i)
									+ ".png");
				} else if (location_Type == WBRes.LocationType.CACHE) {
					thumbs[i - 1] = BitmapUtils
							.decodeFileBitmap(
									context,
									resPath
											+ File.separator
											+ "thumbs-"
											+ String.format(Locale.US,
													"%02d", i) + ".png", 1);
					// 缩略图无法解码时删除该文件并停止加载
					if (thumbs[i - 1] == null) {
						new File(resPath
								+ File.separator
								+ "thumbs-"
								+ String.format(Locale.US, "%02d", i)
								+ ".png").delete();
						// The slots after this one stay null, and loaded is still set below, so
						// later calls return this partial array until reset is called.
						break;
					}
				}
			}
			loaded = true;
		}

		return thumbs;
	}

	public void reset() {
		thumbs = null;
		loaded = false;
	}

	/**
	 * Switches to the BITMAP kind and keeps the current matrix and tile modes.
	 */
	public void setBitmap(Bitmap bitmap) {
		type = Type.BITMAP;
		this.bitmap = bitmap;
	}

	public void setBitmaps(Bitmap[] bitmaps) {
		type = Type.BITMAPS;
		this.bitmaps = bitmaps;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}
}
