/*
 * Fills a caller's list with collage templates in a fixed order, one method per photo count, each
 * taking the list and a running index. Entries whose cells are in code come from initAssetItem,
 * fed block lists that the initCollagePoint helpers build point by point. Folder entries come from
 * initItem, which attaches the constructor's context. Each block gets a fresh point list and each
 * template a fresh block list, because LibCollageInfo and LibTemplateRes keep the very list they
 * are handed. The five-, six- and seven-photo methods return an int computed from index; the
 * eight- and nine-photo methods return nothing.
 */
package com.bramerel.suit.collage.widget.template;

import android.content.Context;
import android.graphics.Point;

import com.bramerel.suit.collage.collage.LibCollageInfo;
import com.bramerel.suit.collage.collage.LibCollagePoint;
import com.bramerel.suit.collage.collage.LibTemplateRes;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;


/**
 * Builds the built-in collage templates for five to nine photos and appends them to a list the
 * caller supplies. The five-photo entries other than g5_n_0, plus g6_n_1 and g6_n_2, list their
 * blocks in code on a 3060 by 3060 grid. The others carry only an asset folder, an icon path and a
 * TemplateInfo.xml path.
 */
public class ManyPhotoTemplateManager {


    /**
     * Given to every entry built by initItem. with5ImageTpl and with6ImageTpl use their own
     * context argument for g5_n_0 and for masked blocks instead.
     */
    private Context mContext;

    public ManyPhotoTemplateManager(Context context) {
        mContext = context;
    }

    /**
     * Makes a point on the 3060 grid and sets no line modes, so both keep whatever LibCollagePoint
     * starts with. The templates below use it for outer corners and for every point of templates
     * that set no modes, such as g5_22 and g5_24.
     */
    protected LibCollagePoint initCollagePoint(int x, int y) {
        // Each call creates a new LibCollagePoint and a new Point, so blocks that list the same
        // corner hold separate objects. Moving a shared corner means editing every block that
        // lists it.
        LibCollagePoint bl = new LibCollagePoint();
        // Multiplying by 1f and adding 0.5 before the int cast leaves any int from 0 to 16777216
        // unchanged (1530 stays 1530), because floats hold such ints exactly. A negative value
        // shifts, because the cast truncates toward zero: -3 becomes -2.
        Point point = new Point((int) (x * 1f + 0.5f), (int) (y * 1f + 0.5f));
        bl.setOriPoint(point);
        return bl;
    }

    // x and y are given on a 1024 grid and scaled to the 3060 grid
    protected LibCollagePoint initCollagePoint1024(int x, int y) {
        // Like the two-argument form, this leaves both line modes at LibCollagePoint's default of
        // 0. So g5_n_2, g6_n_1 and g6_n_2, the templates built on the 1024 grid, carry no divider
        // numbers. Each call again makes a fresh point.
        LibCollagePoint bl = new LibCollagePoint();
        // Worked values: 1024 gives 3060, 768 gives 2295, 512 gives 1530 and 256 gives 765. 150
        // gives 448 (448.24 plus 0.5, truncated) and 874 gives 2612 (2611.76 plus 0.5). The added
        // 0.5 makes the cast round to nearest for non-negative input.
        Point point = new Point((int) (x * 2.9882812f + 0.5f), (int) (y * 2.9882812f + 0.5f));
        bl.setOriPoint(point);
        return bl;
    }

    /**
     * Unlike the two-argument form, x and y are stored as given, without the float round trip, and
     * both line modes are set. In templates such as g5_10 and g5_14, points on the same divider
     * segment share a non-zero number, and points on the outer border use 0.
     */
    protected LibCollagePoint initCollagePoint(int x, int y, int hLineMode, int vLineMode) {
        LibCollagePoint bl = new LibCollagePoint();
        Point point = new Point(x, y);
        bl.setOriPoint(point);
        // The first mode goes to hLineMode and the second to vLineMode. In g5_14, (1530, 1020, 1,
        // 1) lies on vertical divider 1 at x=1530 and horizontal divider 1 at y=1020, while (1530,
        // 0, 1, 0) on the top border has vLineMode 0.
        bl.sethLineMode(hLineMode);
        bl.setvLineMode(vLineMode);
        return bl;
    }

    /**
     * Builds an entry whose blocks are given in code. The same imageName serves as both icon and
     * image, and both are read from assets. frameWidth is applied as the outer, inner and frame
     * width alike. No context is set here, unlike initItem.
     */
    protected LibTemplateRes initAssetItem(String puzzleKey, WBImageRes.FitType scaleType, String imageName,
                                           List<LibCollageInfo> collageInfos, int roundRadius, int roundWidth, int frameWidth) {
        // A new template is made on each call and keeps collageInfos itself. Each caller in this
        // class hands over a block list built for that template alone and does not touch it again.
        LibTemplateRes puzzleRes = new LibTemplateRes();
        puzzleRes.setName(puzzleKey);
        puzzleRes.setIconFileName(imageName);
        puzzleRes.setIconType(WBRes.LocationType.ASSERT);
        // With frameWidth 20, the outer, inner and frame widths all become 20. roundRadius sets
        // the template's radius, while each block keeps the radius its LibCollageInfo was given,
        // which is 10 or 0 in this class.
        puzzleRes.setOutFrameWidth(frameWidth);
        puzzleRes.setInnerFrameWidth(frameWidth);
        puzzleRes.setCollageInfo(collageInfos);
        puzzleRes.setRoundRadius(roundRadius);
        puzzleRes.setFrameWidth(frameWidth);
        puzzleRes.setImage(imageName);
        puzzleRes.setImageType(WBRes.LocationType.ASSERT);
        // Every call in this class passes FitType.TITLE here.
        puzzleRes.setScaleType(scaleType);

        // The caller appends the returned entry itself; this method touches no list.
        return puzzleRes;
    }

    /**
     * Builds an entry whose layout comes from an asset folder. rootPath is joined directly with
     * "icon.png" and "TemplateInfo.xml", so it must end with "/": "template/6/1/" gives
     * "template/6/1/icon.png". frameWidth becomes the outer, inner and frame width.
     */
    LibTemplateRes initItem(String name, String rootPath, int photoCount, int iconindex, String imgType,
                            int frameWidth,
                            int roundRadius) {
        // Only a folder reference is built. No cells are set, so getCollageInfo returns the empty
        // list LibTemplateRes starts with, and the only layout named is the TemplateInfo.xml path
        // set below.
        LibTemplateRes puzzleRes = new LibTemplateRes();
        puzzleRes.setContext(mContext);
        puzzleRes.setName(name);
        puzzleRes.setRootPath(rootPath);
        puzzleRes.setIconType(WBRes.LocationType.ASSERT);
        // photoCount is stored as given. The six-, seven-, eight- and nine-photo methods pass 6,
        // 7, 8 and 9.
        puzzleRes.setPhotoAmount(photoCount);
        puzzleRes.setIconFileName(rootPath + "icon.png");
        puzzleRes.setPuzzlePath(rootPath + "TemplateInfo.xml");
        // Only entries built here, plus g5_n_0, get a location. initAssetItem sets the icon and
        // image types instead.
        puzzleRes.setLocation(WBRes.LocationType.ASSERT);
        puzzleRes.setOutFrameWidth(frameWidth);
        puzzleRes.setInnerFrameWidth(frameWidth);
        puzzleRes.setRoundRadius(roundRadius);
        puzzleRes.setFrameWidth(frameWidth);
        return puzzleRes;
    }

    //5张
    public int with5ImageTpl(List<LibTemplateRes> list, Context context,
                             int outFrameColor, int frameWidth,
                             int roundRadius, int index) {

        // Appends 24 five-photo entries in a fixed order and returns the incoming index plus 24
        // (23 increments and the final +1). The first entry, g5_n_0, points at an asset folder.
        // The other 23 are built below, all on a 3060 by 3060 square.
        LibTemplateRes mLibTemplateRes = new LibTemplateRes();
        // g5_n_0 is built by hand rather than through initItem, which would make its icon rootPath
        // + "icon.png". This entry's icon, template/5/01.png, lies outside its folder, and the
        // entry takes the method's context argument instead of mContext.
        mLibTemplateRes.setContext(context);
        mLibTemplateRes.setName("g5_n_0");
        mLibTemplateRes.setRootPath("template/mask/5/g_5_h/");
        mLibTemplateRes.setIconType(WBRes.LocationType.ASSERT);
        mLibTemplateRes.setPhotoAmount(5);
        mLibTemplateRes.setIconFileName("template/5/01.png");
        // The puzzle path is rootPath followed by TemplateInfo.xml, the same form initItem
        // produces.
        mLibTemplateRes.setPuzzlePath("template/mask/5/g_5_h/TemplateInfo.xml");
        mLibTemplateRes.setLocation(WBRes.LocationType.ASSERT);
        // These are fixed values: outer width 40, with inner width and radius 0, whatever
        // frameWidth and roundRadius were passed.
        mLibTemplateRes.setOutFrameWidth(40);
        mLibTemplateRes.setInnerFrameWidth(0);
        mLibTemplateRes.setRoundRadius(0);
        mLibTemplateRes.setFrameWidth(40);
        // Entries land in the list in the order they are added, so g5_n_0 is the first five-photo
        // entry and g5_24 the last.
        list.add(mLibTemplateRes);
        // index now counts g5_n_0. Each later entry passes the current value to initAssetItem and
        // then adds one.
        index = index + 1;
        // The square's size is kept as floats, and every coordinate derived from it is cast back
        // to int. With 3000 instead, the thirds would be 1000 and 2000 and the halves 1500.
        // Literal coordinates written into later templates, such as 1224 or 2040, would not follow
        // such a change.
        float imageWidth = 3060;
        float imageHeight = 3060;
        // Both halves are 1530.
        int halfWidth = (int) (imageWidth / 2f);
        int halfHeight = (int) (imageHeight / 2f);
        List<LibCollageInfo> blockList = null;
        blockList = new ArrayList<>();
        List<LibCollagePoint> info = null;
        info = new ArrayList<>();
        // g5_14 has a top row split at x=1530, a full-width band from y=1020 to 2040, and a bottom
        // row split again at x=1530.
        info.add(initCollagePoint(0, 0));
        // The first g5_14 cell is 1530 wide and 1020 tall. In every block of this class the
        // corners run clockwise on screen, where y grows downward. This block starts at its
        // top-left corner.
        info.add(initCollagePoint(halfWidth, 0, 1, 0));
        // The cast binds to imageHeight before the division, so this is integer math: 3060 / 3 =
        // 1020 and, further down, 3060*2/3 = 2040. A size not divisible by 3 would be truncated
        // the same way in every block.
        info.add(initCollagePoint(halfWidth, (int) imageHeight / 3, 1, 1));
        // (0,1020) sits on the left border, hence hLineMode 0, and on horizontal divider 1 at
        // y=1020.
        info.add(initCollagePoint(0, (int) imageHeight / 3, 0, 1));
        // Every unmasked block in this class passes radius 10, then frameWidth, then
        // outFrameColor. The four-argument constructor stores the last two as frameWidth and
        // innerWidth.
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));
        // The top-right cell is 1530 by 1020. It lists (1530,0) and (1530,1020) with the same
        // modes as the first cell, so both sides of the divider carry number 1.
        info = new ArrayList<>();
        info.add(initCollagePoint(halfWidth, 0,1,0));
        info.add(initCollagePoint((int) imageWidth, 0));
        info.add(initCollagePoint((int) imageWidth, (int) imageHeight / 3,0,1));
        info.add(initCollagePoint(halfWidth, (int) imageHeight / 3,1,1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));
        // The middle band is 3060 wide, from y=1020 to y=2040. Its upper edge points carry
        // vLineMode 1 and its lower edge points vLineMode 2.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, (int) imageHeight / 3,0,1));
        info.add(initCollagePoint((int) imageWidth, (int) imageHeight / 3,0,1));
        info.add(initCollagePoint((int) imageWidth, (int) imageHeight*2/3,0,2));
        info.add(initCollagePoint(0, (int) imageHeight*2/3,0,2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom-left cell is 1530 by 1020. Its x=1530 divider is numbered 2, not 1, marking
        // it as a segment separate from the top row's divider, with the band lying between them.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, (int) imageHeight*2/3,0,2));
        info.add(initCollagePoint(halfWidth, (int) imageHeight*2/3,2,2));
        info.add(initCollagePoint(halfWidth, (int) imageHeight,2,0));
        info.add(initCollagePoint(0, (int) imageHeight));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom-right cell mirrors the bottom-left one across x=1530.
        info = new ArrayList<>();
        info.add(initCollagePoint(halfWidth, (int) imageHeight*2/3,2,2));
        info.add(initCollagePoint((int) imageWidth, (int) imageHeight*2/3,0,2));
        info.add(initCollagePoint((int) imageWidth, (int) imageHeight));
        info.add(initCollagePoint(halfWidth, (int) imageHeight,2,0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The icon and the image are both template/5/02.png. The index passed here is the incoming
        // value plus 1.
        mLibTemplateRes = initAssetItem("g5_14", WBImageRes.FitType.TITLE, "template/5/02.png", blockList, roundRadius, index, frameWidth);
        // Appending now keeps g5_14 second in the list, right behind g5_n_0.
        list.add(mLibTemplateRes);

        // From here each template repeats the same steps: raise index, start a fresh block list
        // and a fresh point list, add the blocks, then build and append the entry.
        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();

        // g5_1 has a full-width band down to y=1020, then two rows of two cells, split at x=1530
        // and divided at y=2040.
        info.add(initCollagePoint(0, 0));
        // g5_1's top band is 3060 by 1020. Its top corners come from the two-argument form, so
        // their modes stay 0.
        info.add(initCollagePoint((int) imageWidth, 0));
        info.add(initCollagePoint((int) imageWidth, (int) imageHeight / 3,0,1));
        info.add(initCollagePoint(0, (int) imageHeight / 3,0,1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The middle-left cell is 1530 by 1020, between y=1020 (vLineMode 1) and y=2040 (vLineMode
        // 2).
        info = new ArrayList<>();
        info.add(initCollagePoint(0, (int) imageHeight / 3,0,1));
        info.add(initCollagePoint(halfWidth, (int) imageHeight / 3,1,1));
        info.add(initCollagePoint(halfWidth, (int) imageHeight*2/3,1,2));
        info.add(initCollagePoint(0, (int) imageHeight*2/3,0,2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The middle-right cell's left side, x=1530, uses hLineMode 1, which it shares only with
        // the middle-left cell.
        info = new ArrayList<>();
        info.add(initCollagePoint(halfWidth, (int) imageHeight / 3,1,1));
        info.add(initCollagePoint((int) imageWidth, (int) imageHeight / 3,0,1));
        info.add(initCollagePoint((int) imageWidth, (int) imageHeight*2/3,0,2));
        info.add(initCollagePoint(halfWidth, (int) imageHeight*2/3,1,2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // In the bottom-left cell, x=1530 is numbered 2, so the lower row's divider is a separate
        // segment from the middle row's.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, (int) imageHeight*2/3,0,2));
        info.add(initCollagePoint(halfWidth, (int) imageHeight*2/3,2,2));
        info.add(initCollagePoint(halfWidth, (int) imageHeight,2,0));
        info.add(initCollagePoint(0, (int) imageHeight));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The two bottom cells match g5_14's bottom row point for point.
        info = new ArrayList<>();
        info.add(initCollagePoint(halfWidth, (int) imageHeight*2/3,2,2));
        info.add(initCollagePoint((int) imageWidth, (int) imageHeight*2/3,0,2));
        info.add(initCollagePoint((int) imageWidth, (int) imageHeight));
        info.add(initCollagePoint(halfWidth, (int) imageHeight,2,0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_1", WBImageRes.FitType.TITLE, "template/5/03.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        index = index + 1;

        blockList = new ArrayList<>();
        info = new ArrayList<>();
        // g5_2 has a left column 1224 wide (0.4 of 3060) split at y=1530. Its right column is cut
        // into thirds at y=1020 and 2040.
        info.add(initCollagePoint(0, 0));
        // g5_2's top-left cell is 1224 wide and 1530 tall. 1224 is written as a literal, so it
        // would not follow a change to imageWidth.
        info.add(initCollagePoint(1224, 0,1,0));
        info.add(initCollagePoint(1224, halfHeight, 1,1));
        info.add(initCollagePoint(0, halfHeight,0,1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom-left cell is 1224 by 1530. Its top edge, y=1530, carries vLineMode 1, while
        // the right column's dividers use 2 and 3, so the left and right horizontal dividers are
        // numbered apart.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, halfHeight,0,1));
        info.add(initCollagePoint(1224, halfHeight,1,1));
        info.add(initCollagePoint(1224, (int) imageHeight,1,0));
        info.add(initCollagePoint(0, (int) imageHeight));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The top-right cell is 1836 wide (3060 - 1224) and 1020 tall.
        info = new ArrayList<>();
        info.add(initCollagePoint(1224, 0,1,0));
        info.add(initCollagePoint((int) imageWidth, 0));
        info.add(initCollagePoint((int) imageWidth, (int) imageHeight / 3,0,2));
        info.add(initCollagePoint(1224, (int) imageHeight / 3,1,2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The middle-right cell is 1836 by 1020, between y=1020 (vLineMode 2) and y=2040
        // (vLineMode 3).
        info = new ArrayList<>();
        info.add(initCollagePoint(1224, (int) imageHeight / 3,1,2));
        info.add(initCollagePoint((int) imageWidth, (int) imageHeight / 3,0,2));
        info.add(initCollagePoint((int) imageWidth, (int) imageHeight*2/3,0,3));
        info.add(initCollagePoint(1224, (int) imageHeight*2/3,1,3));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // This is the bottom-right cell. Every point on x=1224 in the five blocks carries
        // hLineMode 1, so the column divider is one segment from top to bottom.
        info = new ArrayList<>();
        info.add(initCollagePoint(1224, (int) imageHeight*2/3,1,3));
        info.add(initCollagePoint((int) imageWidth, (int) imageHeight*2/3,0,3));
        info.add(initCollagePoint((int) imageWidth, (int) imageHeight));
        info.add(initCollagePoint(1224, (int) imageHeight,1,0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_2", WBImageRes.FitType.TITLE, "template/5/04.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();

        // g5_n_3 has four outer blocks around a centre square, each with its own mask asset. The
        // outer blocks pass 0 where unmasked blocks pass 10, and their inner corners sit near
        // (934,934) and (2124,2124).
        info.add(initCollagePoint(0, 0));
        // The top block of g5_n_3 is a trapezoid from the whole top edge down to the inner corners
        // (934,935) and (2123,935). Mask 1.png shapes it further.
        info.add(initCollagePoint((int) (imageWidth), 0));
        info.add(initCollagePoint(2123, 935));
        info.add(initCollagePoint(934, 935));
        // The masked blocks pass frameWidth as the fourth argument as well, so their innerWidth
        // equals frameWidth rather than outFrameColor as in the unmasked blocks.
        blockList.add(new LibCollageInfo(info, 0, frameWidth, frameWidth, "template/mask/5/g5_n_3/1.png", context));

        // The right block runs from the whole right edge in to (2123,2124) and (2122,934), with
        // mask 2.png.
        info = new ArrayList<>();
        info.add(initCollagePoint((int) (imageWidth), 0));
        info.add(initCollagePoint((int) (imageWidth), (int) (imageHeight)));
        info.add(initCollagePoint(2123, 2124));
        // 3060*0.6935 = 2122.1 and 3060*0.3054 = 934.5. The inner cast truncates these to 2122 and
        // 934 before initCollagePoint adds its 0.5, so only the integer part counts.
        info.add(initCollagePoint((int) (imageWidth * 0.6935f), (int) (imageHeight * 0.3054f)));
        blockList.add(new LibCollageInfo(info, 0, frameWidth, frameWidth, "template/mask/5/g5_n_3/2.png", context));

        // The bottom block runs from the inner corners near (934,2123) and (2125,2123) out to the
        // bottom edge, with mask 4.png.
        info = new ArrayList<>();
        // 3060*0.3053 = 934.2 becomes 934, and 3060*0.6940 = 2123.6 becomes 2123.
        info.add(initCollagePoint((int) (imageWidth * 0.3053f), (int) (imageHeight * 0.6940f)));
        info.add(initCollagePoint(2125, 2123));
        info.add(initCollagePoint((int) (imageWidth), (int) (imageHeight)));
        info.add(initCollagePoint((int) (0), (int) (imageHeight)));
        blockList.add(new LibCollageInfo(info, 0, frameWidth, frameWidth, "template/mask/5/g5_n_3/4.png", context));

        // The left block runs from the whole left edge in to (937,935) and (937,2123), with mask
        // 5.png. The inner corners of each block are written on their own rather than shared: here
        // x is 937, against 934 in the top block.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 0));
        info.add(initCollagePoint(937, 935));
        info.add(initCollagePoint(937, 2123));
        info.add(initCollagePoint((int) (0), (int) (imageHeight)));

        blockList.add(new LibCollageInfo(info, 0, frameWidth, frameWidth, "template/mask/5/g5_n_3/5.png", context));

        info = new ArrayList<>();
        // The centre square spans 689 to 2372 on both axes. It reaches past the inner corners
        // (about 934 to 2124) of the four blocks above, so it overlaps them. It is appended after
        // them, with mask 3.png although it is the fifth block.
        info.add(initCollagePoint(689, 689));
        // The centre square is 1683 units wide (2372 - 689).
        info.add(initCollagePoint(2372, 689));
        info.add(initCollagePoint(2372, 2372));
        info.add(initCollagePoint(689, 2372));

        // Like the other four g5_n_3 blocks, it has radius 0 and frameWidth for both widths.
        LibCollageInfo libCollageInfo = new LibCollageInfo(info, 0, frameWidth, frameWidth, "template/mask/5/g5_n_3/3.png", context);
        // Only the overlapping masked centre blocks, here and in g5_n_1, call
        // setIsCanCorner(false). Every other block keeps whatever LibCollageInfo sets.
        libCollageInfo.setIsCanCorner(false);
        // It is added last, so the overlapping centre is the fifth cell in list order.
        blockList.add(libCollageInfo);

        mLibTemplateRes = initAssetItem("g5_n_3", WBImageRes.FitType.TITLE, "template/5/05.png", blockList, roundRadius, index, frameWidth);

        list.add(mLibTemplateRes);


        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();

        // g5_n_1 has four quadrants split at x=1530 and y=1530, each with its own mask asset, plus
        // a centred square with a circle mask.
        info.add(initCollagePoint(0, 0));
        // (int) imageWidth/2 divides after the cast, 3060 / 2 = 1530, while (int) (imageHeight *
        // 0.5f) casts 1530.0f. Both give 1530 here.
        info.add(initCollagePoint((int) imageWidth/2, 0));
        info.add(initCollagePoint((int) (imageWidth * 0.5f), (int) (imageHeight * 0.5f)));
        info.add(initCollagePoint(0, (int) (imageHeight * 0.5f)));
        // The quadrant masks go img2, img3, img4 and img5 for top-left, bottom-left, top-right and
        // bottom-right, the order the blocks are added in. Unlike the g5_n_3 blocks, these masked
        // blocks keep radius 10 and outFrameColor.
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor, "template/mask/5/g_5x/img2.png", context));

        info = new ArrayList<>();
        // (int) imageHeight * 1 / 2 is integer math, 3060 * 1 / 2 = 1530, whereas (int)
        // (imageWidth * 1 / 2) divides the float first and casts 1530.0f. Both forms appear in
        // this template and agree.
        info.add(initCollagePoint(0, (int) imageHeight * 1 / 2));
        info.add(initCollagePoint((int) (imageWidth * 1 / 2), (int) (imageHeight * 1 / 2)));
        info.add(initCollagePoint((int) (imageWidth * 1 / 2), (int) (imageHeight)));
        info.add(initCollagePoint((int) (0), (int) (imageHeight)));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor, "template/mask/5/g_5x/img3.png", context));

        // The top-right quadrant is 1530 by 1530.
        info = new ArrayList<>();
        info.add(initCollagePoint((int) (imageWidth * 1 / 2), (int) (0)));
        info.add(initCollagePoint((int) (imageWidth), (int) (0)));
        info.add(initCollagePoint((int) (imageWidth), (int) (imageHeight * 1 / 2)));
        info.add(initCollagePoint((int) (imageWidth * 1 / 2), (int) (imageHeight * 1 / 2)));

        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor, "template/mask/5/g_5x/img4.png", context));

        // The bottom-right quadrant is 1530 by 1530. Its corner (1530,1530) is also a corner of
        // the other three quadrants.
        info = new ArrayList<>();
        info.add(initCollagePoint((int) (imageWidth * 1 / 2), (int) (imageHeight * 1 / 2)));
        info.add(initCollagePoint((int) (imageWidth), (int) (imageHeight * 1 / 2)));
        info.add(initCollagePoint((int) (imageWidth), (int) (imageHeight)));
        info.add(initCollagePoint((int) (imageWidth * 1 / 2), (int) (imageHeight)));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor, "template/mask/5/g_5x/img5.png", context));

        info = new ArrayList<>();
        // 3060*0.274 = 838.44, which the cast makes 838. This matches the literal 838 of the other
        // corners, so the square spans 838 to 2222 and sits 838 from every edge.
        info.add(initCollagePoint((int) (imageWidth * 0.274f), (int) (imageHeight * 0.274f)));
        // The centre square is 1384 units wide (2222 - 838) and lies over the inner corners of all
        // four quadrants.
        info.add(initCollagePoint(2222, 838));
        info.add(initCollagePoint(2222, 2222));
        info.add(initCollagePoint(838, 2222));
        // The circle mask is template/mask/mask_circle.png, with the usual radius 10 and widths.
        libCollageInfo = new LibCollageInfo(info, 10, frameWidth, outFrameColor, "template/mask/mask_circle.png", context);
        libCollageInfo.setIsCanCorner(false);
        blockList.add(libCollageInfo);

        mLibTemplateRes = initAssetItem("g5_n_1", WBImageRes.FitType.TITLE, "template/5/06.png", blockList, roundRadius, index, frameWidth);

        list.add(mLibTemplateRes);

        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();
        // g5_n_2 is given on the 1024 grid. Four trapezoids frame a centre square from 256 to 768,
        // which maps to 765 to 2295 on the 3060 grid. Neighbouring trapezoids share the outer
        // corners.
        info.add(initCollagePoint1024(0, 0));
        // 1024 maps to 3060, so this top trapezoid runs along the whole top edge and in to
        // (2295,765) and (765,765).
        info.add(initCollagePoint1024(1024, 0));
        info.add(initCollagePoint1024(768, 256));
        info.add(initCollagePoint1024(256, 256));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The left trapezoid is (0,0), (765,765), (765,2295), (0,3060) after scaling. It shares
        // (0,0) with the top block and (0,3060) with the bottom one.
        info = new ArrayList<>();
        info.add(initCollagePoint1024(0, 0));
        info.add(initCollagePoint1024(256, 256));
        info.add(initCollagePoint1024(256, 768));
        info.add(initCollagePoint1024(0, 1024));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The right trapezoid is (3060,0), (3060,3060), (2295,2295), (2295,765) after scaling.
        info = new ArrayList<>();
        info.add(initCollagePoint1024(1024, 0));
        info.add(initCollagePoint1024(1024, 1024));
        info.add(initCollagePoint1024(768, 768));
        info.add(initCollagePoint1024(768, 256));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom trapezoid is (765,2295), (2295,2295), (3060,3060), (0,3060) after scaling.
        info = new ArrayList<>();
        info.add(initCollagePoint1024(256, 768));
        info.add(initCollagePoint1024(768, 768));
        info.add(initCollagePoint1024(1024, 1024));
        info.add(initCollagePoint1024(0, 1024));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The centre square is 1530 wide after scaling and is added last, as the fifth cell.
        info = new ArrayList<>();
        info.add(initCollagePoint1024(256, 256));
        info.add(initCollagePoint1024(768, 256));
        info.add(initCollagePoint1024(768, 768));
        info.add(initCollagePoint1024(256, 768));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_n_2", WBImageRes.FitType.TITLE, "template/5/07.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();
        // g5_10 has three columns split at x=1020 and 2040. The second and third columns are each
        // split at y=1530, and their shared points carry different vLineMode values per column.
        info.add(initCollagePoint(0, 0));
        // g5_10's left column is 1020 by 3060. Both of its points on x=1020 carry hLineMode 1, at
        // the top and at the bottom.
        info.add(initCollagePoint(1020, 0, 1, 0));
        info.add(initCollagePoint(1020, 3060, 1, 0));
        info.add(initCollagePoint(0, 3060));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The middle column's upper cell is 1020 by 1530, between divider 1 at x=1020 and divider
        // 2 at x=2040.
        info = new ArrayList<>();
        info.add(initCollagePoint(1020, 0, 1, 0));
        info.add(initCollagePoint(2040, 0, 2, 0));
        info.add(initCollagePoint(2040, 1530, 2, 1));
        info.add(initCollagePoint(1020, 1530, 1, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The middle column's lower cell is 1020 by 1530.
        info = new ArrayList<>();
        info.add(initCollagePoint(1020, 1530, 1, 1));
        info.add(initCollagePoint(2040, 1530, 2, 1));
        info.add(initCollagePoint(2040, 3060, 2, 0));
        info.add(initCollagePoint(1020, 3060, 1, 0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The right column's upper cell is 1020 by 1530. The point (2040,1530) reads (2, 2) here
        // but (2, 1) in the middle column's blocks.
        info = new ArrayList<>();
        info.add(initCollagePoint(2040, 0, 2, 0));
        info.add(initCollagePoint(3060, 0));
        info.add(initCollagePoint(3060, 1530, 0, 2));
        info.add(initCollagePoint(2040, 1530, 2, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The right column's lower cell is 1020 by 1530.
        info = new ArrayList<>();
        info.add(initCollagePoint(2040, 1530, 2, 2));
        info.add(initCollagePoint(3060, 1530, 0, 2));
        info.add(initCollagePoint(3060, 3060));
        info.add(initCollagePoint(2040, 3060, 2, 0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_10", WBImageRes.FitType.TITLE, "template/5/08.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();
        // g5_16 has two rows of two cells, split at x=1530 with rows ending at y=1020 and 2040,
        // above a full-width band from y=2040.
        info.add(initCollagePoint(0, 0));
        // g5_16's top-left cell is 1530 by 1020, and x=1530 carries hLineMode 1 in the top row.
        info.add(initCollagePoint(1530, 0, 1, 0));
        info.add(initCollagePoint(1530, 1020, 1, 1));
        info.add(initCollagePoint(0, 1020, 0, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        info = new ArrayList<>();
        info.add(initCollagePoint(1530, 0, 1, 0));
        info.add(initCollagePoint(3060, 0));
        info.add(initCollagePoint(3060, 1020, 0, 1));
        info.add(initCollagePoint(1530, 1020, 1, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The second-row left cell is 1530 by 1020. Here x=1530 carries hLineMode 2, so each row's
        // divider is its own segment, while y=1020 keeps vLineMode 1.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 1020, 0, 1));
        info.add(initCollagePoint(1530, 1020, 2, 1));
        info.add(initCollagePoint(1530, 2040, 2, 2));
        info.add(initCollagePoint(0, 2040, 0, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The second-row right cell is 1530 by 1020.
        info = new ArrayList<>();
        info.add(initCollagePoint(1530, 1020, 2, 1));
        info.add(initCollagePoint(3060, 1020, 0, 1));
        info.add(initCollagePoint(3060, 2040, 0, 2));
        info.add(initCollagePoint(1530, 2040, 2, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom band is 3060 by 1020, with its top edge on vLineMode 2.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 2040, 0, 2));
        info.add(initCollagePoint(3060, 2040, 0, 2));
        info.add(initCollagePoint(3060, 3060));
        info.add(initCollagePoint(0, 3060));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_16", WBImageRes.FitType.TITLE, "template/5/09.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();
        // g5_5 has a 2040 square at the top left and a cell to its right down to y=2040. The
        // bottom row is split at x=1020 and 2040.
        info.add(initCollagePoint(0, 0));
        // g5_5's top-left square is 2040 by 2040, with its right side on hLineMode 1.
        info.add(initCollagePoint(2040, 0, 1, 0));
        info.add(initCollagePoint(2040, 2040, 1, 1));
        info.add(initCollagePoint(0, 2040, 0, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The right cell is 1020 wide and 2040 tall and shares x=2040 and y=2040 with the square.
        info = new ArrayList<>();
        info.add(initCollagePoint(2040, 0, 1, 0));
        info.add(initCollagePoint(3060, 0));
        info.add(initCollagePoint(3060, 2040, 0, 1));
        info.add(initCollagePoint(2040, 2040, 1, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom row has three cells of 1020 by 1020. Its dividers at x=1020 and x=2040 carry
        // hLineMode 2 and 3. The x=2040 divider above is number 1, so the same x gets two numbers.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 2040, 0, 1));
        info.add(initCollagePoint(1020, 2040, 2, 1));
        info.add(initCollagePoint(1020, 3060, 2, 0));
        info.add(initCollagePoint(0, 3060));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom-middle cell is 1020 by 1020.
        info = new ArrayList<>();
        info.add(initCollagePoint(1020, 2040, 2, 1));
        info.add(initCollagePoint(2040, 2040, 3, 1));
        info.add(initCollagePoint(2040, 3060, 3, 0));
        info.add(initCollagePoint(1020, 3060, 2, 0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom-right cell is 1020 by 1020.
        info = new ArrayList<>();
        info.add(initCollagePoint(2040, 2040, 3, 1));
        info.add(initCollagePoint(3060, 2040, 0, 1));
        info.add(initCollagePoint(3060, 3060));
        info.add(initCollagePoint(2040, 3060, 3, 0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_5", WBImageRes.FitType.TITLE, "template/5/10.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();
        // g5_6 has a full-height left column to x=2040. The right column is cut into quarters at
        // y=765, 1530 and 2295, in steps of 3060/4.
        info.add(initCollagePoint(0, 0));
        // g5_6's left column is 2040 by 3060, on hLineMode 1.
        info.add(initCollagePoint(2040, 0, 1, 0));
        info.add(initCollagePoint(2040, 3060, 1, 0));
        info.add(initCollagePoint(0, 3060));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // This is the first of four right-column cells, each 1020 by 765. The horizontal dividers
        // at y=765, 1530 and 2295 carry vLineMode 1, 2 and 3.
        info = new ArrayList<>();
        info.add(initCollagePoint(2040, 0, 1, 0));
        info.add(initCollagePoint(3060, 0));
        info.add(initCollagePoint(3060, 765, 0, 1));
        info.add(initCollagePoint(2040, 765, 1, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The second right-column cell runs from y=765 to y=1530.
        info = new ArrayList<>();
        info.add(initCollagePoint(2040, 765, 1, 1));
        info.add(initCollagePoint(3060, 765, 0, 1));
        info.add(initCollagePoint(3060, 1530, 0, 2));
        info.add(initCollagePoint(2040, 1530, 1, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The third right-column cell runs from y=1530 to y=2295.
        info = new ArrayList<>();
        info.add(initCollagePoint(2040, 1530, 1, 2));
        info.add(initCollagePoint(3060, 1530, 0, 2));
        info.add(initCollagePoint(3060, 2295, 0, 3));
        info.add(initCollagePoint(2040, 2295, 1, 3));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The last cell runs down to the bottom edge. All points on x=2040 keep hLineMode 1, so
        // the column divider is one segment from top to bottom.
        info = new ArrayList<>();
        info.add(initCollagePoint(2040, 2295, 1, 3));
        info.add(initCollagePoint(3060, 2295, 0, 3));
        info.add(initCollagePoint(3060, 3060));
        info.add(initCollagePoint(2040, 3060, 1, 0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_6", WBImageRes.FitType.TITLE, "template/5/11.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();
        // g5_3 has a top row split at x=1020, a full-width band from y=1020 to 2040, and a bottom
        // row split at x=2040.
        info.add(initCollagePoint(0, 0));
        // g5_3's top-left cell is 1020 by 1020, and x=1020 carries hLineMode 1.
        info.add(initCollagePoint(1020, 0, 1, 0));
        info.add(initCollagePoint(1020, 1020, 1, 1));
        info.add(initCollagePoint(0, 1020, 0, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The top-right cell is 2040 by 1020.
        info = new ArrayList<>();
        info.add(initCollagePoint(1020, 0, 1, 0));
        info.add(initCollagePoint(3060, 0));
        info.add(initCollagePoint(3060, 1020, 0, 1));
        info.add(initCollagePoint(1020, 1020, 1, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The middle band is 3060 by 1020, between vLineMode 1 at y=1020 and vLineMode 2 at
        // y=2040.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 1020, 0, 1));
        info.add(initCollagePoint(3060, 1020, 0, 1));
        info.add(initCollagePoint(3060, 2040, 0, 2));
        info.add(initCollagePoint(0, 2040, 0, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom-left cell is 2040 by 1020, and its right side, x=2040, carries hLineMode 2.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 2040, 0, 2));
        info.add(initCollagePoint(2040, 2040, 2, 2));
        info.add(initCollagePoint(2040, 3060, 2, 0));
        info.add(initCollagePoint(0, 3060));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom-right cell is 1020 by 1020.
        info = new ArrayList<>();
        info.add(initCollagePoint(2040, 2040, 2, 2));
        info.add(initCollagePoint(3060, 2040, 0, 2));
        info.add(initCollagePoint(3060, 3060));
        info.add(initCollagePoint(2040, 3060, 2, 0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_3", WBImageRes.FitType.TITLE, "template/5/12.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();
        // g5_7 has a 2040 square at the top left. The column to its right is split at y=1020, and
        // the bottom row is split at x=1020.
        info.add(initCollagePoint(0, 0));
        // g5_7's top-left square is 2040 by 2040, and y=2040 carries vLineMode 1.
        info.add(initCollagePoint(2040, 0, 1, 0));
        info.add(initCollagePoint(2040, 2040, 1, 1));
        info.add(initCollagePoint(0, 2040, 0, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The upper right cell is 1020 by 1020. Its bottom, y=1020, is numbered 2, so vLineMode
        // numbers do not follow position: here 2 lies above 1.
        info = new ArrayList<>();
        info.add(initCollagePoint(2040, 0, 1, 0));
        info.add(initCollagePoint(3060, 0));
        info.add(initCollagePoint(3060, 1020, 0, 2));
        info.add(initCollagePoint(2040, 1020, 1, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The lower right cell is 1020 by 1020. Its bottom lies on y=2040 with vLineMode 1, the
        // same number as the square's bottom edge, so that divider spans the full width.
        info = new ArrayList<>();
        info.add(initCollagePoint(2040, 1020, 1, 2));
        info.add(initCollagePoint(3060, 1020, 0, 2));
        info.add(initCollagePoint(3060, 2040, 0, 1));
        info.add(initCollagePoint(2040, 2040, 1, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom-left cell is 1020 by 1020, and x=1020 carries hLineMode 2.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 2040, 0, 1));
        info.add(initCollagePoint(1020, 2040, 2, 1));
        info.add(initCollagePoint(1020, 3060, 2, 0));
        info.add(initCollagePoint(0, 3060));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom-right cell is 2040 by 1020.
        info = new ArrayList<>();
        info.add(initCollagePoint(1020, 2040, 2, 1));
        info.add(initCollagePoint(3060, 2040, 0, 1));
        info.add(initCollagePoint(3060, 3060));
        info.add(initCollagePoint(1020, 3060, 2, 0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_7", WBImageRes.FitType.TITLE, "template/5/13.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();
        // g5_8 has a full-width band down to y=1020. The middle row is split at x=1020 and the
        // bottom row at x=2040.
        info.add(initCollagePoint(0, 0));
        // g5_8's top band is 3060 by 1020.
        info.add(initCollagePoint(3060, 0));
        info.add(initCollagePoint(3060, 1020, 0, 1));
        info.add(initCollagePoint(0, 1020, 0, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The middle row's left cell is 1020 by 1020, and x=1020 carries hLineMode 1.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 1020, 0, 1));
        info.add(initCollagePoint(1020, 1020, 1, 1));
        info.add(initCollagePoint(1020, 2040, 1, 2));
        info.add(initCollagePoint(0, 2040, 0, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The middle row's right cell is 2040 by 1020.
        info = new ArrayList<>();
        info.add(initCollagePoint(1020, 1020, 1, 1));
        info.add(initCollagePoint(3060, 1020, 0, 1));
        info.add(initCollagePoint(3060, 2040, 0, 2));
        info.add(initCollagePoint(1020, 2040, 1, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom row's left cell is 2040 by 1020, and x=2040 carries hLineMode 2, so the
        // bottom row mirrors the middle one.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 2040, 0, 2));
        info.add(initCollagePoint(2040, 2040, 2, 2));
        info.add(initCollagePoint(2040, 3060, 2, 0));
        info.add(initCollagePoint(0, 3060));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom row's right cell is 1020 by 1020.
        info = new ArrayList<>();
        info.add(initCollagePoint(2040, 2040, 2, 2));
        info.add(initCollagePoint(3060, 2040, 0, 2));
        info.add(initCollagePoint(3060, 3060));
        info.add(initCollagePoint(2040, 3060, 2, 0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_8", WBImageRes.FitType.TITLE, "template/5/14.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();
        // g5_15 has a left column at x=1020 split at y=2040, and two cells above y=1020 split at
        // x=2040. One large block fills the area right of x=1020 and below y=1020.
        info.add(initCollagePoint(0, 0));
        // g5_15's upper-left cell is 1020 wide and 2040 tall.
        info.add(initCollagePoint(1020, 0, 1, 0));
        info.add(initCollagePoint(1020, 2040, 1, 1));
        info.add(initCollagePoint(0, 2040, 0, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The lower-left cell is 1020 by 1020. y=2040 carries vLineMode 1 here but runs only
        // across the left column.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 2040, 0, 1));
        info.add(initCollagePoint(1020, 2040, 1, 1));
        info.add(initCollagePoint(1020, 3060, 1, 0));
        info.add(initCollagePoint(0, 3060));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The two top cells are 1020 by 1020 each, split at x=2040 on hLineMode 2. Their bottom
        // edge, y=1020, carries vLineMode 2.
        info = new ArrayList<>();
        info.add(initCollagePoint(1020, 0, 1, 0));
        info.add(initCollagePoint(2040, 0, 2, 0));
        info.add(initCollagePoint(2040, 1020, 2, 2));
        info.add(initCollagePoint(1020, 1020, 1, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The top-right cell is 1020 by 1020.
        info = new ArrayList<>();
        info.add(initCollagePoint(2040, 0, 2, 0));
        info.add(initCollagePoint(3060, 0));
        info.add(initCollagePoint(3060, 1020, 0, 2));
        info.add(initCollagePoint(2040, 1020, 2, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The large block is 2040 by 2040, starting at (1020,1020). x=1020 keeps hLineMode 1 along
        // the whole height.
        info = new ArrayList<>();
        info.add(initCollagePoint(1020, 1020, 1, 2));
        info.add(initCollagePoint(3060, 1020, 0, 2));
        info.add(initCollagePoint(3060, 3060));
        info.add(initCollagePoint(1020, 3060, 1, 0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_15", WBImageRes.FitType.TITLE, "template/5/15.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();
        // g5_25 is an uneven grid. The top row is split at x=1105 down to y=1167. Below it, a left
        // block runs to x=1891 and a right column is split at y=2113.
        info.add(initCollagePoint(0, 0));
        // g5_25's top-left cell is 1105 wide and 1167 tall.
        info.add(initCollagePoint(1105, 0, 1, 0));
        info.add(initCollagePoint(1105, 1167, 1, 1));
        info.add(initCollagePoint(0, 1167, 0, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The top-right cell is 1955 by 1167. (3060,0,0,0) gives the same modes the two-argument
        // form would, since both leave 0.
        info = new ArrayList<>();
        info.add(initCollagePoint(1105, 0, 1, 0));
        info.add(initCollagePoint(3060, 0, 0, 0));
        info.add(initCollagePoint(3060, 1167, 0, 1));
        info.add(initCollagePoint(1105, 1167, 1, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The lower-left block is 1891 wide and 1893 tall (3060 - 1167).
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 1167, 0, 1));
        info.add(initCollagePoint(1891, 1167, 2, 1));
        info.add(initCollagePoint(1891, 3060, 2, 0));
        info.add(initCollagePoint(0, 3060, 0, 0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The right column's upper cell is 1169 wide (3060 - 1891) and 946 tall (2113 - 1167).
        info = new ArrayList<>();
        info.add(initCollagePoint(1891, 1167, 2, 1));
        info.add(initCollagePoint(3060, 1167, 0, 1));
        info.add(initCollagePoint(3060, 2113, 0, 2));
        info.add(initCollagePoint(1891, 2113, 2, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The right column's lower cell is 1169 by 947 (3060 - 2113).
        info = new ArrayList<>();
        info.add(initCollagePoint(1891, 2113, 2, 2));
        info.add(initCollagePoint(3060, 2113, 0, 2));
        info.add(initCollagePoint(3060, 3060));
        info.add(initCollagePoint(1891, 3060, 2, 0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_25", WBImageRes.FitType.TITLE, "template/5/16.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();
        // g5_17 has a full-width band down to y=936, a middle row of three cells split at x=1022
        // and 2055 down to y=2081, and a full-width bottom band.
        info.add(initCollagePoint(0, 0));
        // g5_17's top band is 3060 wide and 936 tall.
        info.add(initCollagePoint(3060, 0, 0, 0));
        info.add(initCollagePoint(3060, 936, 0, 1));
        info.add(initCollagePoint(0, 936, 0, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The middle row's left cell is 1022 wide and 1145 tall (2081 - 936).
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 936, 0, 1));
        info.add(initCollagePoint(1022, 936, 1, 1));
        info.add(initCollagePoint(1022, 2081, 1, 2));
        info.add(initCollagePoint(0, 2081, 0, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The middle row's centre cell is 1033 wide (2055 - 1022).
        info = new ArrayList<>();
        info.add(initCollagePoint(1022, 936, 1, 1));
        info.add(initCollagePoint(2055, 936, 2, 1));
        info.add(initCollagePoint(2055, 2081, 2, 2));
        info.add(initCollagePoint(1022, 2081, 1, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The middle row's right cell is 1005 wide (3060 - 2055).
        info = new ArrayList<>();
        info.add(initCollagePoint(2055, 936, 2, 1));
        info.add(initCollagePoint(3060, 936, 0, 1));
        info.add(initCollagePoint(3060, 2081, 0, 2));
        info.add(initCollagePoint(2055, 2081, 2, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom band is 3060 wide and 979 tall (3060 - 2081).
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 2081, 0, 2));
        info.add(initCollagePoint(3060, 2081, 0, 2));
        info.add(initCollagePoint(3060, 3060));
        info.add(initCollagePoint(0, 3060, 0, 0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_17", WBImageRes.FitType.TITLE, "template/5/17.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();
        // In g5_18 the top divider slants from (1970,0) to (1689,1020), and the bottom one from
        // (1346,2040) to (1053,3060). The two blocks on either side of each divider list the same
        // end points, so change them together.
        info.add(initCollagePoint(0, 0));
        // g5_18's top-left block is 1970 wide at the top and 1689 wide at y=1020.
        info.add(initCollagePoint(1970, 0, 1, 0));
        info.add(initCollagePoint(1689, 1020, 1, 1));
        info.add(initCollagePoint(0, 1020, 0, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The top-right block is 1090 wide at the top (3060 - 1970) and 1371 wide at y=1020.
        info = new ArrayList<>();
        info.add(initCollagePoint(1970, 0, 1, 0));
        info.add(initCollagePoint(3060, 0));
        info.add(initCollagePoint(3060, 1020, 0, 1));
        info.add(initCollagePoint(1689, 1020, 1, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The middle band is a plain 3060 by 1020 rectangle, between vLineMode 1 and 2.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 1020, 0, 1));
        info.add(initCollagePoint(3060, 1020, 0, 1));
        info.add(initCollagePoint(3060, 2040, 0, 2));
        info.add(initCollagePoint(0, 2040, 0, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom-left block is 1346 wide at y=2040 and 1053 wide at the bottom edge.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 2040, 0, 2));
        info.add(initCollagePoint(1346, 2040, 2, 2));
        info.add(initCollagePoint(1053, 3060, 2, 0));
        info.add(initCollagePoint(0, 3060));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom-right block is 1714 wide at y=2040 and 2007 wide at the bottom edge.
        info = new ArrayList<>();
        info.add(initCollagePoint(1346, 2040, 2, 2));
        info.add(initCollagePoint(3060, 2040, 0, 2));
        info.add(initCollagePoint(3060, 3060));
        info.add(initCollagePoint(1053, 3060, 2, 0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_18", WBImageRes.FitType.TITLE, "template/5/18.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();
        // In g5_19 the top band's lower edge slants from (0,1169) to (3060,870). The middle-row
        // corners (986,1073) and (1998,975) lie within about a unit of that line; at x=986 the
        // line is at y=1073. The lower edge runs from (0,1932) to (3060,2230) and gives y=2028 at
        // x=986. Moving an end point means recomputing these inner corners. The middle-row
        // dividers use hLineMode 0.
        info.add(initCollagePoint(0, 0));
        // g5_19's top band is 1169 tall at the left edge and 870 tall at the right.
        info.add(initCollagePoint(3060, 0, 0, 0));
        info.add(initCollagePoint(3060, 870, 0, 1));
        info.add(initCollagePoint(0, 1169, 0, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The middle-left cell is 986 wide. Its left side runs from 1169 to 1932, a length of 763.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 1169, 0, 1));
        info.add(initCollagePoint(986, 1073, 0, 1));
        info.add(initCollagePoint(986, 2028, 0, 2));
        info.add(initCollagePoint(0, 1932, 0, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // This is the centre cell. At x=1998 the upper line gives 1169 - 299 * 1998 / 3060 = 973.8
        // and the lower line gives 1932 + 298 * 1998 / 3060 = 2126.6. The code uses 975 and 2126.
        info = new ArrayList<>();
        info.add(initCollagePoint(986, 1073, 0, 1));
        info.add(initCollagePoint(1998, 975, 0, 1));
        info.add(initCollagePoint(1998, 2126, 0, 2));
        info.add(initCollagePoint(986, 2028, 0, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The middle-right cell is 1062 wide. Its right side runs from 870 to 2230, a length of
        // 1360.
        info = new ArrayList<>();
        info.add(initCollagePoint(1998, 975, 0, 1));
        info.add(initCollagePoint(3060, 870, 0, 1));
        info.add(initCollagePoint(3060, 2230, 0, 2));
        info.add(initCollagePoint(1998, 2126, 0, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom band runs from the lower slanted line down to the bottom edge.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 1932, 0, 2));
        info.add(initCollagePoint(3060, 2230, 0, 2));
        info.add(initCollagePoint(3060, 3060));
        info.add(initCollagePoint(0, 3060, 0, 0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_19", WBImageRes.FitType.TITLE, "template/5/19.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();
        // g5_20 slants the other way: from (0,829) to (3060,1126) above and from (0,2188) to
        // (3060,1889) below. The inner corners at x=1058 and 2070 lie within about two units of
        // those lines; at x=1058 the lower line is at y=2084.6.
        info.add(initCollagePoint(0, 0));
        // g5_20's top band is 829 tall at the left edge and 1126 tall at the right.
        info.add(initCollagePoint(3060, 0, 0, 0));
        info.add(initCollagePoint(3060, 1126, 0, 1));
        info.add(initCollagePoint(0, 829, 0, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The middle-left cell is 1058 wide. At x=1058 the upper line gives 829 + 297 * 1058 /
        // 3060 = 931.7, written here as 933.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 829, 0, 1));
        info.add(initCollagePoint(1058, 933, 0, 1));
        info.add(initCollagePoint(1058, 2084, 0, 2));
        info.add(initCollagePoint(0, 2188, 0, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // This is the centre cell. At x=2070 the upper line gives 1029.9 and the lower line gives
        // 2188 - 299 * 2070 / 3060 = 1985.7, written as 1031 and 1986.
        info = new ArrayList<>();
        info.add(initCollagePoint(1058, 933, 0, 1));
        info.add(initCollagePoint(2070, 1031, 0, 1));
        info.add(initCollagePoint(2070, 1986, 0, 2));
        info.add(initCollagePoint(1058, 2084, 0, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The middle-right cell is 990 wide (3060 - 2070).
        info = new ArrayList<>();
        info.add(initCollagePoint(2070, 1031, 0, 1));
        info.add(initCollagePoint(3060, 1126, 0, 1));
        info.add(initCollagePoint(3060, 1889, 0, 2));
        info.add(initCollagePoint(2070, 1986, 0, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom band runs from the lower slanted line down to the bottom edge.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 2188, 0, 2));
        info.add(initCollagePoint(3060, 1889, 0, 2));
        info.add(initCollagePoint(3060, 3060));
        info.add(initCollagePoint(0, 3060, 0, 0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_20", WBImageRes.FitType.TITLE, "template/5/20.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();
        // In g5_21 the top row has three cells whose dividers slant from (869,0) to (1060,1551)
        // and from (2184,0) to (1992,1551). The bottom row is split from (1593,1551) to
        // (1324,3060).
        info.add(initCollagePoint(0, 0));
        // g5_21's top-left cell is 869 wide at the top and 1060 wide at y=1551.
        info.add(initCollagePoint(869, 0, 1, 0));
        info.add(initCollagePoint(1060, 1551, 1, 1));
        info.add(initCollagePoint(0, 1551, 0, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The top-middle cell is 1315 wide at the top (2184 - 869) and 932 wide at y=1551 (1992 -
        // 1060).
        info = new ArrayList<>();
        info.add(initCollagePoint(869, 0, 1, 0));
        info.add(initCollagePoint(2184, 0, 2, 0));
        info.add(initCollagePoint(1992, 1551, 2, 1));
        info.add(initCollagePoint(1060, 1551, 1, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The top-right cell is 876 wide at the top and 1068 wide at y=1551.
        info = new ArrayList<>();
        info.add(initCollagePoint(2184, 0, 2, 0));
        info.add(initCollagePoint(3060, 0, 0, 0));
        info.add(initCollagePoint(3060, 1551, 0, 1));
        info.add(initCollagePoint(1992, 1551, 2, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom-left cell is 1593 wide at y=1551 and 1324 wide at the bottom. y=1551 carries
        // vLineMode 1 in every block that touches it.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 1551, 0, 1));
        info.add(initCollagePoint(1593, 1551, 3, 1));
        info.add(initCollagePoint(1324, 3060, 3, 0));
        info.add(initCollagePoint(0, 3060, 0, 0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom-right cell is 1467 wide at y=1551 and 1736 wide at the bottom.
        info = new ArrayList<>();
        info.add(initCollagePoint(1593, 1551, 3, 1));
        info.add(initCollagePoint(3060, 1551, 0, 1));
        info.add(initCollagePoint(3060, 3060));
        info.add(initCollagePoint(1324, 3060, 3, 0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_21", WBImageRes.FitType.TITLE, "template/5/21.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();
        // g5_22 is a pinwheel of four blocks without line modes around a centre diamond with
        // corners (1530,694), (2365,1530), (1530,2365) and (694,1530). Each outer block shares two
        // points with the diamond.
        info.add(initCollagePoint(0, 0));
        // This is g5_22's first block. Its edge from (2224,0) to (694,1530) drops one unit for
        // each unit across, so it passes the diamond's top tip (1530,694) and runs along the
        // diamond's upper-left side.
        info.add(initCollagePoint(2224, 0));
        info.add(initCollagePoint(694, 1530));
        info.add(initCollagePoint(0, 835));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // In the top-right block, the last corner is the diamond's top tip (1530,694), 694 across
        // and 694 down from (2224,0).
        info = new ArrayList<>();
        info.add(initCollagePoint(2224, 0));
        info.add(initCollagePoint(3060, 0));
        info.add(initCollagePoint(3060, 2224));
        info.add(initCollagePoint(1530, 694));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The diamond is 1671 across (2365 - 694). It is added third, so it is the middle cell in
        // list order.
        info = new ArrayList<>();
        info.add(initCollagePoint(1530, 694));
        info.add(initCollagePoint(2365, 1530));
        info.add(initCollagePoint(1530, 2365));
        info.add(initCollagePoint(694, 1530));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom-right block runs from the diamond's right tip (2365,1530) out to (3060,2224),
        // round the bottom-right corner, and on to (834,3060).
        info = new ArrayList<>();
        info.add(initCollagePoint(2365, 1530));
        info.add(initCollagePoint(3060, 2224));
        info.add(initCollagePoint(3060, 3060));
        info.add(initCollagePoint(834, 3060));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom-left block runs from (0,835) to the diamond's bottom tip (1530,2365), then to
        // (834,3060) and round the bottom-left corner.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 835));
        info.add(initCollagePoint(1530, 2365));
        info.add(initCollagePoint(834, 3060));
        info.add(initCollagePoint(0, 3060));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_22", WBImageRes.FitType.TITLE, "template/5/22.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();
        // g5_23 spirals around a centre square from 965 to 2094. A left column runs to x=965 and
        // y=2094, and a top strip to y=965. A right column runs from x=2094 down, and a bottom
        // strip to x=2094.
        info.add(initCollagePoint(0, 0));
        // g5_23's left column is 965 wide and 2094 tall.
        info.add(initCollagePoint(965, 0, 1, 0));
        info.add(initCollagePoint(965, 2094, 1, 1));
        info.add(initCollagePoint(0, 2094, 0, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The top strip is 2095 wide (3060 - 965) and 965 tall.
        info = new ArrayList<>();
        info.add(initCollagePoint(965, 0, 1, 0));
        info.add(initCollagePoint(3060, 0));
        info.add(initCollagePoint(3060, 965, 0, 2));
        info.add(initCollagePoint(965, 965, 1, 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The centre square is 1129 on each side. Its corners carry the modes of both dividers
        // they meet: hLineMode 1 at x=965 and 2 at x=2094, vLineMode 2 at y=965 and 1 at y=2094.
        info = new ArrayList<>();
        info.add(initCollagePoint(965, 965, 1, 2));
        info.add(initCollagePoint(2094, 965, 2, 2));
        info.add(initCollagePoint(2094, 2094, 2, 1));
        info.add(initCollagePoint(965, 2094, 1, 1));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The right column is 966 wide and 2095 tall.
        info = new ArrayList<>();
        info.add(initCollagePoint(2094, 965, 2, 2));
        info.add(initCollagePoint(3060, 965, 0, 2));
        info.add(initCollagePoint(3060, 3060));
        info.add(initCollagePoint(2094, 3060, 2, 0));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom strip is 2094 wide and 966 tall.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 2094, 0, 1));
        info.add(initCollagePoint(2094, 2094, 2, 1));
        info.add(initCollagePoint(2094, 3060, 2, 0));
        info.add(initCollagePoint(0, 3060));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_23", WBImageRes.FitType.TITLE, "template/5/23.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        index = index + 1;
        blockList = new ArrayList<>();
        info = new ArrayList<>();
        // A block may have three points. g5_24 has four corner triangles cut off by a diamond
        // through the edge midpoints (1530,0), (3060,1530), (1530,3060) and (0,1530).
        info.add(initCollagePoint(0, 0));
        // The top-left triangle has both legs 1530 long.
        info.add(initCollagePoint(1530, 0));
        info.add(initCollagePoint(0, 1530));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        info = new ArrayList<>();
        info.add(initCollagePoint(1530, 0));
        info.add(initCollagePoint(3060, 0));
        info.add(initCollagePoint(3060, 1530));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The diamond is added third and covers half the square's area.
        info = new ArrayList<>();
        info.add(initCollagePoint(1530, 0));
        info.add(initCollagePoint(3060, 1530));
        info.add(initCollagePoint(1530, 3060));
        info.add(initCollagePoint(0, 1530));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        info = new ArrayList<>();
        info.add(initCollagePoint(3060, 1530));
        info.add(initCollagePoint(3060, 3060));
        info.add(initCollagePoint(1530, 3060));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom-left triangle's long side is the diamond's lower-left side.
        info = new ArrayList<>();
        info.add(initCollagePoint(0, 1530));
        info.add(initCollagePoint(1530, 3060));
        info.add(initCollagePoint(0, 3060));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g5_24", WBImageRes.FitType.TITLE, "template/5/24.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        // This is the incoming index plus 24, one per entry appended above.
        return index + 1;

    }

    /**
     * Appends 13 six-photo entries: g6_1 from assets, g6_n_1 and g6_n_2 built in code, then g6_4
     * to g6_13 from assets. Returns the incoming index plus 12: the two increments here and the
     * final +10.
     */
    public int with6ImageTpl(List<LibTemplateRes> list, Context context,
                             int outFrameColor, int frameWidth,
                             int roundRadius, int index) {
        // rootPath ends with "/", so initItem derives template/6/1/icon.png and
        // template/6/1/TemplateInfo.xml.
        String url = "template/6/1/";
        LibTemplateRes mLibTemplateRes = initItem("g6_1",
                url,
                6, 1,
                "2", frameWidth,
                roundRadius);
        // g6_1 goes in first, ahead of the two six-photo entries built in code.
        list.add(mLibTemplateRes);
        index = index + 1;
        // Coordinates below are on a 1024 square and pass through initCollagePoint1024, which
        // scales them to the 3060 grid.
        float imageWidth = 1024;
        float imageHeight = 1024;

        List<LibCollageInfo> blockList = null;
        List<LibCollagePoint> info = null;
        blockList = new ArrayList<LibCollageInfo>();
        info = new ArrayList<LibCollagePoint>();
        // g6_n_1 has four corner pentagons around a diamond with tips (512,150), (874,512),
        // (512,874) and (150,512). The last two blocks split the diamond along x=512 into left and
        // right triangles.
        info.add(initCollagePoint1024(0, 0));
        // The cast applies first, so each product is int math: 1024*150/1024 = 150 and
        // 1024*874/1024 = 874. These map to 448 and 2612 on the 3060 grid, and 512 maps to 1530.
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, 0));
        // The first pentagon is top-left: (0,0), (1530,0), (1530,448), (448,1530), (0,1530) on the
        // 3060 grid. Its slanted side is the diamond's upper-left edge.
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, (int) imageHeight * 150 / 1024));
        info.add(initCollagePoint1024((int) imageWidth * 150 / 1024, (int) imageHeight * 1 / 2));
        info.add(initCollagePoint1024(0, (int) imageHeight * 1 / 2));
        // The pentagons pass radius 10, frameWidth and outFrameColor, like the unmasked five-photo
        // blocks.
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The top-right pentagon's slanted side runs from (2612,1530) to (1530,448). (int)
        // imageWidth * 512 / 1024 gives 512, the same as the * 1 / 2 form used elsewhere.
        info = new ArrayList<LibCollagePoint>();
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, 0));
        info.add(initCollagePoint1024((int) imageWidth, 0));
        info.add(initCollagePoint1024((int) imageWidth, (int) imageHeight * 1 / 2));
        info.add(initCollagePoint1024((int) imageWidth * 874 / 1024, (int) imageHeight * 1 / 2));
        info.add(initCollagePoint1024((int) imageWidth * 512 / 1024, (int) imageHeight * 150 / 1024));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom-left pentagon's slanted side runs from (448,1530) to (1530,2612).
        info = new ArrayList<LibCollagePoint>();
        info.add(initCollagePoint1024(0, (int) imageHeight * 1 / 2));
        info.add(initCollagePoint1024((int) imageWidth * 150 / 1024, (int) imageHeight * 1 / 2));
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, (int) imageHeight * 874 / 1024));
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, (int) imageHeight));
        info.add(initCollagePoint1024(0, (int) imageHeight));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // The bottom-right pentagon's slanted side runs from (2612,1530) to (1530,2612).
        info = new ArrayList<LibCollagePoint>();
        info.add(initCollagePoint1024((int) imageWidth * 874 / 1024, (int) imageHeight * 1 / 2));
        info.add(initCollagePoint1024((int) imageWidth, (int) imageHeight * 1 / 2));
        info.add(initCollagePoint1024((int) imageWidth, (int) imageHeight));
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, (int) imageHeight));
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, (int) imageHeight * 874 / 1024));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // This triangle is the diamond's left half: top tip, bottom tip and left tip.
        info = new ArrayList<LibCollagePoint>();
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, (int) imageHeight * 150 / 1024));
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, (int) imageHeight * 874 / 1024));
        info.add(initCollagePoint1024((int) imageWidth * 150 / 1024, (int) imageHeight * 1 / 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // This triangle is the diamond's right half: top tip, right tip and bottom tip.
        info = new ArrayList<LibCollagePoint>();
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, (int) imageHeight * 150 / 1024));
        info.add(initCollagePoint1024((int) imageWidth * 874 / 1024, (int) imageHeight * 1 / 2));
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, (int) imageHeight * 874 / 1024));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));
        // The icon and the image are template/g6_n_1.png, outside the template/6 folders that the
        // folder entries use.
        mLibTemplateRes = initAssetItem("g6_n_1", WBImageRes.FitType.TITLE, "template/g6_n_1.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);


        index = index + 1;
        blockList = new ArrayList<LibCollageInfo>();
        // A fresh point list is needed again, because g6_n_1's last list now belongs to its final
        // block.
        info = new ArrayList<LibCollagePoint>();
        // g6_n_2 uses the same four pentagons, but the last two blocks split the diamond along
        // y=512 into top and bottom triangles.
        info.add(initCollagePoint1024(0, 0));
        // These are the same pentagons as in g6_n_1, listed point for point in the same order.
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, 0));
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, (int) imageHeight * 150 / 1024));
        info.add(initCollagePoint1024((int) imageWidth * 150 / 1024, (int) imageHeight * 1 / 2));
        info.add(initCollagePoint1024(0, (int) imageHeight * 1 / 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        info = new ArrayList<LibCollagePoint>();
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, 0));
        info.add(initCollagePoint1024((int) imageWidth, 0));
        info.add(initCollagePoint1024((int) imageWidth, (int) imageHeight * 1 / 2));
        info.add(initCollagePoint1024((int) imageWidth * 874 / 1024, (int) imageHeight * 1 / 2));
        info.add(initCollagePoint1024((int) imageWidth * 512 / 1024, (int) imageHeight * 150 / 1024));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        info = new ArrayList<LibCollagePoint>();
        info.add(initCollagePoint1024(0, (int) imageHeight * 1 / 2));
        info.add(initCollagePoint1024((int) imageWidth * 150 / 1024, (int) imageHeight * 1 / 2));
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, (int) imageHeight * 874 / 1024));
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, (int) imageHeight));
        info.add(initCollagePoint1024(0, (int) imageHeight));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        info = new ArrayList<LibCollagePoint>();
        info.add(initCollagePoint1024((int) imageWidth * 874 / 1024, (int) imageHeight * 1 / 2));
        info.add(initCollagePoint1024((int) imageWidth, (int) imageHeight * 1 / 2));
        info.add(initCollagePoint1024((int) imageWidth, (int) imageHeight));
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, (int) imageHeight));
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, (int) imageHeight * 874 / 1024));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // This triangle is the diamond's top half: top tip, right tip and left tip.
        info = new ArrayList<LibCollagePoint>();
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, (int) imageHeight * 150 / 1024));
        info.add(initCollagePoint1024((int) imageWidth * 874 / 1024, (int) imageHeight * 1 / 2));
        info.add(initCollagePoint1024((int) imageWidth * 150 / 1024, (int) imageHeight * 1 / 2));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        // This triangle is the diamond's bottom half: left tip, right tip and bottom tip.
        info = new ArrayList<LibCollagePoint>();
        info.add(initCollagePoint1024((int) imageWidth * 150 / 1024, (int) imageHeight * 1 / 2));
        info.add(initCollagePoint1024((int) imageWidth * 874 / 1024, (int) imageHeight * 1 / 2));
        info.add(initCollagePoint1024((int) imageWidth * 1 / 2, (int) imageHeight * 874 / 1024));
        blockList.add(new LibCollageInfo(info, 10, frameWidth, outFrameColor));

        mLibTemplateRes = initAssetItem("g6_n_2", WBImageRes.FitType.TITLE, "template/g6_n_2.png", blockList, roundRadius, index, frameWidth);
        list.add(mLibTemplateRes);

        // These entries only name asset folders. Each rootPath ends with "/", as initItem
        // requires.
        mLibTemplateRes = initItem("g6_4",
                "template/6/4/",
                6, 1,
                "2", frameWidth,
                roundRadius);
        // Each folder entry from here on differs only in its name and folder. Photo count 6,
        // frameWidth and roundRadius are the same for all of them.
        list.add(mLibTemplateRes);

        mLibTemplateRes = initItem("g6_5",
                "template/6/5/",
                6, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);

        mLibTemplateRes = initItem("g6_6",
                "template/6/6/",
                6, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);

        mLibTemplateRes = initItem("g6_7",
                "template/6/7/",
                6, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);

        mLibTemplateRes = initItem("g6_8",
                "template/6/8/",
                6, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);

        mLibTemplateRes = initItem("g6_9",
                "template/6/9/",
                6, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);

        mLibTemplateRes = initItem("g6_10",
                "template/6/10/",
                6, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);

        mLibTemplateRes = initItem("g6_11",
                "template/6/11/",
                6, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g6_12",
                "template/6/12/",
                6, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g6_13",
                "template/6/13/",
                6, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);

        return index + 10;
    }

    /**
     * Appends the 11 asset entries g7_1 to g7_11 in order and returns the incoming index plus 11.
     */
    public int with7ImageTpl(List<LibTemplateRes> list, Context context,
                             int outFrameColor, int frameWidth,
                             int roundRadius, int index) {
        // Every seven-photo entry comes from a folder under template/7/ with photo count 7, and
        // frameWidth and roundRadius are passed straight through.
        LibTemplateRes mLibTemplateRes = initItem("g7_1",
                "template/7/1/",
                7, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g7_2",
                "template/7/2/",
                7, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g7_3",
                "template/7/3/",
                7, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g7_4",
                "template/7/4/",
                7, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g7_5",
                "template/7/5/",
                7, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g7_6",
                "template/7/6/",
                7, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g7_7",
                "template/7/7/",
                7, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g7_8",
                "template/7/8/",
                7, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g7_9",
                "template/7/9/",
                7, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g7_10",
                "template/7/10/",
                7, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g7_11",
                "template/7/11/",
                7, 1,
                "2", frameWidth,
                roundRadius);
        // After g7_11 the list holds eleven more entries than when the method started.
        list.add(mLibTemplateRes);

        return index + 11;
    }

    /**
     * Appends the 10 asset entries g8_1 to g8_10 in order and returns nothing.
     */
    public void with8ImageTpl(List<LibTemplateRes> list, Context context,
                              int outFrameColor, int frameWidth,
                              int roundRadius, int index) {
        // The folders run from template/8/1/ to template/8/10/ with photo count 8. initItem adds
        // icon.png and TemplateInfo.xml to each folder.
        LibTemplateRes mLibTemplateRes = initItem("g8_1",
                "template/8/1/",
                8, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g8_2",
                "template/8/2/",
                8, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g8_3",
                "template/8/3/",
                8, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g8_4",
                "template/8/4/",
                8, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g8_5",
                "template/8/5/",
                8, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g8_6",
                "template/8/6/",
                8, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g8_7",
                "template/8/7/",
                8, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g8_8",
                "template/8/8/",
                8, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g8_9",
                "template/8/9/",
                8, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        // g8_10 closes the run, so the list grows by exactly ten entries here.
        mLibTemplateRes = initItem("g8_10",
                "template/8/10/",
                8, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
    }

    /**
     * Appends the 11 asset entries g9_1 to g9_11 in order and returns nothing.
     */
    public void with9ImageTpl(List<LibTemplateRes> list, Context context,
                              int outFrameColor, int frameWidth,
                              int roundRadius, int index) {
        // The folders run from template/9/1/ to template/9/11/ with photo count 9, and frameWidth
        // and roundRadius are passed straight through.
        LibTemplateRes mLibTemplateRes = initItem("g9_1",
                "template/9/1/",
                9, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g9_2",
                "template/9/2/",
                9, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g9_3",
                "template/9/3/",
                9, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g9_4",
                "template/9/4/",
                9, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g9_5",
                "template/9/5/",
                9, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g9_6",
                "template/9/6/",
                9, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g9_7",
                "template/9/7/",
                9, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g9_8",
                "template/9/8/",
                9, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g9_9",
                "template/9/9/",
                9, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        // The folder number always matches the name's suffix, so g9_10 reads template/9/10/ and
        // takes its icon from template/9/10/icon.png.
        mLibTemplateRes = initItem("g9_10",
                "template/9/10/",
                9, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
        mLibTemplateRes = initItem("g9_11",
                "template/9/11/",
                9, 1,
                "2", frameWidth,
                roundRadius);
        list.add(mLibTemplateRes);
    }

}
