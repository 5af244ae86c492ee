/*
 * Builds and holds the collage templates for one category at a time; each category number matches
 * the photoAmount its shape items receive. A template is either a normal item, whose photo slots
 * are polygons on a 3060 by 3060 grid grouped into LibCollageInfo objects, or a shape item that
 * points at an asset folder holding icon.png and TemplateInfo.xml. A constructor chooses which
 * categories to build. For each one, initCollageTemplateList clears the shared resList and refills
 * it through initNormalItem, initShapeItem and the point helpers, and BuildNewTemplate.start then
 * receives that same list. The WBManager accessors read resList by position or by name, so
 * insertion order is the order callers see. Only category 1 depends on state set beforehand: the
 * custom width and height stored by setCustomRes.
 */
package com.bramerel.suit.collage.widget.template;

import android.content.Context;
import android.graphics.Point;

import com.bramerel.suit.collage.collage.LibCollageInfo;
import com.bramerel.suit.collage.collage.LibCollagePoint;
import com.bramerel.suit.collage.collage.LibTemplateRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;
import config.DisplayUtils;

/**
 * All templates live in one ArrayList owned by this instance, and no method of this class other
 * than initCollageTemplateList adds or removes entries. getResList hands out that same list
 * object, so anything holding it sees every later clear and refill.
 */
public class TemplateManager implements WBManager {
    /**
     * Assigned only in the constructors and never replaced afterwards. Between builds it holds
     * whatever the latest initCollageTemplateList call appended, in insertion order, and
     * getRes(int) and getCount read it directly, with no copy or sorting in between.
     */
    private List<LibTemplateRes> resList;
    /**
     * Given to every item through setContext, to each mask-backed LibCollageInfo constructor and
     * to ManyPhotoTemplateManager. Both constructors assign it before their build loops, so it is
     * set before any template is created.
     */
    private Context mContext;
    /**
     * Starts at 0 and changes only through setCustomRes. Only the category 1 branch reads it,
     * together with customResHeight, to fit the first single-photo slot to the aspect ratio of
     * that size.
     */
    private int customResWidth = 0;
    /**
     * If both size fields are still 0 when category 1 is built, the width-first branch runs: 0f *
     * 3060 / 0 is 0f / 0f, which is NaN, and casting NaN to int gives 0, so the fitted slot ends
     * up 3060 wide, 0 tall and placed at top 1530.
     */
    private int customResHeight = 0;

    /**
     * Builds only category 1, optionally fitted to a caller-supplied size. The three sizes are
     * computed once and passed to every template built in the loop, so all items made by one
     * manager share the same corner radius, frame width and spacing.
     */
    public TemplateManager(Context context, int type, int width, int height) {
        resList = new ArrayList<LibTemplateRes>();
        mContext = context;
        // DisplayUtils.dip2px converts density-independent units to pixels on this device: 0 dp
        // for the corner radius and 10 dp for both the frame width and the spacing between slots.
        int roundRadius = DisplayUtils.dip2px(context, 0f);
        int frameWidth = DisplayUtils.dip2px(context, 10f);
        int spacing = DisplayUtils.dip2px(context, 10f);

        // Only type 1 records a custom size. With any other type, setCustomRes is not called and
        // both size fields stay 0 when category 1 is built below.
        if (type == 1) {
            // A zero in either dimension replaces both with 300 by 400, so the category 1 division
            // never sees a zero width or height from this path. With 300 by 400 the fitted slot is
            // 2295 wide and sits at left 382. Negative values are not caught by this check and
            // pass through unchanged.
            if (width == 0 || height == 0) {
                width = 300;
                height = 400;
            }
            // Must run before the loop, because initCollageTemplateList reads the stored size
            // while building category 1. Items built before a size is stored are not recomputed
            // later.
            setCustomRes(width, height);
        }
        // g is the last category number built. With g set to 1 the loop body runs once, for
        // category 1 only.
        int g = 1;
        for (int i = 1; i <= g; i++) {
            // Clears resList and fills it for category i, then hands over to
            // BuildNewTemplate.start with the list still holding exactly those items.
            initCollageTemplateList(spacing, frameWidth, roundRadius, i);
            // Receives this manager's own resList object, not a copy, immediately after it has
            // been filled for category i.
            BuildNewTemplate.start(context, resList, i);
        }
    }

    /**
     * Builds categories 1 through 20 in order and calls BuildNewTemplate.start after each. This
     * constructor never calls setCustomRes, so category 1 is built with both size fields at 0 and
     * takes the width-first branch.
     */
    public TemplateManager(Context context, int type) {
        resList = new ArrayList<LibTemplateRes>();
        mContext = context;
        // Same three sizes as the other constructor: 0 dp for the corner radius and 10 dp for
        // frame width and spacing, each converted to pixels once and shared by every category in
        // the loop.
        int roundRadius = DisplayUtils.dip2px(context, 0f);
        int frameWidth = DisplayUtils.dip2px(context, 10f);
        int spacing = DisplayUtils.dip2px(context, 10f);

        // Every pass starts by clearing resList, so the items built for categories 1 to 19 are
        // dropped by the following pass. Each of those lists is only visible to
        // BuildNewTemplate.start during its own iteration; after the loop the manager holds the
        // category 20 result.
        int g = 20;
        for (int i = 1; i <= g; i++) {
            // Same call order as the single-category constructor: fill first, then start, with the
            // same list object passed on every one of the twenty iterations.
            initCollageTemplateList(spacing, frameWidth, roundRadius, i);
            BuildNewTemplate.start(context, resList, i);
        }
    }

    /**
     * 初始化拼图模板
     */
    public void initCollageTemplateList(int spacing, int frameWidth, int roundRadius, int category) {
        // Clearing first makes every call a full rebuild. A category outside 1 to 20 leaves the
        // list empty, and calling twice with the same category leaves one copy of its items rather
        // than two.
        resList.clear();
        // Every normal item built in this method, and in withTwoImageTpl, uses
        // WBImageRes.FitType.TITLE, whether through this variable or by naming the constant
        // directly, so they all share one scale type.
        WBImageRes.FitType fitType = WBImageRes.FitType.TITLE;
        // Each template below allocates a new infoList and pointList instead of clearing these, so
        // a list already handed to a LibCollageInfo or LibTemplateRes is never modified again by
        // this class.
        List<LibCollageInfo> infoList = new ArrayList<LibCollageInfo>();
        LibCollageInfo info = new LibCollageInfo();
        List<LibCollagePoint> pointList = new ArrayList<LibCollagePoint>();
        LibCollageInfo libCollageInfo;

        // Category 1 builds single-photo templates: one rectangle fitted to the custom size, five
        // shape items, then twelve fixed one-slot layouts, ending with a return so the category
        // range check below is not reached.
        if (category == 1) {
            int left;
            int top;
            int width;
            int height;

            //模板适应填充类型
            if (customResHeight > customResWidth) {
                // Taller-than-wide sizes fill the full 3060 height and scale the width by width
                // over height, rounding half up. With 300 by 400 the width is 300 * 3060 / 400 +
                // 0.5 = 2295.5, which the int cast truncates to 2295.
                width = (int) (customResWidth * 3060.0f / customResHeight + 0.5f);
                height = 3060;
                // Integer division centres the slot horizontally and drops the half unit when the
                // gap is odd: (3060 - 2295) / 2 = 765 / 2 = 382.
                left = (3060 - width) / 2;
                top = 0;
            } else {
                // Wider and square sizes take this branch, because the test above is strict. The
                // width fills 3060 and the height scales: 1920 by 1080 gives 1080 * 3060 / 1920 +
                // 0.5 = 1721.75, truncated to 1721.
                width = 3060;
                height = (int) (customResHeight * 3060.0f / customResWidth + 0.5f);
                left = 0;
                // Centres the slot vertically: (3060 - 1721) / 2 = 669 for the 1920 by 1080 case.
                // A square size gives a height of 3060 and a top of 0, so the slot covers the
                // whole grid.
                top = (3060 - height) / 2;
            }
            // This first template uses its own local lists, so the infoList and pointList
            // variables reused by the templates that follow are untouched by it.
            List<LibCollageInfo> libCollageInfos = new ArrayList<LibCollageInfo>();
            List<LibCollagePoint> libCollagePointList = new ArrayList<LibCollagePoint>();
            // Corners go clockwise from the top-left, the same order initCollagePoints produces:
            // (left, top), (left + width, top), (left + width, top + height), then (left, top +
            // height).
            libCollagePointList.add(initCollagePoint(left, top));
            libCollagePointList.add(initCollagePoint(left + width, top));
            libCollagePointList.add(initCollagePoint(left + width, top + height));
            libCollagePointList.add(initCollagePoint(left, top + height));
            // Unlike the later one-slot layouts in this branch, which pass 10 and 30 or 0, this
            // slot gets 0 for all three numeric constructor arguments.
            libCollageInfo = new LibCollageInfo(libCollagePointList,0,0,0);
            libCollageInfos.add(libCollageInfo);
            // Locale.ENGLISH keeps %d formatted as ASCII digits whatever the device locale, so
            // with the literal 1 this path is always template/1/01.png.
            String path = String.format(Locale.ENGLISH, "template/%d/01.png", 1);
            // Receives 10 for roundRadius and 0 for the category argument, while every later
            // normal item in this branch receives the running count in that position.
            resList.add(initNormalItem("g1_01",
                    WBImageRes.FitType.TITLE, path, libCollageInfos, 10, 0, frameWidth));

            // count mirrors the list index of the next normal item: g1_01 sits at index 0, the
            // five shape items fill indexes 1 to 5, so count reaches 6 when g1_02 is built at
            // index 6, and 17 when g1_13 is built last.
            int count = 1;
            for (int i = 1; i <= 5; i++) {
                // 27 + i gives the names g1_28 to g1_32 for the folders numbered 1 to 5, so the
                // name number and the folder number differ by 27.
                String name = String.format(Locale.ENGLISH, "g1_%d", 27 + i);
                String folder = String.format(Locale.ENGLISH, "shape_template/1/%d/", i);
                // Each shape item points at shape_template/1/i/icon.png for its icon and
                // shape_template/1/i/TemplateInfo.xml for its puzzle file, both derived by
                // initShapeItem from the folder string, which is why the format ends with a slash.
                resList.add(initShapeItem(name, folder, 1, 1, "2", frameWidth, roundRadius));
                count++;
            }

            // Fresh lists for g1_02; from here on each template allocates new ones rather than
            // reusing those given to the previous item.
            infoList = new ArrayList<LibCollageInfo>();
            pointList = new ArrayList<LibCollagePoint>();
            // The slot is a 3000 square inset by 30 from the top and left; it reaches 3030, so on
            // the 3060 grid the right and bottom margins are also 30.
            int padding = 30;
            pointList.add(initCollagePoint(padding, padding));
            pointList.add(initCollagePoint(padding + 3000, padding));
            pointList.add(initCollagePoint(padding + 3000, padding + 3000));
            pointList.add(initCollagePoint(padding, padding + 3000));
            // padding fills both of the last two numeric arguments, matching the literal 30, 30
            // passed to the masked and polygon slots that follow.
            info = new LibCollageInfo(pointList, 10, padding, padding);
            infoList.add(info);

            path = String.format(Locale.ENGLISH, "template/%d/02.png", 1);
            // count is 6 here, equal to the index g1_02 takes in resList.
            resList.add(initNormalItem("g1_02", fitType,
                    path, infoList, 10, count, frameWidth));
            count++;

            infoList = new ArrayList<LibCollageInfo>();
            pointList = new ArrayList<LibCollagePoint>();
            // The slot covers the whole 3060 grid; the heart mask path is handed to LibCollageInfo
            // together with mContext, so its outline comes with that asset rather than with the
            // four points.
            pointList.add(initCollagePoint(0, 0));
            pointList.add(initCollagePoint(3060, 0));
            pointList.add(initCollagePoint(3060, 3060));
            pointList.add(initCollagePoint(0, 3060));
            info = new LibCollageInfo(pointList, 10,
                    30, 30,
                    "template/mask/mask_heart.png", mContext);
            // g1_03 and g1_04 are the only items in this class that call setIsCanShadow, both with
            // true.
            info.setIsCanShadow(true);
            infoList.add(info);
            path = String.format(Locale.ENGLISH, "template/%d/03.png", 1);
            resList.add(initNormalItem("g1_03", fitType,
                    path, infoList, 10, count, frameWidth));
            count++;

            infoList = new ArrayList<LibCollageInfo>();
            pointList = new ArrayList<LibCollagePoint>();
            // Same full-grid square as g1_03, this time paired with the circle mask path.
            pointList.add(initCollagePoint(0, 0));
            pointList.add(initCollagePoint(3060, 0));
            pointList.add(initCollagePoint(3060, 3060));
            pointList.add(initCollagePoint(0, 3060));
            info = new LibCollageInfo(pointList, 10,
                    30, 30,
                    "template/mask/mask_circle.png", mContext);
            info.setIsCanShadow(true);
            // The circle slot also calls setIsCanCorner(false); elsewhere that call appears only
            // together with setIsShowFrame(true) on framed inner slots of two- and three-photo
            // layouts.
            info.setIsCanCorner(false);
            infoList.add(info);
            path = String.format(Locale.ENGLISH, "template/%d/04.png", 1);
            resList.add(initNormalItem("g1_04", fitType,
                    path, infoList, 10, count, frameWidth));
            count++;

            infoList = new ArrayList<LibCollageInfo>();
            pointList = new ArrayList<LibCollagePoint>();
            // Eight points listed clockwise from the upper left. The dip at (1532, 686) between
            // the two upper points and the lowest point at (1533, 2676) both sit within three
            // units of the centre line x = 1530.
            pointList.add(initCollagePoint(933, 386));
            pointList.add(initCollagePoint(1532, 686));
            pointList.add(initCollagePoint(2133, 386));
            pointList.add(initCollagePoint(2680, 850));
            pointList.add(initCollagePoint(2680, 1653));
            pointList.add(initCollagePoint(1533, 2676));
            pointList.add(initCollagePoint(386, 1653));
            pointList.add(initCollagePoint(386, 850));
            // Polygon slots in this branch pass 10, 30, 30, the same three numbers g1_02 passes
            // through its padding variable.
            info = new LibCollageInfo(pointList, 10,
                    30, 30);
            infoList.add(info);
            path = String.format(Locale.ENGLISH, "template/%d/05.png", 1);
            resList.add(initNormalItem("g1_05", fitType,
                    path, infoList, 10, count, frameWidth));
            count++;

            infoList = new ArrayList<LibCollageInfo>();
            pointList = new ArrayList<LibCollagePoint>();
            // A diamond centred on (1530, 1530) with half-diagonals of 1220 (2750 - 1530 and 1530
            // - 310), listed top, right, bottom, left.
            pointList.add(initCollagePoint(1530, 310));
            pointList.add(initCollagePoint(2750, 1530));
            pointList.add(initCollagePoint(1530, 2750));
            pointList.add(initCollagePoint(310, 1530));
            info = new LibCollageInfo(pointList, 10,
                    30, 30);
            infoList.add(info);
            path = String.format(Locale.ENGLISH, "template/%d/06.png", 1);
            resList.add(initNormalItem("g1_06", fitType,
                    path, infoList, 10, count, frameWidth));
            count++;

            infoList = new ArrayList<LibCollageInfo>();
            pointList = new ArrayList<LibCollagePoint>();
            // Six points centred on x = 1530, from the top vertex clockwise; the side pairs sit at
            // x 409 and 2650, about 1120 from the centre, and the upper and lower pairs at y 920
            // and 2138.
            pointList.add(initCollagePoint(1530, 310));
            pointList.add(initCollagePoint(2650, 920));
            pointList.add(initCollagePoint(2650, 2138));
            pointList.add(initCollagePoint(1530, 2750));
            pointList.add(initCollagePoint(409, 2138));
            pointList.add(initCollagePoint(409, 920));
            info = new LibCollageInfo(pointList, 10,
                    30, 30);
            infoList.add(info);
            path = String.format(Locale.ENGLISH, "template/%d/07.png", 1);
            resList.add(initNormalItem("g1_07", fitType,
                    path, infoList, 10, count, frameWidth));
            count++;

            infoList = new ArrayList<LibCollageInfo>();
            pointList = new ArrayList<LibCollagePoint>();
            // A slanted quadrilateral: the top edge runs from x 852 to 2994 and the bottom edge
            // from 63 to 2207, widths of 2142 and 2144, so it is close to a parallelogram leaning
            // right.
            pointList.add(initCollagePoint(852, 64));
            pointList.add(initCollagePoint(2994, 64));
            pointList.add(initCollagePoint(2207, 2994));
            pointList.add(initCollagePoint(63, 2994));
            info = new LibCollageInfo(pointList, 10,
                    30, 30);
            infoList.add(info);
            path = String.format(Locale.ENGLISH, "template/%d/08.png", 1);
            resList.add(initNormalItem("g1_08", fitType,
                    path, infoList, 10, count, frameWidth));
            count++;

            infoList = new ArrayList<LibCollageInfo>();
            pointList = new ArrayList<LibCollagePoint>();
            // Full-grid square with 0 for all three numeric arguments; the item built from it also
            // receives 0 instead of 10 for roundRadius.
            pointList.add(initCollagePoint(0, 0));
            pointList.add(initCollagePoint(3060, 0));
            pointList.add(initCollagePoint(3060, 3060));
            pointList.add(initCollagePoint(0, 3060));
            info = new LibCollageInfo(pointList, 0, 0, 0);
            infoList.add(info);
            path = String.format(Locale.ENGLISH, "template/%d/09.png", 1);
            resList.add(initNormalItem("g1_09", fitType,
                    path, infoList, 0, count, frameWidth));
            count++;

            infoList = new ArrayList<LibCollageInfo>();
            pointList = new ArrayList<LibCollagePoint>();
            // A vertical band from x 500 to 2560, 2060 wide and full height. The slot keeps 10 as
            // its first number while the item takes the manager's roundRadius, as the remaining
            // items in this branch do.
            pointList.add(initCollagePoint(500, 0));
            pointList.add(initCollagePoint(2560, 0));
            pointList.add(initCollagePoint(2560, 3060));
            pointList.add(initCollagePoint(500, 3060));
            info = new LibCollageInfo(pointList, 10, 0, 0);
            infoList.add(info);

            path = String.format(Locale.ENGLISH, "template/%d/10.png", 1);
            resList.add(initNormalItem("g1_10", fitType,
                    path, infoList, roundRadius, count, frameWidth));
            count++;

            infoList = new ArrayList<LibCollageInfo>();
            pointList = new ArrayList<LibCollagePoint>();
            // The same band turned horizontal: y 500 to 2560 across the full width.
            pointList.add(initCollagePoint(0, 500));
            pointList.add(initCollagePoint(3060, 500));
            pointList.add(initCollagePoint(3060, 2560));
            pointList.add(initCollagePoint(0, 2560));
            info = new LibCollageInfo(pointList, 10, 0, 0);
            infoList.add(info);
            path = String.format(Locale.ENGLISH, "template/%d/11.png", 1);
            resList.add(initNormalItem("g1_11", fitType,
                    path, infoList, roundRadius, count, frameWidth));
            count++;

            infoList = new ArrayList<LibCollageInfo>();
            pointList = new ArrayList<LibCollagePoint>();
            // A narrower vertical band, x 750 to 2310, 1560 wide and centred, since 750 + 2310 =
            // 3060.
            pointList.add(initCollagePoint(750, 0));
            pointList.add(initCollagePoint(2310, 0));
            pointList.add(initCollagePoint(2310, 3060));
            pointList.add(initCollagePoint(750, 3060));
            info = new LibCollageInfo(pointList, 10, 0, 0);
            infoList.add(info);
            path = String.format(Locale.ENGLISH, "template/%d/12.png", 1);
            resList.add(initNormalItem("g1_12", fitType,
                    path, infoList, roundRadius, count, frameWidth));
            count++;

            infoList = new ArrayList<LibCollageInfo>();
            pointList = new ArrayList<LibCollagePoint>();
            // An inset square from 300 to 2760 on both axes, leaving a 300 margin on every side.
            pointList.add(initCollagePoint(300, 300));
            pointList.add(initCollagePoint(2760, 300));
            pointList.add(initCollagePoint(2760, 2760));
            pointList.add(initCollagePoint(300, 2760));
            info = new LibCollageInfo(pointList, 10, 0, 0);
            infoList.add(info);
            path = String.format(Locale.ENGLISH, "template/%d/13.png", 1);
            resList.add(initNormalItem("g1_13", fitType,
                    path, infoList, roundRadius, count, frameWidth));
            // Category 1 ends with 18 items in resList: g1_01, five shape items, and g1_02 to
            // g1_13.
            return;
        }

        // Categories outside 1 to 20, including 0 and negative values, skip this block and leave
        // resList empty after the clear at the top.
        if (category >= 2 && category <= 20) {
            // Cases 2, 3 and 4 assign and advance count; cases 5 to 20 never touch it.
            int count;
            switch (category) {
                case 2:
                    // withTwoImageTpl appends directly to resList. Starting it at 0 right after
                    // the clear makes each count it passes equal to that item's index, and it
                    // returns 57, the index of its last item out of 58.
                    count = withTwoImageTpl(spacing, frameWidth, roundRadius, 0);
                    break;
                case 3:
                    // Counting restarts at 0 because resList was just cleared; the twelve-item
                    // shape loop leaves it at 12, the index g3_5 then takes.
                    count = 0;
                    for (int i = 1; i <= 12; i++) {
                        // Names run g3_28 to g3_39 for folders shape_template/3/1/ to /12/, each
                        // item built with photoAmount 3.
                        String name = String.format(Locale.ENGLISH, "g3_%d", 27 + i);
                        String folder = String.format(Locale.ENGLISH, "shape_template/3/%d/", i);
                        resList.add(initShapeItem(name, folder, 3, 1, "2", frameWidth, roundRadius));
                        count++;
                    }

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 0));
                    // The four-argument initCollagePoint tags points on shared splits. The first
                    // number marks points on a split between columns and the second on a split
                    // between rows, so in g3_5 the three slots that touch x = 1530 share first tag
                    // 1, and the two right slots meet at (1530, 1530) tagged 1, 1.
                    pointList.add(initCollagePoint(1530, 0, 1, 0));
                    pointList.add(initCollagePoint(1530, 3060, 1, 0));
                    pointList.add(initCollagePoint(0, 3060));
                    // Divider-based slots in cases 3 and 4 pass 10, frameWidth and spacing as
                    // their three numbers, while the g3_n_9 and g3_n_10 masked slots below pass 0,
                    // frameWidth and frameWidth instead.
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1530, 0, 1, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 1530, 0, 1));
                    pointList.add(initCollagePoint(1530, 1530, 1, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1530, 1530, 1, 1));
                    pointList.add(initCollagePoint(3060, 1530, 0, 1));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(1530, 3060, 1, 0));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    // template/g3_5.png becomes both the icon and the image of the item, since
                    // initNormalItem sets the one path for each.
                    resList.add(initNormalItem("g3_5",
                            WBImageRes.FitType.TITLE, "template/g3_5.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Mirror of g3_5: two stacked quarters on the left beside a full-height right
                    // half; the left slots share the y = 1530 split, tagged 0, 1 at the outer edge
                    // and 1, 1 where it meets the column split.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(1530, 0, 1, 0));
                    pointList.add(initCollagePoint(1530, 1530, 1, 1));
                    pointList.add(initCollagePoint(0, 1530, 0, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 1530, 0, 1));
                    pointList.add(initCollagePoint(1530, 1530, 1, 1));
                    pointList.add(initCollagePoint(1530, 3060, 1, 0));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1530, 0, 1, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(1530, 3060, 1, 0));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g3_6",
                            WBImageRes.FitType.TITLE, "template/g3_6.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Two top quarters over a full-width bottom half. The corners (3060, 0) and
                    // (0, 3060) here pass explicit zeros through the four-argument form instead of
                    // the untagged two-argument form.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(1530, 0, 1, 0));
                    pointList.add(initCollagePoint(1530, 1530, 1, 1));
                    pointList.add(initCollagePoint(0, 1530, 0, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1530, 0, 1, 0));
                    pointList.add(initCollagePoint(3060, 0, 0, 0));
                    pointList.add(initCollagePoint(3060, 1530, 0, 1));
                    pointList.add(initCollagePoint(1530, 1530, 1, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 1530, 0, 1));
                    pointList.add(initCollagePoint(3060, 1530, 0, 1));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(0, 3060, 0, 0));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g3_8",
                            WBImageRes.FitType.TITLE, "template/g3_8.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Full-width top half over two bottom quarters split at x = 1530, the
                    // upside-down counterpart of g3_8.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 1530, 0, 1));
                    pointList.add(initCollagePoint(0, 1530, 0, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 1530, 0, 1));
                    pointList.add(initCollagePoint(1530, 1530, 1, 1));
                    pointList.add(initCollagePoint(1530, 3060, 1, 0));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1530, 1530, 1, 1));
                    pointList.add(initCollagePoint(3060, 1530, 0, 1));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(1530, 3060, 1, 0));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g3_7",
                            WBImageRes.FitType.TITLE, "template/g3_7.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    // initCollagePoints takes x1, x2, y1, y2 rather than two corner pairs: this
                    // slot spans x 68 to 2992 and y 68 to 1613.
                    pointList = initCollagePoints(68, 2992, 68, 1613);
                    // Masked slots in this template pass 0 as the first number and frameWidth for
                    // both of the next two, then the mask path and mContext.
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/3/g3_n_9/img_1.png", mContext);
                    infoList.add(info);
                    // The second slot covers the same width, x 68 to 2992, over y 1428 to 2991, so
                    // it overlaps the first between y 1428 and 1613.
                    pointList = initCollagePoints(68, 2992, 1428, 2991);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/3/g3_n_9/img_2.png", mContext);
                    infoList.add(info);
                    // The third slot is a 1350 by 1121 box, x 855 to 2205 and y 925 to 2046,
                    // overlapping both of the other slots.
                    pointList = initCollagePoints(855, 2205, 925, 2046);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/3/g3_n_9/img_3.png", mContext);
                    infoList.add(info);
                    resList.add(initNormalItem("g3_n_9",
                            WBImageRes.FitType.TITLE, "template/g3_n_9.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    // g3_n_10 repeats the g3_n_9 arrangement with its own masks; its first slot
                    // starts at x 69 and reaches down to y 1644.
                    pointList = initCollagePoints(69, 2992, 68, 1644);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/3/g3_n_10/img_1.png", mContext);
                    infoList.add(info);

                    pointList = initCollagePoints(69, 2992, 1428, 2991);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/3/g3_n_10/img_2.png", mContext);
                    infoList.add(info);

                    // Equal x and y ranges make a square: 1016 to 2044 on both axes, 1028 per
                    // side, centred near 1530.
                    pointList = initCollagePoints(1016, 2044, 1016, 2044);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/3/g3_n_10/img_3.png", mContext);
                    infoList.add(info);
                    resList.add(initNormalItem("g3_n_10",
                            WBImageRes.FitType.TITLE, "template/g3_n_10.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    // Shape items from folders template/3/N/ use the same initShapeItem arguments
                    // as the loop above, but their folders sit under template/ rather than
                    // shape_template/.
                    resList.add(initShapeItem("g3p_2", "template/3/2/", 3, 1, "2", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem("g3p_3", "template/3/3/", 3, 1, "2", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem("g3p_4", "template/3/4/", 3, 1, "2", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem("g3p_5", "template/3/5/", 3, 1, "2", frameWidth, roundRadius));

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // The first and last slots are three-point triangles and the middle one a
                    // quadrilateral, cut by diagonals from (0, 1530) to (3060, 0) and from (0,
                    // 3060) to (3060, 1530); none of these points carries a tag.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(0, 1530));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 1530));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 1530));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 3060));
                    pointList.add(initCollagePoint(3060, 1530));
                    pointList.add(initCollagePoint(3060, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem(
                            "g3_n_1",
                            WBImageRes.FitType.TITLE,
                            "template/g3_n_1.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Three quadrilaterals meeting at (1444, 1502), which lies on the bottom
                    // slot's slanted top edge from (0, 1020) to (3060, 2040): at x = 1444 that
                    // edge is at y 1020 + 1444 / 3 ≈ 1501.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(2040, 0));
                    pointList.add(initCollagePoint(1444, 1502));
                    pointList.add(initCollagePoint(0, 1020));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(2040, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 2040));
                    pointList.add(initCollagePoint(1444, 1502));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 1020));
                    pointList.add(initCollagePoint(3060, 2040));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g3_n_2", WBImageRes.FitType.TITLE,
                            "template/g3_n_2.png", infoList, roundRadius, count,frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Three vertical strips, each 1020 wide, whose top and bottom edges slant by
                    // 620 in alternating directions, so neighbouring strips share slanted
                    // boundaries.
                    pointList.add(initCollagePoint(0, 620));
                    pointList.add(initCollagePoint(1020, 0));
                    pointList.add(initCollagePoint(1020, 2440));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1020, 0));
                    pointList.add(initCollagePoint(2040, 620));
                    pointList.add(initCollagePoint(2040, 3060));
                    pointList.add(initCollagePoint(1020, 2440));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(2040, 620));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 2440));
                    pointList.add(initCollagePoint(2040, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g3_n_3", WBImageRes.FitType.TITLE,
                            "template/g3_n_3.png", infoList, roundRadius, count,frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Three full-width rows split at y 1020 and 2040; second tags 1 and 2 mark
                    // which of the two row splits a point lies on.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 1020, 0, 1));
                    pointList.add(initCollagePoint(0, 1020, 0, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 1020, 0, 1));
                    pointList.add(initCollagePoint(3060, 1020, 0, 1));
                    pointList.add(initCollagePoint(3060, 2040, 0, 2));
                    pointList.add(initCollagePoint(0, 2040, 0, 2));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 2040, 0, 2));
                    pointList.add(initCollagePoint(3060, 2040, 0, 2));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g3_1",
                            WBImageRes.FitType.TITLE, "template/g3_1.png", infoList, roundRadius, count,frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Three full-height columns split at x 1020 and 2040, tagged 1 and 2 in the
                    // first number.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(1020, 0, 1, 0));
                    pointList.add(initCollagePoint(1020, 3060, 1, 0));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1020, 0, 1, 0));
                    pointList.add(initCollagePoint(2040, 0, 2, 0));
                    pointList.add(initCollagePoint(2040, 3060, 2, 0));
                    pointList.add(initCollagePoint(1020, 3060, 1, 0));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(2040, 0, 2, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(2040, 3060, 2, 0));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g3_2",
                            WBImageRes.FitType.TITLE, "template/g3_2.png", infoList, roundRadius, count,frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(0, 3060));
                    // The first slot covers the whole grid and passes roundRadius as its first
                    // number; the two diamonds above it call setIsShowFrame(true) and
                    // setIsCanCorner(false).
                    info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    // A diamond centred on (1530, 1530) with half-diagonals of 1190, listed from
                    // the top vertex clockwise.
                    pointList.add(initCollagePoint(1530, 340));
                    pointList.add(initCollagePoint(2720, 1530));
                    pointList.add(initCollagePoint(1530, 2720));
                    pointList.add(initCollagePoint(340, 1530));
                    info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
                    info.setIsShowFrame(true);
                    info.setIsCanCorner(false);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    // A second centred diamond about 1075 from centre to each vertex, listed from
                    // the left vertex, so it lies inside the first.
                    pointList.add(initCollagePoint(455, 1530));
                    pointList.add(initCollagePoint(1530, 455));
                    pointList.add(initCollagePoint(2606, 1530));
                    pointList.add(initCollagePoint(1530, 2606));
                    info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
                    info.setIsShowFrame(true);
                    info.setIsCanCorner(false);
                    infoList.add(info);
                    resList.add(initNormalItem("g3_n_4",
                            WBImageRes.FitType.TITLE, "template/g3_n_4.png", infoList, roundRadius, count,frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    // Two framed hexagons on the right, each spanning x 1880 to 2828 and 1094 in
                    // height; the second is the first moved down by 1394 (1680 - 286).
                    pointList.add(initCollagePoint(1880, 559));
                    pointList.add(initCollagePoint(2354, 286));
                    pointList.add(initCollagePoint(2828, 559));
                    pointList.add(initCollagePoint(2828, 1107));
                    pointList.add(initCollagePoint(2354, 1380));
                    pointList.add(initCollagePoint(1880, 1107));
                    info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
                    info.setIsShowFrame(true);
                    info.setIsCanCorner(false);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1880, 1953));
                    pointList.add(initCollagePoint(2354, 1680));
                    pointList.add(initCollagePoint(2828, 1953));
                    pointList.add(initCollagePoint(2828, 2501));
                    pointList.add(initCollagePoint(2354, 2774));
                    pointList.add(initCollagePoint(1880, 2501));
                    info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
                    info.setIsShowFrame(true);
                    info.setIsCanCorner(false);
                    infoList.add(info);
                    resList.add(initNormalItem("g3_n_5",
                            WBImageRes.FitType.TITLE, "template/g3_n_5.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    // Same x1, x2, y1, y2 order: the first slot is a tall box, x 251 to 1709 and y
                    // 281 to 2779; the other two are 834-unit squares on the right.
                    pointList = initCollagePoints(251, 1709, 281, 2779);
                    info = new LibCollageInfo(pointList,0,  frameWidth, frameWidth);
                    infoList.add(info);
                    pointList = initCollagePoints(1980, 2814, 479, 1313);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth);
                    infoList.add(info);
                    pointList = initCollagePoints(1902, 2736, 1789, 2623);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth);
                    infoList.add(info);
                    resList.add(initNormalItem("g3_n_7",
                            WBImageRes.FitType.TITLE, "template/g3_n_7.png", infoList,
                            roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    // A 1499 square at (274, 294) on the left and two 831 squares stacked on the
                    // right, x 1954 to 2785, at y 825 and 1934.
                    pointList = initCollagePoints(274, 1773, 294, 1793);
                    info = new LibCollageInfo(pointList,0, frameWidth, frameWidth);
                    infoList.add(info);
                    pointList = initCollagePoints(1954, 2785, 825, 1656);
                    info = new LibCollageInfo(pointList,0,frameWidth, frameWidth);
                    infoList.add(info);
                    pointList = initCollagePoints(1954, 2785, 1934, 2765);
                    info = new LibCollageInfo(pointList,0,frameWidth, frameWidth);
                    infoList.add(info);
                    resList.add(initNormalItem("g3_n_8",
                            WBImageRes.FitType.TITLE, "template/g3_n_8.png", infoList,
                            roundRadius, count, frameWidth));

                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // A full-grid background plus two seven-point slots on the left and right
                    // halves whose inner edges run between x 1452 and 1600 near the centre line.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(386, 932));
                    pointList.add(initCollagePoint(926, 475));
                    pointList.add(initCollagePoint(1490, 757));
                    pointList.add(initCollagePoint(1566, 1500));
                    pointList.add(initCollagePoint(1452, 2244));
                    pointList.add(initCollagePoint(1494, 2722));
                    pointList.add(initCollagePoint(386, 1740));
                    info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1527, 776));
                    pointList.add(initCollagePoint(2133, 475));
                    pointList.add(initCollagePoint(2674, 932));
                    pointList.add(initCollagePoint(2674, 1740));
                    pointList.add(initCollagePoint(1532, 2756));
                    pointList.add(initCollagePoint(1487, 2244));
                    pointList.add(initCollagePoint(1600, 1500));
                    info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g3_n_6",
                            WBImageRes.FitType.TITLE, "template/g3_n_6.png", infoList, roundRadius, count, frameWidth));
                    count++;


                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Three 770-wide boxes stepping down to the right, with tops at 260, 610 and
                    // 970 and left edges at 190, 1150 and 2110.
                    pointList.add(initCollagePoint(190, 260));
                    pointList.add(initCollagePoint(960, 260));
                    pointList.add(initCollagePoint(960, 2100));
                    pointList.add(initCollagePoint(190, 2100));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1150, 610));
                    pointList.add(initCollagePoint(1920, 610));
                    pointList.add(initCollagePoint(1920, 2450));
                    pointList.add(initCollagePoint(1150, 2450));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(2110, 970));
                    pointList.add(initCollagePoint(2880, 970));
                    pointList.add(initCollagePoint(2880, 2710));
                    pointList.add(initCollagePoint(2110, 2710));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g3X_12", WBImageRes.FitType.TITLE,
                            "template/Artboard3_12.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Two 1120 squares stacked on the left with a 270 gap from y 1390 to 1660,
                    // beside a tall 1120 by 2540 box on the right.
                    pointList.add(initCollagePoint(270, 270));
                    pointList.add(initCollagePoint(1390, 270));
                    pointList.add(initCollagePoint(1390, 1390));
                    pointList.add(initCollagePoint(270, 1390));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(270, 1660));
                    pointList.add(initCollagePoint(1390, 1660));
                    pointList.add(initCollagePoint(1390, 2780));
                    pointList.add(initCollagePoint(270, 2780));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1660, 270));
                    pointList.add(initCollagePoint(2780, 270));
                    pointList.add(initCollagePoint(2780, 2810));
                    pointList.add(initCollagePoint(1660, 2810));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g3X_10", WBImageRes.FitType.TITLE,
                            "template/Artboard3_10.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Mirror of g3X_10: a tall 1120 by 2540 box on the left and two boxes stacked
                    // on the right, y 270 to 1380 and 1660 to 2780.
                    pointList.add(initCollagePoint(270, 270));
                    pointList.add(initCollagePoint(1390, 270));
                    pointList.add(initCollagePoint(1390, 2810));
                    pointList.add(initCollagePoint(270, 2810));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1660, 270));
                    pointList.add(initCollagePoint(2780, 270));
                    pointList.add(initCollagePoint(2780, 1380));
                    pointList.add(initCollagePoint(1660, 1380));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1660, 1660));
                    pointList.add(initCollagePoint(2780, 1660));
                    pointList.add(initCollagePoint(2780, 2780));
                    pointList.add(initCollagePoint(1660, 2780));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g3_13", WBImageRes.FitType.TITLE,
                            "template/Artboard3_13.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Three boxes about 860 across on a diagonal from upper left to lower right;
                    // the middle one spans 1100 to 1960 on both axes.
                    pointList.add(initCollagePoint(240, 120));
                    pointList.add(initCollagePoint(1100, 120));
                    pointList.add(initCollagePoint(1100, 960));
                    pointList.add(initCollagePoint(240, 960));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1100, 1100));
                    pointList.add(initCollagePoint(1960, 1100));
                    pointList.add(initCollagePoint(1960, 1960));
                    pointList.add(initCollagePoint(1100, 1960));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1950, 2080));
                    pointList.add(initCollagePoint(2810, 2080));
                    pointList.add(initCollagePoint(2810, 2940));
                    pointList.add(initCollagePoint(1950, 2940));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g3X_4", WBImageRes.FitType.TITLE,
                            "template/Artboard3_4.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    // From here to the end of case 3 only shape items are added; g3p_1 to g3p_9
                    // pass ratio tag "2" and g3p_10 onward pass "3".
                    resList.add(initShapeItem(
                            "g3p_1", "template/3/1/", 3, 1, "2", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_6", "template/3/6/", 3, 1, "2", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_7", "template/3/7/", 3, 1, "2", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_8", "template/3/8/", 3, 1, "2", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_9", "template/3/9/", 3, 1, "2", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_10", "template/3/10/", 3, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_11", "template/3/11/", 3, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_12", "template/3/12/", 3, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_13", "template/3/13/", 3, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_14", "template/3/14/", 3, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_15", "template/3/15/", 3, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_16", "template/3/16/", 3, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_17", "template/3/17/", 3, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_18", "template/3/18/", 3, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_19", "template/3/19/", 3, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_20", "template/3/20/", 3, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_21", "template/3/21/", 3, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_22", "template/3/22/", 3, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_23", "template/3/23/", 3, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_24", "template/3/24/", 3, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_25", "template/3/25/", 3, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_28", "template/3/28/", 3, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_29", "template/3/29/", 3, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g3p_30", "template/3/30/", 3, 1, "3", frameWidth, roundRadius));
                    // Case 3 ends with 60 items: twelve from the loop, twenty-four normal layouts
                    // and twenty-four g3p shape items.
                    return;
                case 4:
                    // Restarts at 0 after the clear; the loop below leaves it at 13, the index
                    // g4_1 takes.
                    count = 0;
                    for (int i = 1; i <= 13; i++) {
                        // Names run g4_28 to g4_40 for folders shape_template/4/1/ to /13/, each
                        // with photoAmount 4.
                        String name = String.format(Locale.ENGLISH, "g4_%d", 27 + i);
                        String path = String.format(Locale.ENGLISH, "shape_template/4/%d/", i);
                        resList.add(initShapeItem(
                                name, path, 4, 1, "2", frameWidth, roundRadius));
                        count++;
                    }
                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Four equal quadrants split at 1530 on both axes; the centre point (1530,
                    // 1530) appears in all four slots with tags 1, 1.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(1530, 0, 1, 0));
                    pointList.add(initCollagePoint(1530, 1530, 1, 1));
                    pointList.add(initCollagePoint(0, 1530, 0, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 1530, 0, 1));
                    pointList.add(initCollagePoint(1530, 1530, 1, 1));
                    pointList.add(initCollagePoint(1530, 3060, 1, 0));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1530, 0, 1, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 1530, 0, 1));
                    pointList.add(initCollagePoint(1530, 1530, 1, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1530, 1530, 1, 1));
                    pointList.add(initCollagePoint(3060, 1530, 0, 1));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(1530, 3060, 1, 0));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_1", WBImageRes.FitType.TITLE,
                            "template/g4_1.png", infoList, roundRadius,count,frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // A left column of three rows split at y 1020 and 2040 beside a full-height
                    // right half; second tags 1 and 2 mark the two row splits, first tag 1 the
                    // column split.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(1530, 0, 1, 0));
                    pointList.add(initCollagePoint(1530, 1020, 1, 1));
                    pointList.add(initCollagePoint(0, 1020, 0, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 1020, 0, 1));
                    pointList.add(initCollagePoint(1530, 1020, 1, 1));
                    pointList.add(initCollagePoint(1530, 2040, 1, 2));
                    pointList.add(initCollagePoint(0, 2040, 0, 2));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 2040, 0, 2));
                    pointList.add(initCollagePoint(1530, 2040, 1, 2));
                    pointList.add(initCollagePoint(1530, 3060, 1, 0));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);

                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1530, 0, 1, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(1530, 3060, 1, 0));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);

                    resList.add(initNormalItem("g4_2",
                            WBImageRes.FitType.TITLE, "template/g4_2.png", infoList, roundRadius,count,frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Mirror of g4_2: a full-height left half beside three rows on the right.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(1530, 0, 1, 0));
                    pointList.add(initCollagePoint(1530, 3060, 1, 0));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1530, 0, 1, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 1020, 0, 1));
                    pointList.add(initCollagePoint(1530, 1020, 1, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1530, 1020, 1, 1));
                    pointList.add(initCollagePoint(3060, 1020, 0, 1));
                    pointList.add(initCollagePoint(3060, 2040, 0, 2));
                    pointList.add(initCollagePoint(1530, 2040, 1, 2));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);

                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1530, 2040, 1, 2));
                    pointList.add(initCollagePoint(3060, 2040, 0, 2));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(1530, 3060, 1, 0));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);

                    resList.add(initNormalItem("g4_3",
                            WBImageRes.FitType.TITLE, "template/g4_3.png", infoList, roundRadius,count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // A full-width top half over three bottom columns split at x 1020 and 2040,
                    // tagged 1 and 2 in the first number.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 1530, 0, 1));
                    pointList.add(initCollagePoint(0, 1530, 0, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 1530, 0, 1));
                    pointList.add(initCollagePoint(1020, 1530, 1, 1));
                    pointList.add(initCollagePoint(1020, 3060, 1, 0));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1020, 1530, 1, 1));
                    pointList.add(initCollagePoint(2040, 1530, 2, 1));
                    pointList.add(initCollagePoint(2040, 3060, 2, 0));
                    pointList.add(initCollagePoint(1020, 3060, 1, 0));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);

                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(2040, 1530, 2, 1));
                    pointList.add(initCollagePoint(3060, 1530, 0, 1));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(2040, 3060, 2, 0));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);

                    resList.add(initNormalItem("g4_4",
                            WBImageRes.FitType.TITLE, "template/g4_4.png", infoList, roundRadius,count, frameWidth));

                    infoList = new ArrayList<LibCollageInfo>();
                    // Four masked boxes in a two-by-two arrangement; read as x1, x2, y1, y2, the
                    // first spans x 410 to 1437 and y 475 to 1509.
                    pointList = initCollagePoints(410, 1437, 475, 1509);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_15/img_1.png", mContext);
                    infoList.add(info);

                    pointList = initCollagePoints(1605, 2639, 481, 1508);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_15/img_2.png", mContext);
                    infoList.add(info);

                    pointList = initCollagePoints(420, 1454, 1659, 2686);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_15/img_3.png", mContext);
                    infoList.add(info);

                    pointList = initCollagePoints(1602, 2629, 1675, 2709);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_15/img_4.png", mContext);
                    infoList.add(info);

                    resList.add(initNormalItem("g4_n_15",
                            WBImageRes.FitType.TITLE, "template/g4_n_15.png", infoList, roundRadius,count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    // The first slot is a 1558 square at (180, 194); the others sit to its right
                    // and below, at x from 1838 and y from 1231.
                    pointList = initCollagePoints(180, 1738, 194, 1752);
                    info = new LibCollageInfo(pointList,0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_16/img_1.png", mContext);
                    infoList.add(info);
                    pointList = initCollagePoints(1838, 2874, 208, 1244);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_16/img_1.png", mContext);
                    infoList.add(info);
                    pointList = initCollagePoints(1527, 2563, 1231, 2267);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_16/img_1.png", mContext);
                    infoList.add(info);
                    pointList = initCollagePoints(489, 1525, 1826, 2862);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_16/img_1.png", mContext);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_n_16",
                            WBImageRes.FitType.TITLE, "template/g4_n_16.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    // Shape items from template/4/N/ interleaved with the normal layouts, all with
                    // photoAmount 4 and ratio tag "2".
                    resList.add(initShapeItem(
                            "g4p_1", "template/4/1/", 4, 1, "2", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g4p_2", "template/4/2/", 4, 1, "2", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g4p_8", "template/4/8/", 4, 1, "2", frameWidth, roundRadius));
                    count++;



                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Four overlapping masked squares: 1980 at the top left, 1530 at the top
                    // right, 1980 from (1080, 1080) and 1530 at the bottom left. These masked
                    // slots pass 10, frameWidth and spacing, unlike the 0, frameWidth, frameWidth
                    // of the g3_n_9 style.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(1980, 0));
                    pointList.add(initCollagePoint(1980, 1980));
                    pointList.add(initCollagePoint(0, 1980));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing,
                            "template/mask/4/g_4x/img1.png", mContext);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1530, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 1530));
                    pointList.add(initCollagePoint(1530, 1530));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing,
                            "template/mask/4/g_4x/img2.png", mContext);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1080, 1080));
                    pointList.add(initCollagePoint(3060, 1080));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(1080, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing,
                            "template/mask/4/g_4x/img3.png", mContext);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 1530));
                    pointList.add(initCollagePoint(1530, 1530));
                    pointList.add(initCollagePoint(1530, 3060));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing,
                            "template/mask/4/g_4x/img4.png", mContext);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_x",
                            WBImageRes.FitType.TITLE, "template/g4_x.png", infoList,
                            roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // A full-height left half and right half crossed by full-width top and bottom
                    // bands, each slot with its own numbered mask.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(1530, 0));
                    pointList.add(initCollagePoint(1530, 3060));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList,0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_3/1.png", mContext);
                    infoList.add(info);

                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(4, 0));
                    pointList.add(initCollagePoint(3056, 0));
                    pointList.add(initCollagePoint(3052, 1526));
                    pointList.add(initCollagePoint(4, 1526));
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_3/2.png", mContext);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1530, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(1530, 3060));
                    info = new LibCollageInfo(pointList,0,frameWidth, frameWidth,
                            "template/mask/4/g4_n_3/3.png", mContext);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(5, 1534));
                    pointList.add(initCollagePoint(3055, 1534));
                    pointList.add(initCollagePoint(3055, 3060));
                    pointList.add(initCollagePoint(5, 3060));
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_3/4.png", mContext);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_n_3",
                            WBImageRes.FitType.TITLE, "template/g4_n_3.png", infoList,
                            roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Four slots around a pinwheel centre at (1530, 1530), each boundary from the
                    // centre ending at a third-point on the border: (2040, 0), (3060, 2040),
                    // (1020, 3060) and (0, 1020).
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(2040, 0, 1, 0));
                    pointList.add(initCollagePoint(1530, 1530, 1, 1));
                    pointList.add(initCollagePoint(0, 1020, 0, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(2040, 0, 1, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 2040, 0, 1));
                    pointList.add(initCollagePoint(1530, 1530, 1, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 1020, 0, 1));
                    pointList.add(initCollagePoint(1530, 1530, 1, 1));
                    pointList.add(initCollagePoint(1020, 3060, 1, 0));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1020, 3060, 1, 0));
                    pointList.add(initCollagePoint(1530, 1530, 1, 1));
                    pointList.add(initCollagePoint(3060, 2040, 0, 1));
                    pointList.add(initCollagePoint(3060, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_n_1",
                            WBImageRes.FitType.TITLE, "template/g4_n_1.png", infoList,
                            roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // A slanted left slot bounded by the line from (2040, 0) to (1020, 3060),
                    // beside three rows split at y 1020 and 2040; the row corners at x 1699 and
                    // 1359 lie close to that line, where x = 2040 - y / 3.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(2040, 0));
                    pointList.add(initCollagePoint(1020, 3060));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(2040, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 1020));
                    pointList.add(initCollagePoint(1699, 1020));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1699, 1020));
                    pointList.add(initCollagePoint(3060, 1020));
                    pointList.add(initCollagePoint(3060, 2040));
                    pointList.add(initCollagePoint(1359, 2040));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1359, 2040));
                    pointList.add(initCollagePoint(3060, 2040));
                    pointList.add(initCollagePoint(3060, 3059));
                    pointList.add(initCollagePoint(1020, 3059));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_n_2",
                            WBImageRes.FitType.TITLE, "template/g4_n_2.png", infoList,
                            roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Three boxes across the top, about 770 wide, over one wide bottom box 2680 by
                    // 1400.
                    pointList.add(initCollagePoint(190, 140));
                    pointList.add(initCollagePoint(960, 140));
                    pointList.add(initCollagePoint(960, 1410));
                    pointList.add(initCollagePoint(190, 1410));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1150, 140));
                    pointList.add(initCollagePoint(1910, 140));
                    pointList.add(initCollagePoint(1910, 1410));
                    pointList.add(initCollagePoint(1150, 1410));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(2100, 140));
                    pointList.add(initCollagePoint(2870, 140));
                    pointList.add(initCollagePoint(2870, 1410));
                    pointList.add(initCollagePoint(2100, 1410));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);

                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(190, 1530));
                    pointList.add(initCollagePoint(2870, 1530));
                    pointList.add(initCollagePoint(2870, 2930));
                    pointList.add(initCollagePoint(190, 2930));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g4X_5", WBImageRes.FitType.TITLE,
                            "template/Artboard4_5.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Four full-height columns 765 wide, a quarter of 3060 each, with their splits
                    // tagged 1 to 3 in the first number.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(765, 0, 1, 0));
                    pointList.add(initCollagePoint(765, 3060, 1, 0));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(765, 0, 1, 0));
                    pointList.add(initCollagePoint(1530, 0, 2, 0));
                    pointList.add(initCollagePoint(1530, 3060, 2, 0));
                    pointList.add(initCollagePoint(765, 3060, 1, 0));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1530, 0, 2, 0));
                    pointList.add(initCollagePoint(2295, 0, 3, 0));
                    pointList.add(initCollagePoint(2295, 3060, 3, 0));
                    pointList.add(initCollagePoint(1530, 3060, 2, 0));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);

                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(2295, 0, 3, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(2295, 3060, 3, 0));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_5",
                            WBImageRes.FitType.TITLE, "template/g4_5.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Four full-width rows 765 tall, with their splits tagged 1 to 3 in the second
                    // number.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 765, 0, 1));
                    pointList.add(initCollagePoint(0, 765, 0, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 765, 0, 1));
                    pointList.add(initCollagePoint(3060, 765, 0, 1));
                    pointList.add(initCollagePoint(3060, 1530, 0, 2));
                    pointList.add(initCollagePoint(0, 1530, 0, 2));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 1530, 0, 2));
                    pointList.add(initCollagePoint(3060, 1530, 0, 2));
                    pointList.add(initCollagePoint(3060, 2295, 0, 3));
                    pointList.add(initCollagePoint(0, 2295, 0, 3));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);

                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 2295, 0, 3));
                    pointList.add(initCollagePoint(3060, 2295, 0, 3));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_6",
                            WBImageRes.FitType.TITLE, "template/g4_6.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // A 2040 square at the top left, two 1020 squares stacked to its right, and a
                    // full-width bottom band. Tags identify a split, not its order: second tag 2
                    // marks y 1020 and 1 marks y 2040.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(2040, 0, 1, 0));
                    pointList.add(initCollagePoint(2040, 2040, 1, 1));
                    pointList.add(initCollagePoint(0, 2040, 0, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(2040, 0, 1, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 1020, 0, 2));
                    pointList.add(initCollagePoint(2040, 1020, 1, 2));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(2040, 1020, 1, 2));
                    pointList.add(initCollagePoint(3060, 1020, 0, 2));
                    pointList.add(initCollagePoint(3060, 2040, 0, 1));
                    pointList.add(initCollagePoint(2040, 2040, 1, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 2040, 0, 1));
                    pointList.add(initCollagePoint(3060, 2040, 0, 1));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_9",
                            WBImageRes.FitType.TITLE, "template/g4_9.png", infoList, roundRadius,count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // A full-width top row 1020 tall, then two 1020 squares stacked on the left
                    // beside a 2040 square.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 1020, 0, 1));
                    pointList.add(initCollagePoint(0, 1020, 0, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 1020, 0, 1));
                    pointList.add(initCollagePoint(1020, 1020, 1, 1));
                    pointList.add(initCollagePoint(1020, 2040, 1, 2));
                    pointList.add(initCollagePoint(0, 2040, 0, 2));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 2040, 0, 2));
                    pointList.add(initCollagePoint(1020, 2040, 1, 2));
                    pointList.add(initCollagePoint(1020, 3060, 1, 0));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1020, 1020, 1, 1));
                    pointList.add(initCollagePoint(3060, 1020, 0, 1));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(1020, 3060, 1, 0));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_10",
                            WBImageRes.FitType.TITLE, "template/g4_10.png", infoList, roundRadius,count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Three 1020 squares across the top over a 3060 by 2040 bottom slot.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(1020, 0, 1, 0));
                    pointList.add(initCollagePoint(1020, 1020, 1, 1));
                    pointList.add(initCollagePoint(0, 1020, 0, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1020, 0, 1, 0));
                    pointList.add(initCollagePoint(2040, 0, 2, 0));
                    pointList.add(initCollagePoint(2040, 1020, 2, 1));
                    pointList.add(initCollagePoint(1020, 1020, 1, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(2040, 0, 2, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 1020, 0, 1));
                    pointList.add(initCollagePoint(2040, 1020, 2, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 1020, 0, 1));
                    pointList.add(initCollagePoint(3060, 1020, 0, 1));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_11",
                            WBImageRes.FitType.TITLE, "template/g4_11.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Four 765-wide slanted columns whose tops alternate between y 0 and 578 and
                    // bottoms between 2482 and 3060, with 578 = 3060 - 2482.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(765, 578));
                    pointList.add(initCollagePoint(765, 3060));
                    pointList.add(initCollagePoint(0, 2482));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(765, 578));
                    pointList.add(initCollagePoint(1530, 0));
                    pointList.add(initCollagePoint(1530, 2482));
                    pointList.add(initCollagePoint(765, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1530, 0));
                    pointList.add(initCollagePoint(2295, 578));
                    pointList.add(initCollagePoint(2295, 3060));
                    pointList.add(initCollagePoint(1530, 2482));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(2295, 578));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 2482));
                    pointList.add(initCollagePoint(2295, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_n_4",
                            WBImageRes.FitType.TITLE, "template/g4_n_4.png", infoList, roundRadius,count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // A tall left box 1180 by 2740 beside three boxes about 1140 by 800; the
                    // middle one is shifted left to x 1530.
                    pointList.add(initCollagePoint(180, 160));
                    pointList.add(initCollagePoint(1360, 160));
                    pointList.add(initCollagePoint(1360, 2900));
                    pointList.add(initCollagePoint(180, 2900));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1750, 160));
                    pointList.add(initCollagePoint(2890, 160));
                    pointList.add(initCollagePoint(2890, 960));
                    pointList.add(initCollagePoint(1750, 960));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1530, 1130));
                    pointList.add(initCollagePoint(2680, 1130));
                    pointList.add(initCollagePoint(2680, 1930));
                    pointList.add(initCollagePoint(1530, 1930));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1750, 2100));
                    pointList.add(initCollagePoint(2880, 2100));
                    pointList.add(initCollagePoint(2880, 2900));
                    pointList.add(initCollagePoint(1750, 2900));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g4X_1", WBImageRes.FitType.TITLE,
                            "template/Artboard4_1.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // A 765 top band, two middle halves 1530 tall split at x = 1530, and a 765
                    // bottom band.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 765, 0, 1));
                    pointList.add(initCollagePoint(0, 765, 0, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 765, 0, 1));
                    pointList.add(initCollagePoint(1530, 765, 1, 1));
                    pointList.add(initCollagePoint(1530, 2295, 1, 2));
                    pointList.add(initCollagePoint(0, 2295, 0, 2));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1530, 765, 1, 1));
                    pointList.add(initCollagePoint(3060, 765, 0, 1));
                    pointList.add(initCollagePoint(3060, 2295, 0, 2));
                    pointList.add(initCollagePoint(1530, 2295, 1, 2));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 2295, 0, 2));
                    pointList.add(initCollagePoint(3060, 2295, 0, 2));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_12", WBImageRes.FitType.TITLE,
                            "template/g4_12.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // A column split at x 1224, with the left column split at y 1836 and the right
                    // at y 1224; 1224 is 0.4 of 3060 and 1836 is 0.6.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(1224, 0, 1, 0));
                    pointList.add(initCollagePoint(1224, 1836, 1, 1));
                    pointList.add(initCollagePoint(0, 1836, 0, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 1836, 0, 1));
                    pointList.add(initCollagePoint(1224, 1836, 1, 1));
                    pointList.add(initCollagePoint(1224, 3060, 1, 0));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1224, 0, 1, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 1224, 0, 2));
                    pointList.add(initCollagePoint(1224, 1224, 1, 2));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1224, 1224, 1, 2));
                    pointList.add(initCollagePoint(3060, 1224, 0, 2));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(1224, 3060, 1, 0));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_13", WBImageRes.FitType.TITLE,
                            "template/g4_13.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // A row split at y 1530, with the top row split at x 1836 and the bottom row
                    // at x 1224, tagged 1 and 2 in the first number.
                    pointList.add(initCollagePoint(0, 0));
                    pointList.add(initCollagePoint(1836, 0, 1, 0));
                    pointList.add(initCollagePoint(1836, 1530, 1, 1));
                    pointList.add(initCollagePoint(0, 1530, 0, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1836, 0, 1, 0));
                    pointList.add(initCollagePoint(3060, 0));
                    pointList.add(initCollagePoint(3060, 1530, 0, 1));
                    pointList.add(initCollagePoint(1836, 1530, 1, 1));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(0, 1530, 0, 1));
                    pointList.add(initCollagePoint(1224, 1530, 2, 1));
                    pointList.add(initCollagePoint(1224, 3060, 2, 0));
                    pointList.add(initCollagePoint(0, 3060));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1224, 1530, 2, 1));
                    pointList.add(initCollagePoint(3060, 1530, 0, 1));
                    pointList.add(initCollagePoint(3060, 3060));
                    pointList.add(initCollagePoint(1224, 3060, 2, 0));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_14", WBImageRes.FitType.TITLE,
                            "template/g4_14.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    // A two-by-two grid of 984 squares at 371 to 1355 and 1704 to 2688 on each
                    // axis, leaving a 349 gap between them.
                    pointList = initCollagePoints(371, 1355, 371, 1355);
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);

                    pointList = initCollagePoints(1704, 2688, 371, 1355);
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);

                    pointList = initCollagePoints(371, 1355, 1704, 2688);
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);

                    pointList = initCollagePoints(1704, 2688, 1704, 2688);
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);

                    resList.add(initNormalItem("g4_n_10",
                            WBImageRes.FitType.TITLE, "template/g4_n_10.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // Four masked boxes listed top-left, bottom-right, top-right, bottom-left,
                    // with mask files numbered 1, 4, 2 and 3 in that order.
                    pointList.add(initCollagePoint(226, 90));
                    pointList.add(initCollagePoint(1202, 90));
                    pointList.add(initCollagePoint(1202, 1491));
                    pointList.add(initCollagePoint(226, 1491));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing,
                            "template/mask/4/g4_n_5/mask1.png", mContext);
                    infoList.add(info);

                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1904, 1595));
                    pointList.add(initCollagePoint(2834, 1595));
                    pointList.add(initCollagePoint(2834, 2971));
                    pointList.add(initCollagePoint(1904, 2971));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing,
                            "template/mask/4/g4_n_5/mask4.png", mContext);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1683, 90));
                    pointList.add(initCollagePoint(2868, 90));
                    pointList.add(initCollagePoint(2868, 1485));
                    pointList.add(initCollagePoint(1683, 1485));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing,
                            "template/mask/4/g4_n_5/mask2.png", mContext);
                    infoList.add(info);
                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(226, 1586));
                    pointList.add(initCollagePoint(1349, 1586));
                    pointList.add(initCollagePoint(1349, 2969));
                    pointList.add(initCollagePoint(226, 2969));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing,
                            "template/mask/4/g4_n_5/mask3.png", mContext);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_n_5",
                            WBImageRes.FitType.TITLE, "template/g4_n_5.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    pointList = new ArrayList<LibCollagePoint>();
                    // A two-by-two grid of boxes about 1130 across with a 250 gap from 1400 to
                    // 1650 on each axis.
                    pointList.add(initCollagePoint(270, 270));
                    pointList.add(initCollagePoint(1400, 270));
                    pointList.add(initCollagePoint(1400, 1400));
                    pointList.add(initCollagePoint(270, 1400));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);

                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1650, 270));
                    pointList.add(initCollagePoint(2780, 270));
                    pointList.add(initCollagePoint(2780, 1430));
                    pointList.add(initCollagePoint(1650, 1430));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);

                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(270, 1650));
                    pointList.add(initCollagePoint(1400, 1650));
                    pointList.add(initCollagePoint(1400, 2810));
                    pointList.add(initCollagePoint(270, 2810));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);

                    pointList = new ArrayList<LibCollagePoint>();
                    pointList.add(initCollagePoint(1650, 1650));
                    pointList.add(initCollagePoint(2780, 1650));
                    pointList.add(initCollagePoint(2780, 2780));
                    pointList.add(initCollagePoint(1650, 2780));
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g4X_2", WBImageRes.FitType.TITLE,
                            "template/Artboard4_2.png", infoList, roundRadius, count, frameWidth));

                    infoList = new ArrayList<LibCollageInfo>();
                    // A two-by-two grid of 1221 squares, for example x 252 to 1473 and y 256 to
                    // 1477 for the first.
                    pointList = initCollagePoints(252, 1473, 256, 1477);
                    info = new LibCollageInfo(pointList,0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_11/img_1.png", mContext);
                    infoList.add(info);
                    pointList = initCollagePoints(1583, 2804, 256, 1477);
                    info = new LibCollageInfo(pointList,0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_11/img_1.png", mContext);
                    infoList.add(info);
                    pointList = initCollagePoints(252, 1473, 1583, 2804);
                    info = new LibCollageInfo(pointList,0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_11/img_1.png", mContext);
                    infoList.add(info);
                    pointList = initCollagePoints(1583, 2804, 1583, 2804);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_11/img_1.png", mContext);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_n_11", WBImageRes.FitType.TITLE,
                            "template/g4_n_11.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    // A tall left box, x 330 to 1314 and y 394 to 2708, beside three 984 by 600
                    // boxes; the middle one is offset right to x 1812.
                    pointList = initCollagePoints(330, 1314, 394, 2708);
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = initCollagePoints(1552, 2536, 400, 1000);
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);

                    pointList = initCollagePoints(1812, 2796, 1256, 1856);
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    pointList = initCollagePoints(1552, 2536, 2101, 2701);
                    info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_n_13",
                            WBImageRes.FitType.TITLE, "template/g4_n_13.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    // Another two-by-two grid of about 1221 squares, each slot given the same
                    // four-argument mask form as g4_n_11.
                    pointList = initCollagePoints(254, 1475, 255, 1476);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_12/img_1.png", mContext);
                    infoList.add(info);
                    pointList = initCollagePoints(1584, 2805, 255, 1476);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_12/img_1.png", mContext);
                    infoList.add(info);
                    pointList = initCollagePoints(254, 1476, 1583, 2804);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_12/img_1.png", mContext);
                    infoList.add(info);
                    pointList = initCollagePoints(1584, 2805, 1583, 2804);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_12/img_1.png", mContext);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_n_12", WBImageRes.FitType.TITLE,
                            "template/g4_n_12.png", infoList, roundRadius, count, frameWidth));
                    count++;

                    infoList = new ArrayList<LibCollageInfo>();
                    // Four masked boxes with masks img_1 to img_4, arranged two over two; the
                    // lower-left box reaches down to y 2926.
                    pointList = initCollagePoints(433, 1529, 305, 1570);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_14/img_1.png", mContext);
                    infoList.add(info);
                    pointList = initCollagePoints(1505, 2626, 306, 1571);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_14/img_2.png", mContext);
                    infoList.add(info);
                    pointList = initCollagePoints(431, 1490, 1590, 2926);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_14/img_3.png", mContext);
                    infoList.add(info);
                    pointList = initCollagePoints(1609, 2627, 1628, 2858);
                    info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                            "template/mask/4/g4_n_14/img_4.png", mContext);
                    infoList.add(info);
                    resList.add(initNormalItem("g4_n_14", WBImageRes.FitType.TITLE,
                            "template/g4_n_14.png", infoList, roundRadius, count, frameWidth));

                    count++;
                    // The closing shape items: g4p_3 to g4p_7 pass ratio tag "2" and g4p_10 to
                    // g4p_22 pass "3".
                    resList.add(initShapeItem(
                            "g4p_3", "template/4/3/", 4, 1, "2", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g4p_4", "template/4/4/", 4, 1, "2", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g4p_5", "template/4/5/", 4, 1, "2", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g4p_6", "template/4/6/", 4, 1, "2", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g4p_7", "template/4/7/", 4, 1, "2", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g4p_10", "template/4/10/", 4, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g4p_11", "template/4/11/", 4, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g4p_12", "template/4/12/", 4, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g4p_13", "template/4/13/", 4, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g4p_14", "template/4/14/", 4, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g4p_15", "template/4/15/", 4, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g4p_16", "template/4/16/", 4, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g4p_17", "template/4/17/", 4, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g4p_18", "template/4/18/", 4, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g4p_19", "template/4/19/", 4, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g4p_20", "template/4/20/", 4, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g4p_21", "template/4/21/", 4, 1, "3", frameWidth, roundRadius));
                    count++;
                    resList.add(initShapeItem(
                            "g4p_22", "template/4/22/", 4, 1, "3", frameWidth, roundRadius));
                    // Case 4 ends with 62 items: thirteen from the loop, twenty-six normal layouts
                    // and twenty-three g4p shape items.
                    return;
                case 5:
                    // A new ManyPhotoTemplateManager is created for each call and handed this same
                    // resList and mContext. The list was just cleared, so whatever ends up in it
                    // for categories 5 to 9 comes from that call.
                    new ManyPhotoTemplateManager(mContext).with5ImageTpl(resList, mContext, spacing, frameWidth, roundRadius, 0);
                    return;

                case 6:
                    new ManyPhotoTemplateManager(mContext).with6ImageTpl(resList, mContext, spacing, frameWidth, roundRadius, 0);
                    return;
                case 7:
                    new ManyPhotoTemplateManager(mContext).with7ImageTpl(resList, mContext, spacing, frameWidth, roundRadius, 0);
                    return;
                case 8:
                    new ManyPhotoTemplateManager(mContext).with8ImageTpl(resList, mContext, spacing, frameWidth, roundRadius, 0);
                    return;
                case 9:
                    new ManyPhotoTemplateManager(mContext).with9ImageTpl(resList, mContext, spacing, frameWidth, roundRadius, 0);
                    return;
                case 10:
                    // Categories 10 to 20 add only shape items, each with photoAmount equal to the
                    // category number and ratio tag "gN"; for 10 the folders run template/10/1/ to
                    // /10/, and getRes(0) then returns g10_1.
                    resList.add(initShapeItem(
                            "g10_1", "template/10/1/", 10, 1, "g10", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g10_2", "template/10/2/", 10, 1, "g10", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g10_3", "template/10/3/", 10, 1, "g10", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g10_4", "template/10/4/", 10, 1, "g10", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g10_5", "template/10/5/", 10, 1, "g10", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g10_6", "template/10/6/", 10, 1, "g10", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g10_7", "template/10/7/", 10, 1, "g10", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g10_8", "template/10/8/", 10, 1, "g10", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g10_9", "template/10/9/", 10, 1, "g10", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g10_10", "template/10/10/", 10, 1, "g10", frameWidth, roundRadius));
                    return;
                case 11:
                    // Insertion order, not the number in the name, decides positions: g11_8 is
                    // added fourth, so getRes(3) returns it, and g11_9 is last at index 8 of 9.
                    resList.add(initShapeItem(
                            "g11_1", "template/11/1/", 11, 1, "g11", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g11_2", "template/11/2/", 11, 1, "g11", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g11_3", "template/11/3/", 11, 1, "g11", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g11_8", "template/11/8/", 11, 1, "g11", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g11_4", "template/11/4/", 11, 1, "g11", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g11_5", "template/11/5/", 11, 1, "g11", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g11_6", "template/11/6/", 11, 1, "g11", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g11_7", "template/11/7/", 11, 1, "g11", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g11_9", "template/11/9/", 11, 1, "g11", frameWidth, roundRadius));
                    return;
                case 12:
                    // g12_9 is added third, at index 2, ahead of g12_3 to g12_8; the category ends
                    // with 9 items.
                    resList.add(initShapeItem(
                            "g12_1", "template/12/1/", 12, 1, "g12", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g12_2", "template/12/2/", 12, 1, "g12", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g12_9", "template/12/9/", 12, 1, "g12", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g12_3", "template/12/3/", 12, 1, "g12", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g12_4", "template/12/4/", 12, 1, "g12", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g12_5", "template/12/5/", 12, 1, "g12", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g12_6", "template/12/6/", 12, 1, "g12", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g12_7", "template/12/7/", 12, 1, "g12", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g12_8", "template/12/8/", 12, 1, "g12", frameWidth, roundRadius));
                    return;
                case 13:
                    // From category 13 on, folder numbers have two digits while names do not:
                    // g13_1 reads template/13/01/icon.png. Items passed 0 instead of frameWidth
                    // get 0 as both outer frame width and frame width.
                    resList.add(initShapeItem(
                            "g13_1", "template/13/01/", 13, 1, "g13", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g13_2", "template/13/02/", 13, 1, "g13", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g13_3", "template/13/03/", 13, 1, "g13", frameWidth, roundRadius));
                    // g13_16, g13_14, g13_18 and g13_20 follow the first three and pass 0 as their
                    // frame width.
                    resList.add(initShapeItem(
                            "g13_16", "template/13/16/", 13, 1, "g13", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g13_14", "template/13/14/", 13, 1, "g13", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g13_18", "template/13/18/", 13, 1, "g13", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g13_20", "template/13/20/", 13, 1, "g13", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g13_4", "template/13/04/", 13, 1, "g13", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g13_5", "template/13/05/", 13, 1, "g13", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g13_6", "template/13/06/", 13, 1, "g13", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g13_7", "template/13/07/", 13, 1, "g13", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g13_8", "template/13/08/", 13, 1, "g13", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g13_9", "template/13/09/", 13, 1, "g13", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g13_10", "template/13/10/", 13, 1, "g13", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g13_11", "template/13/11/", 13, 1, "g13", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g13_12", "template/13/12/", 13, 1, "g13", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g13_13", "template/13/13/", 13, 1, "g13", frameWidth, roundRadius));
                    // The last three, g13_15, g13_17 and g13_19, also pass 0, making 20 items for
                    // category 13.
                    resList.add(initShapeItem(
                            "g13_15", "template/13/15/", 13, 1, "g13", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g13_17", "template/13/17/", 13, 1, "g13", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g13_19", "template/13/19/", 13, 1, "g13", 0, roundRadius));
                    return;
                case 14:
                    // Category 14 adds 24 items; g14_21 keeps frameWidth while g14_22 to g14_24
                    // and g14_16 to g14_20 pass 0.
                    resList.add(initShapeItem(
                            "g14_1", "template/14/01/", 14, 1, "g14", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g14_2", "template/14/02/", 14, 1, "g14", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g14_3", "template/14/03/", 14, 1, "g14", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g14_21", "template/14/21/", 14, 1, "g14", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g14_22", "template/14/22/", 14, 1, "g14", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g14_23", "template/14/23/", 14, 1, "g14", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g14_24", "template/14/24/", 14, 1, "g14", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g14_4", "template/14/04/", 14, 1, "g14", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g14_5", "template/14/05/", 14, 1, "g14", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g14_6", "template/14/06/", 14, 1, "g14", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g14_7", "template/14/07/", 14, 1, "g14", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g14_8", "template/14/08/", 14, 1, "g14", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g14_15", "template/14/15/", 14, 1, "g14", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g14_16", "template/14/16/", 14, 1, "g14", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g14_17", "template/14/17/", 14, 1, "g14", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g14_18", "template/14/18/", 14, 1, "g14", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g14_19", "template/14/19/", 14, 1, "g14", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g14_20", "template/14/20/", 14, 1, "g14", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g14_9", "template/14/09/", 14, 1, "g14", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g14_10", "template/14/10/", 14, 1, "g14", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g14_11", "template/14/11/", 14, 1, "g14", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g14_12", "template/14/12/", 14, 1, "g14", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g14_13", "template/14/13/", 14, 1, "g14", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g14_14", "template/14/14/", 14, 1, "g14", frameWidth, roundRadius));
                    return;
                case 15:
                    // Category 15 adds 20 items; g15_15 to g15_20 pass 0 as frame width and the
                    // rest pass frameWidth.
                    resList.add(initShapeItem(
                            "g15_1", "template/15/01/", 15, 1, "g15", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g15_2", "template/15/02/", 15, 1, "g15", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g15_3", "template/15/03/", 15, 1, "g15", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g15_16", "template/15/16/", 15, 1, "g15", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g15_17", "template/15/17/", 15, 1, "g15", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g15_18", "template/15/18/", 15, 1, "g15", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g15_19", "template/15/19/", 15, 1, "g15", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g15_4", "template/15/04/", 15, 1, "g15", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g15_5", "template/15/05/", 15, 1, "g15", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g15_6", "template/15/06/", 15, 1, "g15", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g15_7", "template/15/07/", 15, 1, "g15", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g15_8", "template/15/08/", 15, 1, "g15", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g15_9", "template/15/09/", 15, 1, "g15", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g15_10", "template/15/10/", 15, 1, "g15", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g15_11", "template/15/11/", 15, 1, "g15", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g15_12", "template/15/12/", 15, 1, "g15", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g15_13", "template/15/13/", 15, 1, "g15", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g15_14", "template/15/14/", 15, 1, "g15", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g15_15", "template/15/15/", 15, 1, "g15", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g15_20", "template/15/20/", 15, 1, "g15", 0, roundRadius));
                    return;
                case 16:
                    // Category 16 adds 24 items; g16_24 and g16_19 keep frameWidth, while g16_15
                    // to g16_18 and g16_20 to g16_23 pass 0.
                    resList.add(initShapeItem(
                            "g16_1", "template/16/01/", 16, 1, "g16", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g16_2", "template/16/02/", 16, 1, "g16", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g16_3", "template/16/03/", 16, 1, "g16", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g16_24", "template/16/24/", 16, 1, "g16", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g16_22", "template/16/22/", 16, 1, "g16", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g16_17", "template/16/17/", 16, 1, "g16", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g16_18", "template/16/18/", 16, 1, "g16", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g16_4", "template/16/04/", 16, 1, "g16", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g16_5", "template/16/05/", 16, 1, "g16", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g16_6", "template/16/06/", 16, 1, "g16", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g16_7", "template/16/07/", 16, 1, "g16", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g16_8", "template/16/08/", 16, 1, "g16", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g16_13", "template/16/13/", 16, 1, "g16", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g16_14", "template/16/14/", 16, 1, "g16", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g16_15", "template/16/15/", 16, 1, "g16", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g16_16", "template/16/16/", 16, 1, "g16", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g16_19", "template/16/19/", 16, 1, "g16", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g16_9", "template/16/09/", 16, 1, "g16", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g16_10", "template/16/10/", 16, 1, "g16", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g16_11", "template/16/11/", 16, 1, "g16", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g16_12", "template/16/12/", 16, 1, "g16", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g16_20", "template/16/20/", 16, 1, "g16", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g16_21", "template/16/21/", 16, 1, "g16", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g16_23", "template/16/23/", 16, 1, "g16", 0, roundRadius));
                    return;
                case 17:
                    // Category 17 adds 18 items; g17_13 to g17_18 pass 0 as frame width.
                    resList.add(initShapeItem(
                            "g17_1", "template/17/01/", 17, 1, "g17", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g17_2", "template/17/02/", 17, 1, "g17", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g17_3", "template/17/03/", 17, 1, "g17", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g17_4", "template/17/04/", 17, 1, "g17", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g17_15", "template/17/15/", 17, 1, "g17", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g17_16", "template/17/16/", 17, 1, "g17", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g17_17", "template/17/17/", 17, 1, "g17", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g17_13", "template/17/13/", 17, 1, "g17", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g17_5", "template/17/05/", 17, 1, "g17", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g17_6", "template/17/06/", 17, 1, "g17", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g17_7", "template/17/07/", 17, 1, "g17", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g17_8", "template/17/08/", 17, 1, "g17", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g17_9", "template/17/09/", 17, 1, "g17", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g17_10", "template/17/10/", 17, 1, "g17", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g17_11", "template/17/11/", 17, 1, "g17", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g17_12", "template/17/12/", 17, 1, "g17", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g17_14", "template/17/14/", 17, 1, "g17", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g17_18", "template/17/18/", 17, 1, "g17", 0, roundRadius));
                    return;
                case 18:
                    // Category 18 adds 22 items; g18_15 to g18_22 pass 0 as frame width.
                    resList.add(initShapeItem(
                            "g18_1", "template/18/01/", 18, 1, "g18", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g18_2", "template/18/02/", 18, 1, "g18", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g18_3", "template/18/03/", 18, 1, "g18", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g18_20", "template/18/20/", 18, 1, "g18", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g18_21", "template/18/21/", 18, 1, "g18", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g18_22", "template/18/22/", 18, 1, "g18", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g18_19", "template/18/19/", 18, 1, "g18", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g18_4", "template/18/04/", 18, 1, "g18", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g18_5", "template/18/05/", 18, 1, "g18", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g18_6", "template/18/06/", 18, 1, "g18", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g18_7", "template/18/07/", 18, 1, "g18", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g18_8", "template/18/08/", 18, 1, "g18", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g18_15", "template/18/15/", 18, 1, "g18", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g18_16", "template/18/16/", 18, 1, "g18", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g18_17", "template/18/17/", 18, 1, "g18", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g18_18", "template/18/18/", 18, 1, "g18", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g18_9", "template/18/09/", 18, 1, "g18", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g18_10", "template/18/10/", 18, 1, "g18", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g18_11", "template/18/11/", 18, 1, "g18", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g18_12", "template/18/12/", 18, 1, "g18", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g18_13", "template/18/13/", 18, 1, "g18", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g18_14", "template/18/14/", 18, 1, "g18", frameWidth, roundRadius));
                    return;
                case 19:
                    // Category 19 adds 22 items; g19_15 to g19_22 pass 0 as frame width.
                    resList.add(initShapeItem(
                            "g19_1", "template/19/01/", 19, 1, "g19", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g19_2", "template/19/02/", 19, 1, "g19", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g19_3", "template/19/03/", 19, 1, "g19", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g19_16", "template/19/16/", 19, 1, "g19", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g19_17", "template/19/17/", 19, 1, "g19", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g19_19", "template/19/19/", 19, 1, "g19", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g19_18", "template/19/18/", 19, 1, "g19", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g19_4", "template/19/04/", 19, 1, "g19", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g19_5", "template/19/05/", 19, 1, "g19", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g19_6", "template/19/06/", 19, 1, "g19", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g19_7", "template/19/07/", 19, 1, "g19", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g19_8", "template/19/08/", 19, 1, "g19", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g19_20", "template/19/20/", 19, 1, "g19", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g19_21", "template/19/21/", 19, 1, "g19", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g19_22", "template/19/22/", 19, 1, "g19", 0, roundRadius));
                    resList.add(initShapeItem(
                            "g19_9", "template/19/09/", 19, 1, "g19", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g19_10", "template/19/10/", 19, 1, "g19", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g19_11", "template/19/11/", 19, 1, "g19", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g19_12", "template/19/12/", 19, 1, "g19", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g19_13", "template/19/13/", 19, 1, "g19", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g19_14", "template/19/14/", 19, 1, "g19", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g19_15", "template/19/15/", 19, 1, "g19", 0, roundRadius));
                    return;
                case 20:
                    // Category 20 adds six items, g20_1 to g20_6, all with frameWidth.
                    resList.add(initShapeItem(
                            "g20_1", "template/20/01/", 20, 1, "g20", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g20_2", "template/20/02/", 20, 1, "g20", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g20_3", "template/20/03/", 20, 1, "g20", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g20_4", "template/20/04/", 20, 1, "g20", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g20_5", "template/20/05/", 20, 1, "g20", frameWidth, roundRadius));
                    resList.add(initShapeItem(
                            "g20_6", "template/20/06/", 20, 1, "g20", frameWidth, roundRadius));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Appends the two-photo templates to resList and returns the final count. With a start of 0 on
     * an empty list, each count passed to initNormalItem equals the index the item takes, and the
     * returned 57 is the index of the last of 58 items.
     */
    private int withTwoImageTpl(int spacing, int frameWidth, int roundRadius, int count) {
        // This infoList is the one g2_2 fills; pointList is reallocated before its first use.
        List<LibCollageInfo> infoList = new ArrayList<LibCollageInfo>();
        List<LibCollagePoint> pointList = new ArrayList<LibCollagePoint>();
        LibCollageInfo info;

        // Fourteen shape items, g2_28 to g2_41 from shape_template/2/1/ to /14/, come first and
        // take indexes 0 to 13 when count starts at 0.
        for (int i = 1; i <= 14; i++) {
            String name = String.format(Locale.ENGLISH, "g2_%d", 27 + i);
            String folder = String.format(Locale.ENGLISH, "shape_template/2/%d/", i);
            resList.add(initShapeItem(
                    name, folder, 2, 1, "2", frameWidth, roundRadius));
            count++;
        }

        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(0, 0));
        // Left and right halves split at x = 1530. Slots in this method without a mask pass
        // roundRadius as their first number, except g2_n_1, g2_n_2 and g2_n_3, which pass 10.
        pointList.add(initCollagePoint(1530, 0, 1, 0));
        pointList.add(initCollagePoint(1530, 3060, 1, 0));
        pointList.add(initCollagePoint(0, 3060));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(1530, 0, 1, 0));
        pointList.add(initCollagePoint(3060, 0));
        pointList.add(initCollagePoint(3060, 3060));
        pointList.add(initCollagePoint(1530, 3060, 1, 0));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        // Icon files are numbered by position in this method, not by item name: g2_2 uses
        // icon/02.png and g2_1 below uses 01.png.
        resList.add(initNormalItem("g2_2", WBImageRes.FitType.TITLE,
                "template/2/icon/02.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(0, 0));
        // Top and bottom halves split at y = 1530, tagged 1 in the second number.
        pointList.add(initCollagePoint(3060, 0));
        pointList.add(initCollagePoint(3060, 1530, 0, 1));
        pointList.add(initCollagePoint(0, 1530, 0, 1));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(0, 1530, 0, 1));
        pointList.add(initCollagePoint(3060, 1530, 0, 1));
        pointList.add(initCollagePoint(3060, 3060));
        pointList.add(initCollagePoint(0, 3060));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        resList.add(initNormalItem(
                "g2_1",
                WBImageRes.FitType.TITLE,
                "template/2/icon/01.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        // A 1243 by 1430 box at (243, 793) beside a circle-masked square from x 1386 to 2820 and y
        // 794 to 2228, 1434 per side.
        pointList.add(initCollagePoint(243, 793));
        pointList.add(initCollagePoint(1486, 793));
        pointList.add(initCollagePoint(1486, 2223));
        pointList.add(initCollagePoint(243, 2223));
        info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                "template/mask/2/g2_7/img2_7_1.png", mContext);
        infoList.add(info);
        pointList = initCollagePoints(1386, 2820, 794, 2228);
        info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                "template/mask/mask_circle.png", mContext);
        infoList.add(info);
        resList.add(initNormalItem("g2_7",
                WBImageRes.FitType.TITLE, "template/2/icon/03.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        // x 178 to 1589, y 985 to 2221 on the left and x 1380 to 2876, y 817 to 2253 on the right;
        // the two overlap between x 1380 and 1589.
        pointList = initCollagePoints(178, 1589, 985, 2221);
        info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                "template/mask/2/g2_8/img2_8_1.png", mContext);
        infoList.add(info);
        pointList = initCollagePoints(1380, 2876, 817, 2253);
        info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                "template/mask/2/g2_8/img2_8_2.png", mContext);
        infoList.add(info);
        resList.add(initNormalItem(
                "g2_8",
                WBImageRes.FitType.TITLE,
                "template/2/icon/04.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(0, 0));
        // A split along the line from (2040, 0) to (1020, 3060); both of its ends carry first tag
        // 1 even though their x values differ.
        pointList.add(initCollagePoint(2040, 0, 1, 0));
        pointList.add(initCollagePoint(1020, 3060, 1, 0));
        pointList.add(initCollagePoint(0, 3060));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(2040, 0, 1, 0));
        pointList.add(initCollagePoint(3060, 0));
        pointList.add(initCollagePoint(3060, 3060));
        pointList.add(initCollagePoint(1020, 3060, 1, 0));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        resList.add(initNormalItem(
                "g2_n_15",
                WBImageRes.FitType.TITLE,
                "template/2/icon/05.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(0, 0));
        // The mirrored slant, from (1020, 0) down to (2040, 3060), with the same tags.
        pointList.add(initCollagePoint(1020, 0, 1, 0));
        pointList.add(initCollagePoint(2040, 3060, 1, 0));
        pointList.add(initCollagePoint(0, 3060));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(1020, 0, 1, 0));
        pointList.add(initCollagePoint(3060, 0));
        pointList.add(initCollagePoint(3060, 3060));
        pointList.add(initCollagePoint(2040, 3060, 1, 0));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        resList.add(initNormalItem(
                "g2_n_16",
                WBImageRes.FitType.TITLE,
                "template/2/icon/06.png", infoList, roundRadius, count, frameWidth));
        // These five shape items are added with no count++ between them; the six increments below
        // cover g2_n_16 and these five, taking count from 19 to 25 for g2_13.
        resList.add(initShapeItem(
                "g2_24", "template/2/3/", 2, 1, "2", frameWidth, roundRadius));
        resList.add(initShapeItem(
                "g2p_7", "template/2/7/", 2, 1, "2", frameWidth, roundRadius));
        resList.add(initShapeItem(
                "g2p_8", "template/2/8/", 2, 1, "2", frameWidth, roundRadius));
        resList.add(initShapeItem(
                "g2p_9", "template/2/9/", 2, 1, "2", frameWidth, roundRadius));
        resList.add(initShapeItem(
                "g2p_10", "template/2/10/", 2, 1, "2", frameWidth, roundRadius));
        // After these six steps count is 25, equal to the number of items already in the list
        // before g2_13 is added.
        count++;
        count++;
        count++;
        count++;
        count++;
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        // A box at x 479 to 1472, y 896 to 2791 on the left and one at x 1593 to 2584, y 271 to
        // 2165 on the right, offset vertically.
        pointList = initCollagePoints(479, 1472, 896, 2791);
        info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                "template/mask/2/g2_13/img2_13_1.png", mContext);
        infoList.add(info);
        pointList = initCollagePoints(1593, 2584, 271, 2165);
        info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                "template/mask/2/g2_13/img2_13_2.png", mContext);
        infoList.add(info);
        resList.add(initNormalItem(
                "g2_13",
                WBImageRes.FitType.TITLE,
                "template/2/icon/12.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        // Two wide boxes about 1894 across: the upper one at x 934 to 2828, y 474 to 1567, and the
        // lower one at x 232 to 2126, y 1594 to 2587.
        pointList = initCollagePoints(934, 2828, 474, 1567);
        info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                "template/mask/2/g2_14/img2_14_1.png", mContext);
        infoList.add(info);
        pointList = initCollagePoints(232, 2126, 1594, 2587);
        info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                "template/mask/2/g2_14/img2_14_2.png", mContext);
        infoList.add(info);
        resList.add(initNormalItem(
                "g2_14",
                WBImageRes.FitType.TITLE,
                "template/2/icon/13.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(0, 0));
        pointList.add(initCollagePoint(3060, 0));
        // A slanted horizontal split from (0, 1020) to (3060, 2040); both ends share second tag 1.
        pointList.add(initCollagePoint(3060, 2040, 0, 1));
        pointList.add(initCollagePoint(0, 1020, 0, 1));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(0, 1020, 0, 1));
        pointList.add(initCollagePoint(3060, 2040, 0, 1));
        pointList.add(initCollagePoint(3060, 3060));
        pointList.add(initCollagePoint(0, 3060));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        resList.add(initNormalItem(
                "g2_n_13",
                WBImageRes.FitType.TITLE,
                "template/2/icon/14.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(0, 0));
        pointList.add(initCollagePoint(3060, 0));
        // The opposite slant, from (0, 2040) up to (3060, 1020).
        pointList.add(initCollagePoint(3060, 1020, 0, 1));
        pointList.add(initCollagePoint(0, 2040, 0, 1));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(0, 2040, 0, 1));
        pointList.add(initCollagePoint(3060, 1020, 0, 1));
        pointList.add(initCollagePoint(3060, 3060));
        pointList.add(initCollagePoint(0, 3060));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        resList.add(initNormalItem(
                "g2_n_14",
                WBImageRes.FitType.TITLE,
                "template/2/icon/15.png", infoList, roundRadius, count, frameWidth));
        count++;


        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        // Two 1970 by 1230 boxes, the top one starting at x 240 and the bottom one at x 830, so
        // their x ranges overlap from 830 to 2210.
        pointList.add(initCollagePoint(240, 200));
        pointList.add(initCollagePoint(2210, 200));
        pointList.add(initCollagePoint(2210, 1430));
        pointList.add(initCollagePoint(240, 1430));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(830, 1630));
        pointList.add(initCollagePoint(2800, 1630));
        pointList.add(initCollagePoint(2800, 2860));
        pointList.add(initCollagePoint(830, 2860));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        resList.add(initNormalItem("g2_n_x",
                WBImageRes.FitType.TITLE, "template/2/icon/16.png", infoList, roundRadius,count,frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        // Two boxes sharing the heart mask path: 2208 by 1919 at (108, 208) and 1268 by 1146 at
        // (1682, 1723), overlapping the lower right of the first.
        pointList.add(initCollagePoint(108, 208));
        pointList.add(initCollagePoint(2316, 208));
        pointList.add(initCollagePoint(2316, 2127));
        pointList.add(initCollagePoint(108, 2127));
        info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                "template/mask/mask_heart1.png", mContext);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(1682, 1723));
        pointList.add(initCollagePoint(2950, 1723));
        pointList.add(initCollagePoint(2950, 2869));
        pointList.add(initCollagePoint(1682, 2869));
        info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                "template/mask/mask_heart1.png", mContext);
        infoList.add(info);
        resList.add(initNormalItem("g2_n_7",
                WBImageRes.FitType.TITLE, "template/2/icon/17.png", infoList, roundRadius, count, frameWidth));
        count++;


        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        // A full-grid background with an 847 framed square at (1744, 1744) in the lower right.
        pointList.add(initCollagePoint(0, 0));
        pointList.add(initCollagePoint(3060, 0));
        pointList.add(initCollagePoint(3060, 3060));
        pointList.add(initCollagePoint(0, 3060));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(1744, 1744));
        pointList.add(initCollagePoint(2591, 1744));
        pointList.add(initCollagePoint(2591, 2591));
        pointList.add(initCollagePoint(1744, 2591));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        info.setIsShowFrame(true);
        info.setIsCanCorner(false);
        infoList.add(info);
        resList.add(initNormalItem("g2_n_8",
                WBImageRes.FitType.TITLE, "template/2/icon/18.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        // The same background with the centred diamond used in g3_n_4, half-diagonals 1190.
        pointList.add(initCollagePoint(0, 0));
        pointList.add(initCollagePoint(3060, 0));
        pointList.add(initCollagePoint(3060, 3060));
        pointList.add(initCollagePoint(0, 3060));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(1530, 340));
        pointList.add(initCollagePoint(2720, 1530));
        pointList.add(initCollagePoint(1530, 2720));
        pointList.add(initCollagePoint(340, 1530));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        info.setIsShowFrame(true);
        info.setIsCanCorner(false);
        infoList.add(info);
        resList.add(initNormalItem("g2_n_9",
                WBImageRes.FitType.TITLE, "template/2/icon/19.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(0, 0));
        pointList.add(initCollagePoint(3060, 0));
        pointList.add(initCollagePoint(3060, 3060));
        pointList.add(initCollagePoint(0, 3060));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        // A three-point slot: an inverted triangle from (398, 760) and (2662, 760) down to (1530,
        // 2720), symmetric about x = 1530 with 1132 on each side.
        pointList.add(initCollagePoint(398, 760));
        pointList.add(initCollagePoint(2662, 760));
        pointList.add(initCollagePoint(1530, 2720));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        resList.add(initNormalItem("g2_n_10",
                WBImageRes.FitType.TITLE, "template/2/icon/20.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(0, 0));
        pointList.add(initCollagePoint(3060, 0));
        pointList.add(initCollagePoint(3060, 3060));
        pointList.add(initCollagePoint(0, 3060));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        // A framed hexagon centred on x = 1530 with vertical sides at 450 and 2610, 1080 from
        // centre, and top and bottom vertices at y 284 and 2777.
        pointList.add(initCollagePoint(450, 906));
        pointList.add(initCollagePoint(1530, 284));
        pointList.add(initCollagePoint(2610, 906));
        pointList.add(initCollagePoint(2610, 2154));
        pointList.add(initCollagePoint(1530, 2777));
        pointList.add(initCollagePoint(450, 2154));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        info.setIsShowFrame(true);
        info.setIsCanCorner(false);
        infoList.add(info);
        resList.add(initNormalItem(
                "g2_n_11",
                WBImageRes.FitType.TITLE,
                "template/2/icon/21.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(0, 0));
        pointList.add(initCollagePoint(3060, 0));
        pointList.add(initCollagePoint(3060, 3060));
        pointList.add(initCollagePoint(0, 3060));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        // An eight-point slot whose dip at (1530, 776) and lowest point at (1530, 2756) sit on the
        // centre line; it shares six vertices with the two side slots of g3_n_6, such as (926,
        // 475) and (2674, 1740).
        pointList.add(initCollagePoint(386, 932));
        pointList.add(initCollagePoint(926, 475));
        pointList.add(initCollagePoint(1530, 776));
        pointList.add(initCollagePoint(2133, 475));
        pointList.add(initCollagePoint(2674, 932));
        pointList.add(initCollagePoint(2674, 1740));
        pointList.add(initCollagePoint(1530, 2756));
        pointList.add(initCollagePoint(386, 1740));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        resList.add(initNormalItem("g2_n_12",
                WBImageRes.FitType.TITLE, "template/2/icon/22.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        // Two halves split at x = 1530 whose outer edges slant by 682 at the top and 582 at the
        // bottom, since 3060 - 2478 = 582.
        pointList.add(initCollagePoint(0, 682));
        pointList.add(initCollagePoint(1530, 0));
        pointList.add(initCollagePoint(1530, 2478));
        pointList.add(initCollagePoint(0, 3060));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(1530, 0));
        pointList.add(initCollagePoint(3060, 682));
        pointList.add(initCollagePoint(3060, 3060));
        pointList.add(initCollagePoint(1530, 2478));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        resList.add(initNormalItem("g2_n_6",
                WBImageRes.FitType.TITLE, "template/2/icon/23.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        // Two full-width masked bands, y 0 to 1872 and 1188 to 3060, overlapping by 684 in the
        // middle.
        pointList.add(initCollagePoint(0, 0));
        pointList.add(initCollagePoint(3060, 0));
        pointList.add(initCollagePoint(3060, 1872));
        pointList.add(initCollagePoint(0, 1872));
        info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                "template/mask/2/g2_n_4/img1.png", mContext);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(0, 1188));
        pointList.add(initCollagePoint(3060, 1188));
        pointList.add(initCollagePoint(3060, 3060));
        pointList.add(initCollagePoint(0, 3060));
        info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                "template/mask/2/g2_n_4/img2.png", mContext);
        infoList.add(info);
        resList.add(initNormalItem(
                "g2_n_4",
                WBImageRes.FitType.TITLE,
                "template/2/icon/24.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        // The same overlap turned vertical: x 0 to 1872 and 1188 to 3060.
        pointList.add(initCollagePoint(0, 0));
        pointList.add(initCollagePoint(1872, 0));
        pointList.add(initCollagePoint(1872, 3060));
        pointList.add(initCollagePoint(0, 3060));
        info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                "template/mask/2/g2_n_5/1.png", mContext);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(1188, 0));
        pointList.add(initCollagePoint(3060, 0));
        pointList.add(initCollagePoint(3060, 3060));
        pointList.add(initCollagePoint(1188, 3060));
        info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                "template/mask/2/g2_n_5/2.png", mContext);
        infoList.add(info);
        resList.add(initNormalItem("g2_n_5",
                WBImageRes.FitType.TITLE, "template/2/icon/25.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        // The g2_n_x boxes with their offsets swapped: the top one now starts at x 830 and the
        // bottom one at 240.
        pointList.add(initCollagePoint(830, 200));
        pointList.add(initCollagePoint(2800, 200));
        pointList.add(initCollagePoint(2800, 1430));
        pointList.add(initCollagePoint(830, 1430));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(240, 1630));
        pointList.add(initCollagePoint(2210, 1630));
        pointList.add(initCollagePoint(2210, 2860));
        pointList.add(initCollagePoint(240, 2860));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        resList.add(initNormalItem(
                "g2_x_2",
                WBImageRes.FitType.TITLE,
                "template/2/icon/26.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        // Two 1250 by 1980 boxes, the left one lower at y 880 to 2860 and the right one higher at
        // y 210 to 2190.
        pointList.add(initCollagePoint(170, 880));
        pointList.add(initCollagePoint(1420, 880));
        pointList.add(initCollagePoint(1420, 2860));
        pointList.add(initCollagePoint(170, 2860));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(1610, 210));
        pointList.add(initCollagePoint(2860, 210));
        pointList.add(initCollagePoint(2860, 2190));
        pointList.add(initCollagePoint(1610, 2190));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        resList.add(initNormalItem(
                "g2_x_3",
                WBImageRes.FitType.TITLE,
                "template/2/icon/27.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        // The reverse of g2_x_3: the left box sits high at y 210 to 2190 and the right box low at
        // y 940 to 2920.
        pointList.add(initCollagePoint(180, 210));
        pointList.add(initCollagePoint(1430, 210));
        pointList.add(initCollagePoint(1430, 2190));
        pointList.add(initCollagePoint(180, 2190));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(1640, 940));
        pointList.add(initCollagePoint(2890, 940));
        pointList.add(initCollagePoint(2890, 2920));
        pointList.add(initCollagePoint(1640, 2920));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        resList.add(initNormalItem("g2_x_4",
                WBImageRes.FitType.TITLE, "template/2/icon/28.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        // Two tall boxes side by side, y 290 to 2810, separated by a 200 gap from x 1440 to 1640;
        // the left is 1220 wide and the right 1200.
        pointList.add(initCollagePoint(220, 290));
        pointList.add(initCollagePoint(1440, 290));
        pointList.add(initCollagePoint(1440, 2810));
        pointList.add(initCollagePoint(220, 2810));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(1640, 290));
        pointList.add(initCollagePoint(2840, 290));
        pointList.add(initCollagePoint(2840, 2810));
        pointList.add(initCollagePoint(1640, 2810));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        resList.add(initNormalItem(
                "g2_x_6",
                WBImageRes.FitType.TITLE,
                "template/2/icon/29.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        // Two 2540 by 1250 boxes stacked, separated by a 190 gap from y 1430 to 1620.
        pointList.add(initCollagePoint(260, 180));
        pointList.add(initCollagePoint(2800, 180));
        pointList.add(initCollagePoint(2800, 1430));
        pointList.add(initCollagePoint(260, 1430));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(260, 1620));
        pointList.add(initCollagePoint(2800, 1620));
        pointList.add(initCollagePoint(2800, 2870));
        pointList.add(initCollagePoint(260, 2870));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        resList.add(initNormalItem("g2_x_10",
                WBImageRes.FitType.TITLE, "template/2/icon/30.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        // The top slot runs down the left edge, across a zigzag between y 1310 and 1747 in x steps
        // of about 3060 / 7 = 437, then up the right edge. Points given true go through the
        // three-argument initCollagePoint, which flags them.
        pointList.add(initCollagePoint(0, 0));
        pointList.add(initCollagePoint(0, 1310));

        // Only some zigzag vertices are flagged in this slot: (437, 1747), (874, 1310), (2620,
        // 1310) and (3060, 1747).
        pointList.add(initCollagePoint(437, 1747, true));

        pointList.add(initCollagePoint(874, 1310, true));
        pointList.add(initCollagePoint(1310, 1747));
        pointList.add(initCollagePoint(1747, 1310));
        pointList.add(initCollagePoint(2184, 1747));

        pointList.add(initCollagePoint(2620, 1310, true));

        pointList.add(initCollagePoint(3060, 1747, true));
        pointList.add(initCollagePoint(3060, 0));
        info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        // The bottom slot traces the same zigzag from the left but flags a different set: (0,
        // 1310), (437, 1747), (2184, 1747) and (2620, 1310).
        pointList.add(initCollagePoint(0, 3060));
        pointList.add(initCollagePoint(0, 1310, true));
        pointList.add(initCollagePoint(437, 1747, true));
        pointList.add(initCollagePoint(874, 1310));
        pointList.add(initCollagePoint(1310, 1747));
        pointList.add(initCollagePoint(1747, 1310));
        pointList.add(initCollagePoint(2184, 1747, true));

        pointList.add(initCollagePoint(2620, 1310, true));

        pointList.add(initCollagePoint(3060, 1747));
        pointList.add(initCollagePoint(3060, 3060));
        info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
        infoList.add(info);
        resList.add(initNormalItem("g2_n_1",
                WBImageRes.FitType.TITLE, "template/2/icon/31.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        // A staircase of 765 steps, one quarter of 3060, from (765, 3060) up to (3060, 765)
        // divides the grid into two slots.
        pointList.add(initCollagePoint(0, 0));
        pointList.add(initCollagePoint(0, 3060));

        pointList.add(initCollagePoint(765, 3060, true));

        pointList.add(initCollagePoint(765, 2295, true));
        pointList.add(initCollagePoint(1530, 2295));
        pointList.add(initCollagePoint(1530, 1530));
        pointList.add(initCollagePoint(2295, 1530));

        pointList.add(initCollagePoint(2295, 765, true));

        pointList.add(initCollagePoint(3060, 765, true));
        pointList.add(initCollagePoint(3060, 0));
        info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        // The lower-right slot follows the same steps; its flagged points are (765, 2295), (1530,
        // 2295), (2295, 1530) and (2295, 765).
        pointList.add(initCollagePoint(765, 3060));

        pointList.add(initCollagePoint(765, 2295, true));

        pointList.add(initCollagePoint(1530, 2295, true));

        pointList.add(initCollagePoint(1530, 1530));

        pointList.add(initCollagePoint(2295, 1530, true));

        pointList.add(initCollagePoint(2295, 765, true));

        pointList.add(initCollagePoint(3060, 765));
        pointList.add(initCollagePoint(3060, 3060));
        info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
        infoList.add(info);
        resList.add(initNormalItem("g2_n_2",
                WBImageRes.FitType.TITLE, "template/2/icon/32.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        // Coordinates here are on a 1024 grid and scaled by initCollagePoint1024: 256, 512, 768
        // and 1024 become 765, 1530, 2295 and 3060, giving a staircase that mirrors g2_n_2.
        pointList.add(initCollagePoint1024(0, 0));
        pointList.add(initCollagePoint1024(1024, 0));
        pointList.add(initCollagePoint1024(1024, 1024));

        pointList.add(initCollagePoint1024(768, 1024, true));

        pointList.add(initCollagePoint1024(768, 768, true));
        pointList.add(initCollagePoint1024(512, 768));
        pointList.add(initCollagePoint1024(512, 512));
        pointList.add(initCollagePoint1024(256, 512));

        pointList.add(initCollagePoint1024(256, 256, true));

        pointList.add(initCollagePoint1024(0, 256, true));
        info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        // The second slot is the lower-left region under the steps, flagging (256, 256), (256,
        // 512), (512, 768) and (768, 768) in 1024 units.
        pointList.add(initCollagePoint1024(0, 256));

        pointList.add(initCollagePoint1024(256, 256, true));

        pointList.add(initCollagePoint1024(256, 512, true));
        pointList.add(initCollagePoint1024(512, 512));

        pointList.add(initCollagePoint1024(512, 768, true));

        pointList.add(initCollagePoint1024(768, 768, true));
        pointList.add(initCollagePoint1024(768, 1024));

        pointList.add(initCollagePoint1024(0, 1024));
        info = new LibCollageInfo(pointList, 10, frameWidth, spacing);
        infoList.add(info);
        resList.add(initNormalItem("g2_n_3",
                WBImageRes.FitType.TITLE, "template/2/icon/33.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        // Read as x1, x2, y1, y2: a full-width box at y 61 to 1725 and a box at x 60 to 2998, y
        // 1365 to 3007, overlapping from y 1365 to 1725.
        pointList = initCollagePoints(60, 3001, 61, 1725);
        info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                "template/mask/2/g2_9/img2_9_1.png", mContext);
        infoList.add(info);
        pointList = initCollagePoints(60, 2998, 1365, 3007);
        info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                "template/mask/2/g2_9/img2_9_2.png", mContext);
        infoList.add(info);
        resList.add(initNormalItem("g2_9",
                WBImageRes.FitType.TITLE, "template/2/icon/34.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        // The vertical counterpart: x 59 to 1691 and x 1346 to 3007, both close to full height,
        // overlapping between x 1346 and 1691.
        pointList = initCollagePoints(59, 1691, 59, 2998);
        info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                "template/mask/2/g2_10/img2_10_1.png", mContext);
        infoList.add(info);
        pointList = initCollagePoints(1346, 3007, 60, 2999);
        info = new LibCollageInfo(pointList, 0, frameWidth, frameWidth,
                "template/mask/2/g2_10/img2_10_2.png", mContext);
        infoList.add(info);
        resList.add(initNormalItem(
                "g2_10",
                WBImageRes.FitType.TITLE,
                "template/2/icon/35.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(0, 0));
        pointList.add(initCollagePoint(3060, 0));
        pointList.add(initCollagePoint(3060, 3060));
        pointList.add(initCollagePoint(0, 3060));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        // Equal ranges make a 917 framed square at (582, 582) over the full-grid background.
        pointList = initCollagePoints(582, 1499, 582, 1499);
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        info.setIsShowFrame(true);
        info.setIsCanCorner(false);
        infoList.add(info);
        resList.add(initNormalItem("g2_18",
                WBImageRes.FitType.TITLE, "template/2/icon/36.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(0, 0));
        pointList.add(initCollagePoint(3060, 0));
        pointList.add(initCollagePoint(3060, 3060));
        pointList.add(initCollagePoint(0, 3060));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        // A larger framed square, 1145 per side from 957 to 2102, centred at 1529.5 on both axes.
        pointList = initCollagePoints(957, 2102, 957, 2102);
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        info.setIsShowFrame(true);
        info.setIsCanCorner(false);
        infoList.add(info);
        resList.add(initNormalItem("g2_19",
                WBImageRes.FitType.TITLE, "template/2/icon/37.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        // A 1530 square in the top-left quarter, then an L-shaped six-point slot covering the
        // other three quarters.
        pointList = initCollagePoints(0, 1530, 0, 1530);
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(1530, 0));
        pointList.add(initCollagePoint(3060, 0));
        pointList.add(initCollagePoint(3060, 3060));
        pointList.add(initCollagePoint(0, 3060));
        pointList.add(initCollagePoint(0, 1530));
        pointList.add(initCollagePoint(1530, 1530));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        resList.add(initNormalItem("g2_20",
                WBImageRes.FitType.TITLE, "template/2/icon/38.png", infoList, roundRadius, count, frameWidth));
        count++;

        infoList = new ArrayList<LibCollageInfo>();
        // The inverse of g2_20: an L-shaped slot covering all but the bottom-right quarter, and
        // that quarter as a separate square.
        pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(0, 0));
        pointList.add(initCollagePoint(3060, 0));
        pointList.add(initCollagePoint(3060, 1530));
        pointList.add(initCollagePoint(1530, 1530));
        pointList.add(initCollagePoint(1530, 3060));
        pointList.add(initCollagePoint(0, 3060));
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        pointList = initCollagePoints(1530, 3060, 1530, 3060);
        info = new LibCollageInfo(pointList, roundRadius, frameWidth, spacing);
        infoList.add(info);
        resList.add(initNormalItem("g2_21",
                WBImageRes.FitType.TITLE, "template/2/icon/39.png", infoList, roundRadius, count, frameWidth));
        count++;
        // The last five shape items come from template/2/1/, /2/, /4/, /5/ and /6/; template/2/3/
        // was already used for g2_24.
        resList.add(initShapeItem(
                "g2_22", "template/2/1/", 2, 1, "2", frameWidth, roundRadius));
        count++;
        resList.add(initShapeItem(
                "g2_23", "template/2/2/", 2, 1, "2", frameWidth, roundRadius));
        count++;
        resList.add(initShapeItem(
                "g2_25", "template/2/4/", 2, 1, "2", frameWidth, roundRadius));
        count++;
        resList.add(initShapeItem(
                "g2_26", "template/2/5/", 2, 1, "2", frameWidth, roundRadius));
        count++;
        resList.add(initShapeItem(
                "g2_27", "template/2/6/", 2, 1, "2", frameWidth, roundRadius));
        // g2_27 is added without a following increment, so with a start of 0 the value returned is
        // 57, its index, one less than the 58 items added.
        return count;
    }

    /**
     * Builds a point with no tags or flags. Adding 0.5 and truncating leaves any non-negative int
     * below 2^24 unchanged, so 3060 stays 3060; a negative input such as -5 becomes -4, because
     * the cast rounds toward zero.
     */
    protected LibCollagePoint initCollagePoint(int x, int y) {
        LibCollagePoint collagePoint = new LibCollagePoint();
        collagePoint.setOriPoint(new Point((int) (x * 1.0f + 0.5f), (int) (y * 1.0f + 0.5f)));
        return collagePoint;
    }

    /**
     * Stores x and y as given, with no rounding step, and records both tags. In this class the
     * first tag is shared by points on the same split between columns, even a slanted one as in
     * g2_n_15, and the second by points on the same split between rows, numbered 1, 2, 3 per
     * split.
     */
    protected LibCollagePoint initCollagePoint(int x, int y, int h, int v) {
        LibCollagePoint temp = new LibCollagePoint();
        temp.setOriPoint(new Point(x, y));
        temp.sethLineMode(h);
        temp.setvLineMode(v);
        return temp;
    }

    /**
     * Rounds like the two-argument form; true marks the point with setIsOutRectLinePoint(1), while
     * false leaves that setter uncalled. The zigzag and staircase templates use it.
     */
    protected LibCollagePoint initCollagePoint(int x, int y, boolean hor) {
        LibCollagePoint temp = new LibCollagePoint();
        Point p = new Point((int) (x * 1.0f + 0.5f), (int) (y * 1.0f + 0.5f));
        if (hor)
            temp.setIsOutRectLinePoint(1);
        temp.setOriPoint(p);
        return temp;
    }

    /**
     * Argument order is x1, x2, y1, y2, both x values first. Returns the four untagged corners
     * clockwise from (x1, y1); (371, 1355, 371, 1355) gives a 984 square at (371, 371). Passing x1
     * greater than x2 reverses the winding order.
     */
    protected List<LibCollagePoint> initCollagePoints(
            int x1, int x2, int y1, int y2) {
        List<LibCollagePoint> pointList = new ArrayList<LibCollagePoint>();
        pointList.add(initCollagePoint(x1, y1));
        pointList.add(initCollagePoint(x2, y1));
        pointList.add(initCollagePoint(x2, y2));
        pointList.add(initCollagePoint(x1, y2));
        return pointList;
    }

    /**
     * Scales a 1024-unit coordinate by about 3060 / 1024 and rounds half up: 256 maps to 765, 512
     * to 1530, 768 to 2295 and 1024 to 3060.
     */
    protected LibCollagePoint initCollagePoint1024(int x, int y) {
        LibCollagePoint collagePoint = new LibCollagePoint();
        collagePoint.setOriPoint(new Point((int) (x * 2.9882812f + 0.5f), (int) (y * 2.9882812f + 0.5f)));
        return collagePoint;
    }

    /**
     * Same scaling as the two-argument form, plus the setIsOutRectLinePoint(1) flag when hor is
     * true.
     */
    protected LibCollagePoint initCollagePoint1024(int x, int y, boolean hor) {
        LibCollagePoint temp = new LibCollagePoint();
        Point p = new Point((int) (x * 2.9882812f + 0.5f), (int) (y * 2.9882812f + 0.5f));
        if (hor)
            temp.setIsOutRectLinePoint(1);
        temp.setOriPoint(p);
        return temp;
    }

    /**
     * Like the two-argument initCollagePoint, including the rounding, but also calls
     * setIsArcPoint(true) before storing the point.
     */
    protected LibCollagePoint initArcCollagePoint(int x, int y) {
        LibCollagePoint temp = new LibCollagePoint();
        temp.setIsArcPoint(true);
        temp.setOriPoint(new Point((int) (x * 1.0f + 0.5f), (int) (y * 1.0f + 0.5f)));
        return temp;
    }

    /**
     * Builds a shape-mode item whose icon and puzzle paths are rootPath plus icon.png and
     * TemplateInfo.xml, so template/10/1/ gives template/10/1/icon.png. innerFrameWidth becomes
     * both the outer frame width and the frame width, while the inner frame width is set to 0;
     * photoAmount is stored as given.
     */
    LibTemplateRes initShapeItem(String name, String rootPath, int photoAmount, int category, String ratioTag, int innerFrameWidth, int roundRadius) {
        LibTemplateRes item = new LibTemplateRes();
        item.setContext(mContext);
        item.setName(name);
        item.setRootPath(rootPath);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setPhotoAmount(photoAmount);
        // Plain concatenation, so rootPath needs its trailing slash: without it template/10/1
        // would yield template/10/1icon.png.
        item.setIconFileName(rootPath + "icon.png");
        item.setPuzzlePath(rootPath + "TemplateInfo.xml");
        item.setLocation(WBRes.LocationType.ASSERT);
        item.setOutFrameWidth(innerFrameWidth);
        item.setInnerFrameWidth(0);
        item.setRoundRadius(roundRadius);
        item.setFrameWidth(innerFrameWidth);
        item.setMode(LibTemplateRes.TemplateModeEnum.TEMPLATE_MODE_SHAPE);
        return item;
    }

    /**
     * Delegates to getRes_2, so the WBRes returned is either a LibTemplateRes from resList or
     * null.
     */
    public WBRes getRes(String name) {
        return getRes_2(name);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public LibTemplateRes getRes(int position) {
        // Returns null for an empty list; any other position that is negative or at least
        // getCount() makes ArrayList.get throw IndexOutOfBoundsException.
        if (resList == null || resList.size() <= 0)
            return null;

        return resList.get(position);
    }

    /**
     * Returns false for every name without consulting resList; a lookup by name goes through
     * getRes_2, which returns null when nothing matches.
     */
    public boolean isRes(String name) {
        return false;
    }

    /**
     * Affects only category 1 builds that run afterwards; items already in resList keep the
     * geometry computed from the earlier values. Zero values stored here are not replaced, unlike
     * the 300 by 400 default the four-argument constructor applies.
     */
    public void setCustomRes(int w, int h) {
        customResWidth = w;
        customResHeight = h;
    }

    /**
     * 初始化常规模板
     */
    protected LibTemplateRes initNormalItem(String name, WBImageRes.FitType fitType, String icon,
                                            List<LibCollageInfo> infoList, int roundRadius,
                                            int category, int innerFrameWidth) {
        // Builds a normal-mode item from the given slot list. One icon path serves as both icon
        // and image, each marked as an asset location, and innerFrameWidth fills the outer, inner
        // and general frame widths. No photo amount, root path or puzzle path is set.
        LibTemplateRes item = new LibTemplateRes();
        item.setName(name);
        item.setIconFileName(icon);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setOutFrameWidth(innerFrameWidth);
        item.setInnerFrameWidth(innerFrameWidth);
        // Every caller in this class allocates a new infoList per template, so no list passed here
        // is reused or cleared later by this class.
        item.setCollageInfo(infoList);
        item.setRoundRadius(roundRadius);
        item.setFrameWidth(innerFrameWidth);
        item.setImage(icon);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setScaleType(fitType);
        item.setContext(mContext);
        item.setMode(LibTemplateRes.TemplateModeEnum.TEMPLATE_MODE_NORMAL);
        return item;
    }

    /**
     * Linear scan in insertion order that returns the first item whose name compares equal;
     * compareTo returning 0 matches exactly when equals would for non-null strings. A null
     * argument or an item with a null name throws NullPointerException, and no match returns null.
     */
    public LibTemplateRes getRes_2(String name) {
        for (int i = 0; i < resList.size(); ++i) {
            LibTemplateRes item = resList.get(i);
            if (item.getName().compareTo(name) == 0)
                return item;
        }
        return null;
    }

    public List<LibTemplateRes> getResList() {
        // Returns the manager's own list, not a copy; the next initCollageTemplateList call clears
        // and refills it in place, and callers holding it see that change.
        return resList;
    }

}
