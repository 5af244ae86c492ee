/*
 * Holds one collage template as parsed data (a name, a shape code and a list of mask entries, each
 * with a mask name and its points) and turns it into a LibTemplateRes for the collage library.
 * getTemplateRes maps the shape code to a template mode. It then builds one LibCollageInfo per
 * mask entry, copying each point's position and its h and v line modes. MaskPoint writes its own
 * serialized form, storing the Point coordinates by hand behind a presence flag.
 */
package com.bramerel.suit.collage.widget.new_template;

import android.graphics.Point;

import com.bramerel.suit.collage.collage.LibCollageInfo;
import com.bramerel.suit.collage.collage.LibCollagePoint;
import com.bramerel.suit.collage.collage.LibTemplateRes;
import com.bramerel.suit.collage.util.ResUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewTemplateInfo implements Serializable {

    public String name;
    public List<MaskPointInfo> points;
    /**
     * Shape code: 0 gives normal mode, 1 gives shape mode, and any other value gives line-shape
     * mode (see templateMode).
     */
    public int shape;

    public String getName() {
        return name;
    }

    public List<MaskPointInfo> getPoints() {
        return points;
    }

    public int getShape() {
        return shape;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints(List<MaskPointInfo> points) {
        this.points = points;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    /**
     * Only 0 and 1 are matched exactly, so a shape of 2 and a shape of -1 both fall through to
     * TEMPLATE_MODE_LINE_SHAPE.
     */
    public LibTemplateRes.TemplateModeEnum templateMode() {
        if(shape == 0) {
            return LibTemplateRes.TemplateModeEnum.TEMPLATE_MODE_NORMAL;
        } else if(shape == 1) {
            return LibTemplateRes.TemplateModeEnum.TEMPLATE_MODE_SHAPE;
        } else {
            return LibTemplateRes.TemplateModeEnum.TEMPLATE_MODE_LINE_SHAPE;
        }
    }

    public static class MaskPoint implements Serializable {
        public int h;
        public Point point;
        public int v;

        /**
         * The order here (h, v, flag, then x and y only when the flag is true) must match
         * readObject exactly; changing one side alone makes stored data unreadable.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.writeInt(h);
            out.writeInt(v);
            out.writeBoolean(point != null);
            if (point != null) {
                out.writeInt(point.x);
                out.writeInt(point.y);
            }
        }

        private void readObject(ObjectInputStream in) throws IOException {
            h = in.readInt();
            v = in.readInt();
            // A false flag restores point as null; Java evaluates constructor arguments left to
            // right, so x is read before y as written.
            point = in.readBoolean() ? new Point(in.readInt(), in.readInt()) : null;
        }
    }

    public static class MaskPointInfo implements Serializable{

        public String name;
        public List<MaskPoint> point;
        public String getName() {
            return name;
        }

        public List<MaskPoint> getPoint() {
            return point;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPoint(List<MaskPoint> point) {
            this.point = point;
        }
    }


    /**
     * Expects points, and every entry's point list, to be set, since both are iterated without
     * null checks.
     */
    public LibTemplateRes getTemplateRes() {
        LibTemplateRes libTemplateRes = new LibTemplateRes();
        List<LibCollageInfo> langCollageInfoList = new ArrayList<>();
        LibTemplateRes.TemplateModeEnum mode = templateMode();
        libTemplateRes.setIconFileName(getName());
        libTemplateRes.setMode(mode);
        for (MaskPointInfo mPoint : points) {
            LibCollageInfo collageInfo = new LibCollageInfo();
            // In normal mode, and for entries whose name is null or empty, no mask URI is set at
            // all.
            if(mode != LibTemplateRes.TemplateModeEnum.TEMPLATE_MODE_NORMAL) {
                String localMask = mPoint.getName();
                if(localMask != null && !localMask.isEmpty()) {
                    // Masks without a matching resource are loaded from the assets folder
                    if(ResUtil.getResIdByFieldName(localMask) == -1) {
                        // The folder comes from the number of entries: a template with 3 entries
                        // and mask "m1" gives "new_template/3/m1.png".
                        collageInfo.setMaskUri("new_template/" + points.size() + "/" + localMask + ".png");
                    } else {
                        // When a resource field with that name exists, the bare name is passed on
                        // as the mask URI.
                        collageInfo.setMaskUri(localMask);
                    }
                }
            }
            List<LibCollagePoint> pts = new ArrayList<>();
            for (MaskPoint pt : mPoint.getPoint()) {
                LibCollagePoint point1 = new LibCollagePoint();
                // The Point reference is handed over as it is and may be null after
                // deserialization.
                point1.setOriPoint(pt.point);
                point1.sethLineMode(pt.h);
                point1.setvLineMode(pt.v);
                pts.add(point1);
            }
            collageInfo.setOriginPoints(pts);
            langCollageInfoList.add(collageInfo);
        }
        libTemplateRes.setCollageInfo(langCollageInfoList);
        return libTemplateRes;
    }
}
