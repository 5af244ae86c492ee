/*
 * Builds a fixed catalogue of collage frame templates for one picture count when the object is
 * created, then serves them by index through the ResourceSource interface. The constructor stores
 * the Context and the count, and applyLayout calls one loader. That loader hard-codes slot
 * rectangles and asset paths and passes them to the addOne/Two/Three/FourPicItem helpers. Each
 * helper wraps the mask paths in FlaggedImageRes objects tied to the stored Context, and
 * createFrameItem packs them with the rects, a name and an icon path into an ImageResGroup
 * appended to items. getCount and getResource only read that list afterwards, so an item's index
 * is the order in which its add call ran.
 */
package app.border;

import android.content.Context;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.collage.ResourceSource;
import app.frame.model.FlaggedImageRes;
import app.frame.model.ImageResGroup;
import org.obvivex.sysresource.resource.WBRes;

/**
 * 边框拼图管理器资源管理器，为拼图边框提供数据
 * 数据预览图
 * 拼图合成的数据
 */

public class FrameCollageManager implements ResourceSource {
    /**
     * Raw list that receives only ImageResGroup objects, in the order the helpers append them. It
     * is filled once by the constructor and never cleared or removed from in this class, so an
     * index keeps pointing at the same template for the object's life.
     */
    List items = new ArrayList();
    /**
     * Copied into every FlaggedImageRes built here. The helpers read this field rather than a
     * parameter, so it has to hold its value before any loader runs.
     */
    Context context;
    /**
     * Picture count that chose the loader and is kept after construction; only the values 1
     * through 4 select a loader.
     */
    int layoutType;

    /**
     * All templates are loaded eagerly here, so nothing needs calling before getCount or
     * getResource. For example, new FrameCollageManager(ctx, 2) ends with nine items, while a
     * layoutType of 0 or 5 leaves the manager empty.
     */
    public FrameCollageManager(Context context, int layoutType) {
        // Must come before the applyLayout call, because every helper reached from there copies
        // this field into its FlaggedImageRes objects. Swapping the two lines would give each
        // resource a null Context.
        this.context = context;
        this.layoutType = layoutType;
        applyLayout(layoutType);
    }

    /**
     * Runs exactly one loader per construction. Calling it again would append a second copy of the
     * same templates, since nothing here clears items first.
     */
    private void applyLayout(int layoutType) {

        // There is no default branch, so any other value leaves items empty; getCount then reports
        // 0 and getResource returns null.
        switch (layoutType) {
            case 1:
                loadOnePicLayouts();
                break;
            case 2:
                loadTwoPicLayouts();
                break;
            case 3:
                loadThreePicLayouts();
                break;
            case 4:
                loadFourPicLayouts();
                break;
        }
    }

    /**
     * Adds nine single-slot templates, each with one Rect and one mask. Call order sets the index:
     * item_1_08 is at index 0, item_1_01 through item_1_07 fill indices 1 to 7, and item_1_09 is
     * at index 8.
     */
    private void loadOnePicLayouts() {

        List<Rect> frames = new ArrayList<>();
        // Rect's four-argument constructor sets left, top, right and bottom, so this slot spans x
        // 18 to 926 and y 16 to 926.
        Rect rect = new Rect(18, 16, 926, 926);
        frames.add(rect);
        // Relative asset names, marked with the ASSERT location type by the helper. They must
        // match the asset files in exactly this spelling, because nothing here checks that a file
        // exists.
        String frameFileName = "frameitem/one_pic/8/mask.png";
        String name = "item_1_08";
        String iconName = "frameitem/one_pic/8/icon.png";
        addOnePicItem(frames, frameFileName, name, iconName);

        // Each template gets a fresh list instead of a cleared one, because the previous list
        // object has already been handed to the previous group.
        frames = new ArrayList<>();
        Rect rect1 = new Rect(30, 30, 900, 900);
        frames.add(rect1);
        addOnePicItem(frames, "frameitem/one_pic/1/mask.png", "item_1_01", "frameitem/one_pic/1/icon.png");

        frames = new ArrayList<>();
        Rect rect2 = new Rect(164, 26, 632, 908);
        frames.add(rect2);
        addOnePicItem(frames, "frameitem/one_pic/2/mask.png", "item_1_02", "frameitem/one_pic/2/icon.png");


        frames = new ArrayList<>();
        Rect rect3 = new Rect(18, 24, 867, 854);
        frames.add(rect3);
        addOnePicItem(frames, "frameitem/one_pic/3/mask.png", "item_1_03", "frameitem/one_pic/3/icon.png");


        frames = new ArrayList<>();
        Rect rect4 = new Rect(54, 52, 852, 854);
        frames.add(rect4);
        addOnePicItem(frames, "frameitem/one_pic/4/mask.png", "item_1_04", "frameitem/one_pic/4/icon.png");


        frames = new ArrayList<>();
        Rect rect5 = new Rect(106, 104, 746, 752);
        frames.add(rect5);
        addOnePicItem(frames, "frameitem/one_pic/5/mask.png", "item_1_05", "frameitem/one_pic/5/icon.png");


        frames = new ArrayList<>();
        Rect rect6 = new Rect(68, 32, 824, 896);
        frames.add(rect6);
        addOnePicItem(frames, "frameitem/one_pic/6/mask.png", "item_1_06", "frameitem/one_pic/6/icon.png");

        frames = new ArrayList<>();
        Rect rect7 = new Rect(66, 52, 828, 854);
        frames.add(rect7);
        addOnePicItem(frames, "frameitem/one_pic/7/mask.png", "item_1_07", "frameitem/one_pic/7/icon.png");

        // item_1_09 is appended last, after item_1_07, because item_1_08 was added at the start of
        // this method.
        frames = new ArrayList<>();
        Rect rect9 = new Rect(58, 58, 844, 804);
        frames.add(rect9);
        addOnePicItem(frames, "frameitem/one_pic/9/mask.png", "item_1_09", "frameitem/one_pic/9/icon.png");

    }

    /**
     * Nine two-slot templates, each built by its own method from literal values and appended in
     * call order. item_2_01 lands at index 0 and item_2_09 at index 8.
     */
    private void loadTwoPicLayouts() {
        addTwoPicItem1();
        addTwoPicItem2();
        addTwoPicItem3();
        addTwoPicItem4();
        addTwoPicItem5();
        addTwoPicItem6();
        addTwoPicItem7();
        addTwoPicItem8();
        addTwoPicItem9();
    }

    /**
     * Seven three-slot templates, added in the order item_3_03, 3_01, 3_02, 3_04, 3_05, 3_08,
     * 3_09. So getResource(0) returns item_3_03 and getResource(6) returns item_3_09. Each frames
     * list is filled in the same order as the three mask paths passed with it.
     */
    private void loadThreePicLayouts() {

        List<Rect> frames = new ArrayList<>();

        // The numbers go into Rect's left, top, right and bottom fields exactly as written, with
        // no sorting or bounds check in this class. How they are used is up to whatever reads the
        // group's frames.
        Rect rect1 = new Rect(544, 181, 356, 609);
        Rect rect2 = new Rect(75, 100, 543, 349);
        Rect rect3 = new Rect(75, 490, 550, 349);
        frames.add(rect1);
        frames.add(rect2);
        frames.add(rect3);
        addThreePicItem(frames,
                "frameitem/three_pic/3/mask18.png",
                "frameitem/three_pic/3/mask19.png",
                "frameitem/three_pic/3/mask20.png",
                "item_3_03",
                "frameitem/three_pic/3/icon.png");


        // A new list starts here; the earlier one now belongs to the item_3_03 group built just
        // above.
        frames = new ArrayList<>();
        Rect rectA = new Rect(137, 370, 530, 517);
        Rect rectB = new Rect(505, 318, 406, 568);
        Rect rectC = new Rect(168, 59, 656, 552);
        frames.add(rectA);
        frames.add(rectB);
        frames.add(rectC);

        // The masks and icon of this template are webp files while the other templates use png.
        // The path is only passed along, so its extension must match the asset file exactly.
        addThreePicItem(frames, "frameitem/three_pic/1/mask12.webp", "frameitem/three_pic/1/mask13.webp",
                "frameitem/three_pic/1/mask14.webp", "item_3_01", "frameitem/three_pic/1/icon.webp");


        frames = new ArrayList<>();
        Rect rectD = new Rect(162, 470, 446, 458);
        Rect rectE = new Rect(503, 160, 428, 440);
        Rect rectF = new Rect(70, 41, 398, 410);
        frames.add(rectD);
        frames.add(rectE);
        frames.add(rectF);

        addThreePicItem(frames, "frameitem/three_pic/2/mask15.png", "frameitem/three_pic/2/mask16.png",
                "frameitem/three_pic/2/mask17.png", "item_3_02", "frameitem/three_pic/2/icon.png");


        frames = new ArrayList<>();
        Rect rectG = new Rect(521, 524, 251, 357);
        Rect rectH = new Rect(55, 150, 439, 627);
        Rect rectI = new Rect(521, 54, 380, 535);
        frames.add(rectG);
        frames.add(rectH);
        frames.add(rectI);

        addThreePicItem(frames, "frameitem/three_pic/4/mask21.png", "frameitem/three_pic/4/mask22.png",
                "frameitem/three_pic/4/mask23.png", "item_3_04", "frameitem/three_pic/4/icon.png");

        frames = new ArrayList<>();
        Rect rectJ = new Rect(507, 114, 334, 307);
        Rect rectK = new Rect(378, 370, 495, 479);
        Rect rectL = new Rect(74, 94, 487, 488);
        frames.add(rectJ);
        frames.add(rectK);
        frames.add(rectL);

        addThreePicItem(frames, "frameitem/three_pic/5/mask24.png", "frameitem/three_pic/5/mask25.png",
                "frameitem/three_pic/5/mask26.png", "item_3_05", "frameitem/three_pic/5/icon.png");


        frames = new ArrayList<>();
        Rect rectM = new Rect(0, 609, 414, 351);
        Rect rectN = new Rect(387, 138, 504, 504);
        Rect rectO = new Rect(0, 0, 301, 288);
        frames.add(rectM);
        frames.add(rectN);
        frames.add(rectO);

        addThreePicItem(frames, "frameitem/three_pic/8/mask33.png", "frameitem/three_pic/8/mask34.png",
                "frameitem/three_pic/8/mask35.png", "item_3_08", "frameitem/three_pic/8/icon.png");

        frames = new ArrayList<>();
        Rect rectP = new Rect(515, 175, 406, 411);
        Rect rectQ = new Rect(103, 115, 390, 381);
        Rect rectR = new Rect(194, 526, 373, 354);
        frames.add(rectP);
        frames.add(rectQ);
        frames.add(rectR);

        addThreePicItem(frames, "frameitem/three_pic/9/mask36.png", "frameitem/three_pic/9/mask37.png",
                "frameitem/three_pic/9/mask38.png", "item_3_09", "frameitem/three_pic/9/icon.png");
    }

    /**
     * Eight four-slot templates, added in the order item_4_03, 4_01, 4_04, 4_05, 4_07, 4_08, 4_09,
     * 4_10. The //1 to //8 markers count call order, not the item number.
     */
    private void loadFourPicLayouts() {
        List<Rect> frames = new ArrayList<>();

        //1
        Rect rect1 = new Rect(30, 284, 448, 390);
        Rect rect2 = new Rect(286, 32, 390, 448);
        Rect rect3 = new Rect(286, 480, 390, 448);
        Rect rect4 = new Rect(480, 284, 448, 390);

        frames.add(rect1);
        frames.add(rect2);
        frames.add(rect3);
        frames.add(rect4);

        // The four mask paths are passed in the same order the rects were added. By position, the
        // first mask pairs with rect1 and the fourth with rect4.
        addFourPicItem(frames,
                "frameitem/four_pic/3/mask1.png",
                "frameitem/four_pic/3/mask2.png",
                "frameitem/four_pic/3/mask3.png",
                "frameitem/four_pic/3/mask4.png",
                "item_4_03",
                "frameitem/four_pic/3/icon.png");


        //2
        frames = new ArrayList<>();
        Rect rectA = new Rect(98, 62, 316, 446);
        Rect rectB = new Rect(530, 62, 332, 454);
        Rect rectC = new Rect(98, 562, 335, 335);
        Rect rectD = new Rect(530, 570, 332, 320);
        frames.add(rectA);
        frames.add(rectB);
        frames.add(rectC);
        frames.add(rectD);

        addFourPicItem(frames,
                "frameitem/four_pic/1/mask1.png",
                "frameitem/four_pic/1/mask2.png",
                "frameitem/four_pic/1/mask3.png",
                "frameitem/four_pic/1/mask4.png",
                "item_4_01",
                "frameitem/four_pic/1/icon.png");

        //3
        frames = new ArrayList<>();
        Rect rectE = new Rect(30, 14, 542, 542);
        Rect rectF = new Rect(32, 480, 427, 427);
        Rect rectG = new Rect(358, 356, 542, 542);
        Rect rectH = new Rect(514, 14, 427, 427);
        frames.add(rectE);
        frames.add(rectF);
        frames.add(rectG);
        frames.add(rectH);

        // mask1 is passed for the first two slots and mask2 for the last two. Each slot still gets
        // its own FlaggedImageRes object; only the file name is shared.
        addFourPicItem(frames,
                "frameitem/four_pic/4/mask1.png",
                "frameitem/four_pic/4/mask1.png",
                "frameitem/four_pic/4/mask2.png",
                "frameitem/four_pic/4/mask2.png",
                "item_4_04",
                "frameitem/four_pic/4/icon.png");

        //4
        frames = new ArrayList<>();
        Rect rectI = new Rect(262, 34, 472, 299);
        Rect rectJ = new Rect(22, 488, 370, 420);
        Rect rectK = new Rect(552, 515, 384, 410);
        Rect rectL = new Rect(294, 303, 385, 385);
        frames.add(rectI);
        frames.add(rectJ);
        frames.add(rectK);
        frames.add(rectL);

        addFourPicItem(frames,
                "frameitem/four_pic/5/mask1.png",
                "frameitem/four_pic/5/mask2.png",
                "frameitem/four_pic/5/mask3.png",
                "frameitem/four_pic/5/mask4.png",
                "item_4_05",
                "frameitem/four_pic/5/icon.png");


        //5
        frames = new ArrayList<>();
        Rect rectM = new Rect(65, 320, 416, 321);
        Rect rectN = new Rect(320, 65, 321, 416);
        Rect rectO = new Rect(480, 320, 416, 321);
        Rect rectP = new Rect(320, 480, 321, 416);
        frames.add(rectM);
        frames.add(rectN);
        frames.add(rectO);
        frames.add(rectP);

        addFourPicItem(frames,
                "frameitem/four_pic/7/mask1.png",
                "frameitem/four_pic/7/mask2.png",
                "frameitem/four_pic/7/mask3.png",
                "frameitem/four_pic/7/mask4.png",
                "item_4_07",
                "frameitem/four_pic/7/icon.png");


        //6
        frames = new ArrayList<>();
        Rect rectQ = new Rect(26, 44, 300, 416);
        Rect rectR = new Rect(322, 46, 605, 386);
        Rect rectS = new Rect(28, 480, 434, 436);
        Rect rectT = new Rect(504, 458, 420, 458);
        frames.add(rectQ);
        frames.add(rectR);
        frames.add(rectS);
        frames.add(rectT);

        addFourPicItem(frames,
                "frameitem/four_pic/8/mask1.png",
                "frameitem/four_pic/8/mask2.png",
                "frameitem/four_pic/8/mask3.png",
                "frameitem/four_pic/8/mask4.png",
                "item_4_08",
                "frameitem/four_pic/8/icon.png");


        //7
        frames = new ArrayList<>();
        Rect rectU = new Rect(42, 248, 450, 452);
        Rect rectV = new Rect(326, 30, 420, 360);
        Rect rectW = new Rect(502, 298, 420, 332);
        Rect rectX = new Rect(316, 566, 414, 328);
        frames.add(rectU);
        frames.add(rectV);
        frames.add(rectW);
        frames.add(rectX);

        addFourPicItem(frames,
                "frameitem/four_pic/9/mask1.png",
                "frameitem/four_pic/9/mask2.png",
                "frameitem/four_pic/9/mask3.png",
                "frameitem/four_pic/9/mask4.png",
                "item_4_09",
                "frameitem/four_pic/9/icon.png");


        //8
        frames = new ArrayList<>();
        Rect rectaa = new Rect(66, 22, 822, 274);
        Rect rectbb = new Rect(116, 308, 326, 340);
        Rect rectcc = new Rect(506, 308, 326, 340);
        Rect rectdd = new Rect(66, 664, 822, 274);
        frames.add(rectaa);
        frames.add(rectbb);
        frames.add(rectcc);
        frames.add(rectdd);

        // The masks are passed mirrored as mask1, mask2, mask2, mask1. This matches the first and
        // last rects, which share the values 822 and 274, and the two middle rects, which share
        // 326 and 340.
        addFourPicItem(frames,
                "frameitem/four_pic/10/mask1.png",
                "frameitem/four_pic/10/mask2.png",
                "frameitem/four_pic/10/mask2.png",
                "frameitem/four_pic/10/mask1.png",
                "item_4_10",
                "frameitem/four_pic/10/icon.png");
    }

    /**
     * Shared path for single-slot templates: it wraps one mask in a FlaggedImageRes, groups it
     * with the caller's frames list and appends the group to items. The frames list is taken as
     * given; nothing checks that it holds exactly one Rect.
     */
    private void addOnePicItem(List<Rect> frames, String frameFileName, String name, String iconName) {
        List<FlaggedImageRes> imageRes = new ArrayList<>();
        FlaggedImageRes fir = new FlaggedImageRes();
        fir.setContext(context);
        // Every FlaggedImageRes here and every group icon uses WBRes.LocationType.ASSERT, so all
        // paths in this class share one location type.
        fir.setImageType(WBRes.LocationType.ASSERT);
        fir.setImageFileName(frameFileName);
        // Every mask starts unflagged, and no code in this class ever sets the flag to true.
        fir.setFlagged(false);

        // Only one preview entry is added, matching the single Rect that each caller in
        // loadOnePicLayouts puts in frames.
        imageRes.add(fir);
        ImageResGroup item = createFrameItem(name, iconName, frames, imageRes);
        items.add(item);
    }


    //---------------------------------------------------------
    private void addTwoPicItem1() {
        // Each two-slot method builds both lists inline with the same steps as the generic
        // helpers, and differs only in its literal values and file names.
        List<Rect> frames = new ArrayList<>();
        Rect frame = new Rect(70, 70, 460, 687);
        Rect frame2 = new Rect(471, 228, 433, 534);
        frames.add(frame);
        frames.add(frame2);

        List<FlaggedImageRes> imageRes = new ArrayList<>();
        FlaggedImageRes fir = new FlaggedImageRes();
        fir.setContext(context);
        fir.setImageType(WBRes.LocationType.ASSERT);
        fir.setImageFileName("frameitem/two_pic/1/mask12.png");
        fir.setFlagged(false);
        FlaggedImageRes fir2 = new FlaggedImageRes();
        fir2.setContext(context);
        fir2.setImageType(WBRes.LocationType.ASSERT);
        fir2.setImageFileName("frameitem/two_pic/1/mask13.png");
        fir2.setFlagged(false);
        imageRes.add(fir);
        imageRes.add(fir2);

        ImageResGroup item = createFrameItem("item_2_01",
                "frameitem/two_pic/1/icon.png",
                frames, imageRes);
        items.add(item);
    }

    private void addTwoPicItem2() {
        List<Rect> frames = new ArrayList<>();
        Rect frame = new Rect(0, 21, 899, 458);
        Rect frame2 = new Rect(61, 485, 899, 458);
        frames.add(frame);
        frames.add(frame2);

        List<FlaggedImageRes> imageRes = new ArrayList<>();
        FlaggedImageRes fir = new FlaggedImageRes();
        fir.setContext(context);
        fir.setImageType(WBRes.LocationType.ASSERT);
        fir.setImageFileName("frameitem/two_pic/2/mask14.png");
        fir.setFlagged(false);
        FlaggedImageRes fir2 = new FlaggedImageRes();
        fir2.setContext(context);
        fir2.setImageType(WBRes.LocationType.ASSERT);
        // Same file name as the first slot. The two rects share their third and fourth values, 899
        // and 458, and both use one mask asset through two separate objects.
        fir2.setImageFileName("frameitem/two_pic/2/mask14.png");
        fir2.setFlagged(false);
        imageRes.add(fir);
        imageRes.add(fir2);

        ImageResGroup item = createFrameItem("item_2_02",
                "frameitem/two_pic/2/icon.png",
                frames, imageRes);
        items.add(item);
    }

    private void addTwoPicItem3() {
        List<Rect> frames = new ArrayList<>();
        Rect frame = new Rect(69, 66, 523, 824);
        Rect frame2 = new Rect(431, 66, 465, 688);
        frames.add(frame);
        frames.add(frame2);

        List<FlaggedImageRes> imageRes = new ArrayList<>();
        FlaggedImageRes fir = new FlaggedImageRes();
        fir.setContext(context);
        fir.setImageType(WBRes.LocationType.ASSERT);
        fir.setImageFileName("frameitem/two_pic/3/mask15.png");
        fir.setFlagged(false);
        FlaggedImageRes fir2 = new FlaggedImageRes();
        fir2.setContext(context);
        fir2.setImageType(WBRes.LocationType.ASSERT);
        fir2.setImageFileName("frameitem/two_pic/3/mask16.png");
        fir2.setFlagged(false);
        imageRes.add(fir);
        imageRes.add(fir2);

        ImageResGroup item = createFrameItem("item_2_03",
                "frameitem/two_pic/3/icon.png",
                frames, imageRes);
        items.add(item);
    }

    private void addTwoPicItem4() {
        List<Rect> frames = new ArrayList<>();
        Rect frame = new Rect(230, 21, 544, 544);
        Rect frame2 = new Rect(63, 536, 856, 348);
        frames.add(frame);
        frames.add(frame2);

        List<FlaggedImageRes> imageRes = new ArrayList<>();
        FlaggedImageRes fir = new FlaggedImageRes();
        fir.setContext(context);
        fir.setImageType(WBRes.LocationType.ASSERT);
        fir.setImageFileName("frameitem/two_pic/4/mask17.png");
        fir.setFlagged(false);
        FlaggedImageRes fir2 = new FlaggedImageRes();
        fir2.setContext(context);
        fir2.setImageType(WBRes.LocationType.ASSERT);
        fir2.setImageFileName("frameitem/two_pic/4/mask18.png");
        fir2.setFlagged(false);
        imageRes.add(fir);
        imageRes.add(fir2);

        ImageResGroup item = createFrameItem("item_2_04",
                "frameitem/two_pic/4/icon.png",
                frames, imageRes);
        items.add(item);
    }

    private void addTwoPicItem5() {
        List<Rect> frames = new ArrayList<>();
        Rect frame = new Rect(179, 53, 761, 412);
        Rect frame2 = new Rect(25, 501, 761, 423);
        frames.add(frame);
        frames.add(frame2);

        List<FlaggedImageRes> imageRes = new ArrayList<>();
        FlaggedImageRes fir = new FlaggedImageRes();
        fir.setContext(context);
        fir.setImageType(WBRes.LocationType.ASSERT);
        fir.setImageFileName("frameitem/two_pic/5/mask19.png");
        fir.setFlagged(false);
        FlaggedImageRes fir2 = new FlaggedImageRes();
        fir2.setContext(context);
        fir2.setImageType(WBRes.LocationType.ASSERT);
        fir2.setImageFileName("frameitem/two_pic/5/mask20.png");
        fir2.setFlagged(false);
        imageRes.add(fir);
        imageRes.add(fir2);

        ImageResGroup item = createFrameItem("item_2_05",
                "frameitem/two_pic/5/icon.png",
                frames, imageRes);
        items.add(item);
    }

    private void addTwoPicItem6() {
        List<Rect> frames = new ArrayList<>();
        Rect frame = new Rect(53, 52, 394, 757);
        Rect frame2 = new Rect(507, 148, 394, 757);
        frames.add(frame);
        frames.add(frame2);

        List<FlaggedImageRes> imageRes = new ArrayList<>();
        FlaggedImageRes fir = new FlaggedImageRes();
        fir.setContext(context);
        fir.setImageType(WBRes.LocationType.ASSERT);
        fir.setImageFileName("frameitem/two_pic/6/mask21.png");
        fir.setFlagged(false);
        FlaggedImageRes fir2 = new FlaggedImageRes();
        fir2.setContext(context);
        fir2.setImageType(WBRes.LocationType.ASSERT);
        // Both slots reuse mask21, and both rects share their third and fourth values, 394 and
        // 757.
        fir2.setImageFileName("frameitem/two_pic/6/mask21.png");
        fir2.setFlagged(false);
        imageRes.add(fir);
        imageRes.add(fir2);

        ImageResGroup item = createFrameItem("item_2_06",
                "frameitem/two_pic/6/icon.png",
                frames, imageRes);
        items.add(item);
    }

    private void addTwoPicItem7() {
        List<Rect> frames = new ArrayList<>();
        Rect frame = new Rect(37, 61, 425, 873);
        Rect frame2 = new Rect(498, 26, 425, 873);
        frames.add(frame);
        frames.add(frame2);

        List<FlaggedImageRes> imageRes = new ArrayList<>();
        FlaggedImageRes fir = new FlaggedImageRes();
        fir.setContext(context);
        fir.setImageType(WBRes.LocationType.ASSERT);
        fir.setImageFileName("frameitem/two_pic/7/mask07.png");
        fir.setFlagged(false);
        FlaggedImageRes fir2 = new FlaggedImageRes();
        fir2.setContext(context);
        fir2.setImageType(WBRes.LocationType.ASSERT);
        fir2.setImageFileName("frameitem/two_pic/7/mask08.png");
        fir2.setFlagged(false);
        imageRes.add(fir);
        imageRes.add(fir2);

        ImageResGroup item = createFrameItem("item_2_07",
                "frameitem/two_pic/7/icon.png",
                frames, imageRes);
        items.add(item);
    }

    private void addTwoPicItem8() {
        List<Rect> frames = new ArrayList<>();
        Rect frame = new Rect(32, 82, 512, 728);
        Rect frame2 = new Rect(400, 176, 512, 728);
        frames.add(frame);
        frames.add(frame2);

        List<FlaggedImageRes> imageRes = new ArrayList<>();
        FlaggedImageRes fir = new FlaggedImageRes();
        fir.setContext(context);
        fir.setImageType(WBRes.LocationType.ASSERT);
        fir.setImageFileName("frameitem/two_pic/8/mask09.png");
        fir.setFlagged(false);
        FlaggedImageRes fir2 = new FlaggedImageRes();
        fir2.setContext(context);
        fir2.setImageType(WBRes.LocationType.ASSERT);
        // Both slots reuse mask09, and both rects share their third and fourth values, 512 and
        // 728.
        fir2.setImageFileName("frameitem/two_pic/8/mask09.png");
        fir2.setFlagged(false);
        imageRes.add(fir);
        imageRes.add(fir2);

        ImageResGroup item = createFrameItem("item_2_08",
                "frameitem/two_pic/8/icon.png",
                frames, imageRes);
        items.add(item);
    }

    /**
     * Both rects here share 348 and 801, yet this template passes two different masks, mask10 and
     * mask11, unlike items 2, 6 and 8.
     */
    private void addTwoPicItem9() {
        List<Rect> frames = new ArrayList<>();
        Rect frame = new Rect(125, 82, 348, 801);
        Rect frame2 = new Rect(486, 82, 348, 801);
        frames.add(frame);
        frames.add(frame2);

        List<FlaggedImageRes> imageRes = new ArrayList<>();
        FlaggedImageRes fir = new FlaggedImageRes();
        fir.setContext(context);
        fir.setImageType(WBRes.LocationType.ASSERT);
        fir.setImageFileName("frameitem/two_pic/9/mask10.png");
        fir.setFlagged(false);
        FlaggedImageRes fir2 = new FlaggedImageRes();
        fir2.setContext(context);
        fir2.setImageType(WBRes.LocationType.ASSERT);
        fir2.setImageFileName("frameitem/two_pic/9/mask11.png");
        fir2.setFlagged(false);
        imageRes.add(fir);
        imageRes.add(fir2);

        ImageResGroup item = createFrameItem("item_2_09",
                "frameitem/two_pic/9/icon.png",
                frames, imageRes);
        items.add(item);
    }


    //---------------------------------------------------------
    private void addThreePicItem(List<Rect> frames,
                                 String frameFileName1,
                                 String frameFileName2,
                                 String frameFileName3,
                                 String name, String iconName) {


        // Builds the three FlaggedImageRes objects in argument order, so frameFileName1 is at
        // previews index 0 and frameFileName3 at index 2, in line with the order the callers added
        // their rects.
        List<FlaggedImageRes> imageRes = new ArrayList<>();
        FlaggedImageRes fir = new FlaggedImageRes();
        fir.setContext(context);
        fir.setImageType(WBRes.LocationType.ASSERT);
        fir.setImageFileName(frameFileName1);
        fir.setFlagged(false);
        FlaggedImageRes fir2 = new FlaggedImageRes();
        fir2.setContext(context);
        fir2.setImageType(WBRes.LocationType.ASSERT);
        fir2.setImageFileName(frameFileName2);
        fir2.setFlagged(false);
        FlaggedImageRes fir3 = new FlaggedImageRes();
        fir3.setContext(context);
        fir3.setImageType(WBRes.LocationType.ASSERT);
        fir3.setImageFileName(frameFileName3);
        fir3.setFlagged(false);
        imageRes.add(fir);
        imageRes.add(fir2);
        // The previews list holds three entries here, but frames comes from the caller. Every
        // caller in this class adds three rects before calling.
        imageRes.add(fir3);

        ImageResGroup item = createFrameItem(name,
                iconName,
                frames, imageRes);
        items.add(item);
    }


    //-------------------------
    private void addFourPicItem(List<Rect> frames,
                                String frameFileName1,
                                String frameFileName2,
                                String frameFileName3,
                                String frameFileName4,
                                String name, String iconName) {

        // Same pattern as addThreePicItem with a fourth mask, giving previews indices 0 to 3 in
        // argument order. Repeated file names, as in item_4_04 and item_4_10, give separate
        // objects that carry the same path.
        List<FlaggedImageRes> imageRes = new ArrayList<>();
        FlaggedImageRes fir = new FlaggedImageRes();
        fir.setContext(context);
        fir.setImageType(WBRes.LocationType.ASSERT);
        fir.setImageFileName(frameFileName1);
        fir.setFlagged(false);
        FlaggedImageRes fir2 = new FlaggedImageRes();
        fir2.setContext(context);
        fir2.setImageType(WBRes.LocationType.ASSERT);
        fir2.setImageFileName(frameFileName2);
        fir2.setFlagged(false);
        FlaggedImageRes fir3 = new FlaggedImageRes();
        fir3.setContext(context);
        fir3.setImageType(WBRes.LocationType.ASSERT);
        fir3.setImageFileName(frameFileName3);
        fir3.setFlagged(false);
        FlaggedImageRes fir4 = new FlaggedImageRes();
        fir4.setContext(context);
        fir4.setImageType(WBRes.LocationType.ASSERT);
        fir4.setImageFileName(frameFileName4);
        fir4.setFlagged(false);
        imageRes.add(fir);
        imageRes.add(fir2);
        imageRes.add(fir3);
        imageRes.add(fir4);

        ImageResGroup item = createFrameItem(name, iconName, frames, imageRes);
        items.add(item);

    }

    /**
     * The only place ImageResGroup objects are created. It passes the caller's lists straight to
     * the setters, so a list must not be reused for another template after this call.
     */
    private ImageResGroup createFrameItem(String name, String iconFileName,
                                          List<Rect> frames, List<FlaggedImageRes> previewRes) {

        ImageResGroup group = new ImageResGroup();
        group.setName(name);
        // The icon location type is fixed to ASSERT like the masks, so iconFileName must also be
        // an asset name.
        group.setIconType(WBRes.LocationType.ASSERT);
        group.setIconFileName(iconFileName);
        group.setFrames(frames);
        group.setPreviews(previewRes);
        return group;
    }

    /**
     * Returns the template at the given position in items. The raw list has no element type, so
     * the cast to WBRes works only if ImageResGroup is a WBRes subtype.
     */
    @Override
    public WBRes getResource(int index) {

        // items is created at its declaration and never reassigned in this class. In practice this
        // branch catches the empty case, which arises when layoutType is outside 1 to 4.
        if (items == null || items.size() == 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("FrameCollageResManager", String.valueOf(layoutType));

            // An empty manager answers every index with null, negative ones included, so callers
            // have to handle null when getCount is 0.
            return null;
        }
        // There is no bounds check here. With layoutType 3 there are seven items: getResource(6)
        // returns item_3_09 and getResource(7) throws IndexOutOfBoundsException from ArrayList.
        return (WBRes) items.get(index);
    }

    @Override
    public int getCount() {

        // Gives 9 for layoutType 1, 9 for 2, 7 for 3, 8 for 4 and 0 otherwise. Valid indices for
        // getResource run from 0 to this value minus one.
        return items.size();
    }
}
