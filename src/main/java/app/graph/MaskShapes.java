/*
 * Generates ARGB_8888 mask bitmaps and answers whether a point lies inside the same shape, both
 * chosen by SGMaskType at a given pixel width and height. createMask and contains switch on the
 * same five cases, so each drawn shape has a matching point test: full rectangle, inscribed
 * ellipse, diamond through the edge midpoints, hexagon, and a heart from a 27-point normalized
 * table. Shapes are opaque pixels on a transparent background, in pixel coordinates with y
 * pointing down. The heart is drawn with curves but tested as a straight-edged polygon.
 */
package app.graph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.norratec.sggl.graph.SGMaskType;

import app.geometry.Point2;
import app.geometry.Polygon;
import app.geometry.Rect2;

public abstract class MaskShapes {
    /**
     * Fills the whole bitmap with opaque blue, so every pixel passes an alpha test.
     */
    static public Bitmap createRect(int width, int height)
    {
        Bitmap alphaBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(alphaBitmap);
        Paint paintrect = new Paint();
        paintrect.setColor(Color.argb(0xFF,0,0,0xFF));
        paintrect.setStyle(Paint.Style.FILL);
        cv.drawRect(0, 0, width, height, paintrect);
        return alphaBitmap;
    }

    static public Bitmap createCircle(int width, int height)
    {
        Bitmap alphaBitmap= Bitmap.createBitmap(width,height, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas cv=new Canvas(alphaBitmap);
        Paint paintrect=new Paint();
        // Painting with alpha 0 under the default blending changes nothing, so the background
        // stays transparent as created, and only the black shape drawn next is opaque.
        paintrect.setColor(Color.argb(0,0,0,0));
        paintrect.setStyle(Paint.Style.FILL);
        cv.drawRect(0,0,width,height,paintrect);

        paintrect.setColor(Color.argb(255,0,0,0));
        RectF rectF=new RectF(0,0,width,height);
        // The oval is inscribed in the full bitmap, so it becomes an ellipse whenever width and
        // height differ.
        cv.drawOval(rectF,paintrect);
        return alphaBitmap;
    }

    static public Bitmap createDiamond(int width, int height)
    {
        Bitmap alphaBitmap= Bitmap.createBitmap(width,height, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas cv=new Canvas(alphaBitmap);
        Paint paintrect=new Paint();
        paintrect.setColor(Color.argb(0,0,0,0));
        paintrect.setStyle(Paint.Style.FILL);
        cv.drawRect(0,0,width,height,paintrect);

        paintrect.setColor(Color.argb(255,0,0,0));
        Path path =new Path();
        // The diamond's vertices sit at the midpoints of the top, right, bottom and left edges.
        path.moveTo(width*0.5f,0);
        path.lineTo(width,height*0.5f);
        path.lineTo(width*0.5f,height);
        path.lineTo(0,height*0.5f);
        path.close();
        cv.drawPath(path,paintrect);
        return alphaBitmap;
    }

    static public Bitmap createHeart(int width, int height)
    {
        Bitmap alphaBitmap= Bitmap.createBitmap(width,height, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas cv=new Canvas(alphaBitmap);
        Paint paintrect=new Paint();
        paintrect.setColor(Color.argb(0,0,0,0));
        paintrect.setStyle(Paint.Style.FILL);
        cv.drawRect(0,0,width,height,paintrect);

        paintrect.setColor(Color.argb(255,0,0,0));
        // 27 x,y pairs given as fractions of width and height; the first and last are the same
        // point at the top centre, and the outline is mirrored around x 0.5.
        float[] xy=
                {
                        0.5f,0.086f,
                        0.424f,0.033f,
                        0.366f,0.011f,
                        0.3f,0,
                        0.214f,0.02f,
                        0.126f,0.073f,
                        0.045f,0.165f,
                        0.015f,0.243f,
                        0,0.314f,
                        0.018f,0.414f,
                        0.069f,0.522f,
                        0.117f,0.575f,
                        0.454f,0.945f,
                        0.5f,1f,
                        0.546f,0.945f,
                        0.883f,0.575f,
                        0.931f,0.522f,
                        0.982f,0.414f,
                        1f,0.314f,
                        0.985f,0.243f,
                        0.955f,0.165f,
                        0.874f,0.073f,
                        0.786f,0.02f,
                        0.7f,0f,
                        0.634f,0.011f,
                        0.576f,0.033f,
                        0.5f,0.086f
                };
        Path path =new Path();

        path.moveTo(xy[0]*width,xy[1]*height);
        // Each step uses point i as the control point and ends at the midpoint of points i and
        // i+1: for i 1 the end is ((0.424+0.366)/2, (0.033+0.011)/2) = (0.395, 0.022) times the
        // size. i stops at 25, so xy[2*i+3] reaches index 53, the last entry, and close adds a
        // straight edge back to the start.
        for(int i=1;i<26;i++)
        {
            path.quadTo(xy[2*i]*width,xy[2*i+1]*height,
                    (xy[2*i]+ xy[2*i+2])*0.5f*width,
                    (xy[2*i+1]+ xy[2*i+3])*0.5f*height);
        }

        path.close();
        cv.drawPath(path,paintrect);
        return alphaBitmap;
    }

    static public Bitmap createHexagon(int width, int height)
    {
        Bitmap alphaBitmap= Bitmap.createBitmap(width,height, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas cv=new Canvas(alphaBitmap);
        Paint paintrect=new Paint();
        paintrect.setColor(Color.argb(0,0,0,0));
        paintrect.setStyle(Paint.Style.FILL);
        cv.drawRect(0,0,width,height,paintrect);

        paintrect.setColor(Color.argb(255,0,0,0));
        Path path =new Path();
        // With width 100 and height 80 the vertices are (0,40), (25,0), (75,0), (100,40), (75,80)
        // and (25,80).
        path.moveTo(0,height*0.5f);
        path.lineTo(width*0.5f*0.5f,0);
        path.lineTo(width*0.5f*1.5f,0);
        path.lineTo(width,height*0.5f);
        path.lineTo(width*0.5f*1.5f,height*1.0f);
        path.lineTo(width*0.5f*0.5f,height*1.0f);
        path.close();
        cv.drawPath(path,paintrect);
        return alphaBitmap;
    }

    /**
     * Switching on a null type throws NullPointerException, and a type without a case returns
     * null.
     */
    static public Bitmap createMask(SGMaskType type,int width,int height)
    {
        Bitmap bitmap=null;
        switch (type)
        {
            case RECT:
                bitmap=createRect(width,height);
                break;
            case CIRCLE:
                bitmap=createCircle(width,height);
                break;
            case DIAMOND:
                bitmap=createDiamond(width,height);
                break;
            case HEXAGON:
                bitmap=createHexagon(width,height);
                break;
            case HEART:
                bitmap=createHeart(width,height);
                break;
        }
        return bitmap;
    }

    /**
     * Points use the bitmap's pixel coordinates, the same space the shapes are drawn in.
     */
    private static boolean isInRect(int width, int height, Point2 point2)
    {
        Rect2 rect=new Rect2(0, 0, width, height);
        return rect.contains(point2);
    }

    private static boolean isInCircle(int width,int height,Point2 point2)
    {
        float x0=width*0.5f;
        float y0=height*0.5f;

        Point2 pt= point2.subtract(new Point2(x0,y0));

        // Normalized ellipse test that is strictly below 1, so points on the edge count as
        // outside: with width 100, height 50 and point (90,25) it gives (40/50)² = 0.64, which is
        // inside.
        return ((pt.x*pt.x)/(x0*x0)+(pt.y*pt.y)/(y0*y0))<1;
    }
    private static boolean isInDiamond(int width,int height,Point2 point2)
    {
        Polygon polygon=new Polygon();
        polygon.addVertex(width*0.5f,0);
        polygon.addVertex(width,height*0.5f);
        polygon.addVertex(width*0.5f,height);
        polygon.addVertex(0,height*0.5f);

        return polygon.contains(point2);
    }
    /**
     * Uses straight edges between all 27 table points instead of the curves createHeart draws, so
     * answers near the outline can differ slightly from the drawn pixels.
     */
    private static boolean isInHeart(float width,float height,Point2 point2)
    {
        float[] xy=
                {
                        0.5f,0.086f,
                        0.424f,0.033f,
                        0.366f,0.011f,
                        0.3f,0,
                        0.214f,0.02f,
                        0.126f,0.073f,
                        0.045f,0.165f,
                        0.015f,0.243f,
                        0,0.314f,
                        0.018f,0.414f,
                        0.069f,0.522f,
                        0.117f,0.575f,
                        0.454f,0.945f,
                        0.5f,1f,
                        0.546f,0.945f,
                        0.883f,0.575f,
                        0.931f,0.522f,
                        0.982f,0.414f,
                        1f,0.314f,
                        0.985f,0.243f,
                        0.955f,0.165f,
                        0.874f,0.073f,
                        0.786f,0.02f,
                        0.7f,0f,
                        0.634f,0.011f,
                        0.576f,0.033f,
                        0.5f,0.086f
                };
        Polygon polygon=new Polygon();

        for(int i=0;i<27;i++)
        {
            polygon.addVertex(xy[2*i]*width,xy[2*i+1]*height);
        }

        return polygon.contains(point2);
    }
    private static boolean isInHexagon(int width,int height,Point2 point2)
    {
        Polygon polygon=new Polygon();
        polygon.addVertex(0,height*0.5f);
        polygon.addVertex(width*0.5f*0.5f,0);
        polygon.addVertex(width*0.5f*1.5f,0);
        polygon.addVertex(width,height*0.5f);
        polygon.addVertex(width*0.5f*1.5f,height*1.0f);
        polygon.addVertex(width*0.5f*0.5f,height*1.0f);

        return polygon.contains(point2);
    }

    /**
     * Uses the same cases as createMask, so a generated shape and its test match; a null type
     * throws, and any type without a case gives false.
     */
    static public boolean contains(SGMaskType type,int width,int height,Point2 point2)
    {
        switch (type)
        {
            case RECT:
                return isInRect(width,height,point2);
            case CIRCLE:
                return isInCircle(width,height,point2);
            case DIAMOND:
                return isInDiamond(width,height,point2);
            case HEXAGON:
                return isInHexagon(width,height,point2);
            case HEART:
                return isInHeart(width,height,point2);
        }
        return false;
    }
}
