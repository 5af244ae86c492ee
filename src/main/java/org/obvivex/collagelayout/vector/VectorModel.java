/*
 * Singleton that loads an Android vector-drawable XML stream into one Path, scales it into a
 * requested width and height, and renders it as a filled mask bitmap or a stroked bitmap.
 * setTemplateStyle must run first: it stores the size, clears the Path, parses each path element
 * into it and transforms it, and the bitmap builders need that size to be nonzero. The Path,
 * Canvas, Paint and parser are shared by all getInstance callers, so a new template replaces the
 * old one. The static getMaskPointList samples any Path into points.
 */
package org.obvivex.collagelayout.vector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.core.graphics.PathParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VectorModel {
    /**
     * Created lazily in getInstance with no locking.
     */
    private static VectorModel _instance;
    private static final String TAG = VectorModel.class.toString();
    private XmlPullParser mXmlParser = null;
    private Path mPath;
    private Matrix mScaleMatrix = new Matrix();
    private Canvas mCanvas = new Canvas();
    private Paint mPaint;

    private int mWidth;
    private int mHeight;

    /**
     * The width of the vector viewport specified in the XML.
     */
    private float viewportWidth;
    /**
     * The height of the vector viewport specified in the XML.
     */
    private float viewportHeight;
    /**
     * The fill type of the last used Path.
     */
    private Path.FillType fillType;

    /**
     * If the parser cannot be created it stays null and setTemplateStyle skips parsing, leaving an
     * empty path. The paint starts as opaque black fill, used by buildMaskBitmap.
     */
    private VectorModel() {
        try {
            mXmlParser = XmlPullParserFactory.newInstance().newPullParser();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setColor(0xff000000);
        mPaint.setStyle(Paint.Style.FILL);
        mPath = new Path();
    }

    /**
     * 获取mask的路径点
     */
    public static List<PointF> getMaskPointList(@NonNull Path path) {
        // Samples the closed path at each whole unit of length, from 0 to the rounded length minus
        // 1, and keeps a sample only if it passes a closeness filter against the last kept point.
        // The filter is skipped while that point has a zero x or y, as at the start. Example:
        // after keeping (100,100), a sample at (101,100) has difX 1 and difY 0 and is dropped.
        PathMeasure pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, true);//record the Path
        float pathLength = pathMeasure.getLength();//Get length
        int length = Math.round(pathLength);
        float[] pos = new float[2];
        float[] tan = new float[2];
        List<PointF> list = new ArrayList<>();
        float pointX = 0;
        float pointY = 0;
        for (int i = 0; i < length; i++) {
            boolean retVal = pathMeasure.getPosTan(i, pos, tan);
            if (retVal) {
                float x = pos[0];
                float y = pos[1];
                if (pointX != 0 && pointY != 0) {
                    //相邻两点过滤
                    float difX = Math.abs(x - pointX);
                    float difY = Math.abs(y - pointY);
                    if ((difX < 0.1f && difY >= 1.0f)
                            || (difX >= 1.0f && difY < 0.1f)
                            || (difX > 0.1f && difY < 30f)
                            || (difY > 0.1f && difY < 30f)) {
                        continue;
                    }
                }
                list.add(new PointF(pos[0], pos[1]));
                pointX = x;
                pointY = y;
            }
        }
        return list;
    }

    /**
     * 获取属性所在的指数
     */
    private int getAttrPosition(XmlPullParser parser, String attributeName) {
        // Compares against the prefixed name, such as "android:pathData"; -1 means absent and
        // callers then use a default.
        int n = parser.getAttributeCount();
        String name = String.format(Locale.ENGLISH, "android:%s", attributeName);
        for (int i = 0; i < n; i++) {
            if (parser.getAttributeName(i).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 填充类型
     */
    private Path.FillType getFillTypeFromString(String value) {
        // Any value other than evenOdd, ignoring case, gives WINDING.
        Path.FillType type = Path.FillType.WINDING;
        if (value.equalsIgnoreCase("evenOdd")) {
            type = Path.FillType.EVEN_ODD;
        }
        return type;
    }

    public static VectorModel getInstance() {
        if (_instance == null) {
            _instance = new VectorModel();
        }
        return _instance;
    }

    /**
     * 解析vector
     */
    private void parseVector(@NonNull InputStream inputStream) {
        // Parse the vector
        try {
            // Each path element's data is appended to mPath and each one overwrites fillType, so
            // the last path's fill type applies to the whole combined path. A missing viewport
            // attribute leaves that size at 0. XML or IO errors are printed and end parsing,
            // keeping what was already added.
            mXmlParser.setInput(inputStream, "UTF-8");
            int eventType = mXmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // The name is only read under START_TAG, where it is non-null.
                String name = mXmlParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("vector")) {
                            int index = getAttrPosition(mXmlParser, "viewportWidth");
                            this.viewportWidth = index != -1 ? Float.parseFloat(mXmlParser
                                    .getAttributeValue(index)) : 0;
                            index = getAttrPosition(mXmlParser, "viewportHeight");
                            this.viewportHeight = index != -1 ? Float.parseFloat(mXmlParser
                                    .getAttributeValue(index)) : 0;
                        } else if (name.equals("path")) {

                            int index = getAttrPosition(mXmlParser, "fillType");
                            fillType = index != -1 ? getFillTypeFromString(mXmlParser
                                    .getAttributeValue(index)) : Path.FillType.WINDING;

                            index = getAttrPosition(mXmlParser, "pathData");
                            if (index != -1) {
                                String pathData = mXmlParser.getAttributeValue(index);
                                Path p = PathParser.createPathFromPathData(pathData);
                                mPath.addPath(p);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = mXmlParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建蒙版位图
     */
    public Bitmap buildMaskBitmap() {
        if (mPath == null) return null;
        // A fresh bitmap each call; the shared canvas is retargeted to it. A zero width or height,
        // as before any setTemplateStyle call, makes createBitmap throw IllegalArgumentException.
        Bitmap mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
        mCanvas.setBitmap(mBitmap);
        mCanvas.drawPath(mPath, mPaint);
        return mBitmap;
    }

    /**
     * Builds the scale matrix required to properly scale the path to the requested size.
     */
    void buildScaleMatrix() {
        // Scale the path to fit the current image view's width and height
        mScaleMatrix.reset();

        // Center the viewport in the view
        mScaleMatrix.postTranslate(mWidth / 2f - viewportWidth / 2f,
                mHeight / 2f - viewportHeight / 2f);

        // Scale the image while maintaining the image aspect ratio
        float scaleFactor;
        // Example: a 24x24 viewport in a 240x120 view translates by (108, 48), then scales by
        // min(10, 5) = 5 about (120, 60), mapping corners (0,0) and (24,24) to (60,0) and
        // (180,120). The transform changes the path itself, so each call scales it again.
        scaleFactor = Math.min(mWidth / viewportWidth, mHeight / viewportHeight);

        // Scale the image to fit the width/height specified in the view
        mScaleMatrix.postScale(scaleFactor, scaleFactor, mWidth / 2f, mHeight / 2f);

        // Apply the new scale matrix to the path
        mPath.transform(mScaleMatrix);
    }

    /**
     * 构建描边位图
     */
    public Bitmap buildStrokeBitmap() {
        // The shared paint is set to STROKE only for this draw, then returned to FILL for
        // later buildMaskBitmap calls.
        mPaint.setStyle(Paint.Style.STROKE);
        Bitmap mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
        mCanvas.setBitmap(mBitmap);
        mCanvas.drawPath(mPath, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        return mBitmap;
    }

    /**
     * Uses the caller's paint, not the shared one, on the already scaled path.
     */
    public void draw(@NonNull Canvas canvas, Paint paint) {
        if (mPath != null)
            canvas.drawPath(mPath, paint);
    }

    public Path getPath() {
        return mPath;
    }

    public float getViewportHeight() {
        return viewportHeight;
    }

    public float getViewportWidth() {
        return viewportWidth;
    }

    /**
     * 模板的设置 从输入流里获取VectorDrawable的Path以及一些绘制参数
     */
    public void setTemplateStyle(@NonNull InputStream inputStream, int width, int height) {
        // The reset keeps a new template from adding to the previous template's path.
        mWidth = width;
        mHeight = height;
        mPath.reset();
        //从输入流里获取VectorDrawable的Path以及一些属性
        if (mXmlParser != null) {
            parseVector(inputStream);
        }
        //根据放大后的组件尺寸重置Path
        if (mPath != null) {
            // Runs after parsing because parseVector sets fillType from the path elements.
            mPath.setFillType(fillType);
            buildScaleMatrix();
        }
    }
}
