/*
 * Builds and serves a fixed, in-memory catalogue of shape resources for one category, which is
 * picked when the manager is constructed. The constructor stores the Android context and then
 * fills resList from a hard-coded table, with one branch per category code. Each entry is made by
 * initAssetItem, which copies the context, name, icon path, image path, mode and location types
 * onto a fresh ShapeRes. After construction the list is only read: getCount gives its size,
 * getRes(int) indexes it in insertion order and getRes(String) scans it by name. The context is
 * copied into every entry, so it must be set before the list is built.
 */
package com.miribex.styleshape.resource.manager;

import android.content.Context;

import com.miribex.styleshape.resource.ShapeRes;
import com.miribex.styleshape.resource.ShapeRes.ShapeMode;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

/**
 * Each instance holds one category. No public method changes the list afterwards, so showing a
 * different category means constructing a new manager with another type code.
 */
public class ShapeManager implements WBManager {

    /**
     * Category codes are matched with == in CreatImageResList. TOTALTYPE selects the top-level
     * list of twelve entries: eleven are named after the other categories, plus rect_001. Every
     * other code selects the shapes inside one category.
     */
    public final static int TOTALTYPE = 0xff00;
    public final static int ABSTRACT = 0xff01;
    public final static int BADGE = 0xff02;
    public final static int BASIC = 0xff03;
    public final static int CIRCLE = 0xff04;
    public final static int GRAPH = 0xff05;
    public final static int HUMAN = 0xff06;
    public final static int LETTER = 0xff07;
    public final static int NATURAL = 0xff08;
    public final static int NUMBER = 0xff09;
    /**
     * The codes are hexadecimal, so NUMBER is 0xff09 (65289) and STAR is 0xff10 (65296), and the
     * values 0xff0a to 0xff0f are skipped. The codes are only tested for equality, never used in
     * arithmetic or as indexes, so the gap does not affect selection. A new code only has to
     * differ from all twelve existing ones.
     */
    public final static int STAR = 0xff10;
    public final static int SYMBOL = 0xff11;

    /**
     * Holds the entries of the selected category in the order they were added, and that order is
     * the position used by getRes(int). It starts empty and stays empty when the type code matches
     * no branch.
     */
    private List<ShapeRes> resList = new ArrayList<>();
    /**
     * The same reference is handed to every ShapeRes built by initAssetItem, so all entries point
     * at the context object the caller passed in.
     */
    private Context mContext;

    /**
     * Builds the top-level list, exactly as the two-argument constructor does when given
     * TOTALTYPE.
     */
    public ShapeManager(Context context) {
        mContext = context;
        // mContext must be assigned before this call, because every initAssetItem call reads it
        // while the list is built. Swapping the two lines would leave a null context in every
        // entry.
        CreatImageResList(TOTALTYPE);
    }

    /**
     * Builds the list for one category code. A code that matches none of the constants raises no
     * error and leaves zero entries, so getCount returns 0 and any getRes(int) call throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public ShapeManager(Context context, int type) {
        mContext = context;
        // Same ordering as the one-argument constructor: the context is set first, then the list
        // is built from it.
        CreatImageResList(type);
    }

    /**
     * Fills resList from a fixed table chosen by an if-else chain on type; at most one branch
     * runs, so a manager never mixes categories. Entries tagged WBRes.LocationType.ONLINE go
     * through the five-argument initAssetItem overload and the rest through the four-argument one.
     * Every entry in the table uses ShapeMode.TRANSPARENT. Entry counts per branch: TOTALTYPE 12,
     * ABSTRACT 6, BADGE 6, BASIC 14, CIRCLE 9, GRAPH 17, HUMAN 6, LETTER 26, NATURAL 15, NUMBER
     * 10, STAR 6, SYMBOL 7.
     */
    private void CreatImageResList(int type) {
        // Clearing first ensures the list holds only the branch chosen below, whatever it held
        // before. With an unmatched type the list ends up empty.
        resList.clear();
        if (type == TOTALTYPE) {
            // Only the first two top-level entries have a non-empty image path. rect_001 points
            // into shaped/rect, and circle reuses circle_0003_shape.png, the same image as the
            // first CIRCLE entry.
            resList.add(initAssetItem("rect_001", "shaped/total/noshape2.png", "shaped/rect/rect_001_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("circle", "shaped/total/circle.png", "shaped/circle/circle_0003_shape.png", ShapeMode.TRANSPARENT));
            // The remaining top-level entries pass an empty image file name and differ only in
            // name and icon path. Position follows this order, not the order of the codes: "badge"
            // is at index 2 and "abstract" at index 5, even though ABSTRACT comes before BADGE
            // among the codes.
            resList.add(initAssetItem("badge", "shaped/total/badge.png", "", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("basic", "shaped/total/basic.png", "", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("graph", "shaped/total/graph.png", "", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("abstract", "shaped/total/abstract.png", "", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("human", "shaped/total/human.png", "", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("letter", "shaped/total/letter.png", "", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("natural", "shaped/total/natural.png", "", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("number", "shaped/total/number.png", "", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("star", "shaped/total/star.png", "", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("symbol", "shaped/total/symbol.png", "", ShapeMode.TRANSPARENT));

        } else if (type == ABSTRACT) {
            // Category entries follow one pattern: a short name, an icon path ending in _icon.png
            // and an image path ending in _shape.png in the same folder. Here both the icon and
            // the image get the ASSERT location type.
            resList.add(initAssetItem("abstract_0001", "shaped/abstract/abstract_0001_icon.png", "shaped/abstract/abstract_0001_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("abstract_0002", "shaped/abstract/abstract_0002_icon.png", "shaped/abstract/abstract_0002_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("abstract_0003", "shaped/abstract/abstract_0003_icon.png", "shaped/abstract/abstract_0003_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("abstract_0004", "shaped/abstract/abstract_0004_icon.png", "shaped/abstract/abstract_0004_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("abstract_0005", "shaped/abstract/abstract_0005_icon.png", "shaped/abstract/abstract_0005_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("abstract_0006", "shaped/abstract/abstract_0006_icon.png", "shaped/abstract/abstract_0006_shape.png", ShapeMode.TRANSPARENT));

        } else if (type == BADGE) {
            // BADGE uses a different file pattern. The icon carries an _i suffix (badge1_i.png)
            // and the image has no suffix (badge1.png).
            resList.add(initAssetItem("badge1", "shaped/badge/badge1_i.png", "shaped/badge/badge1.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("badge2", "shaped/badge/badge2_i.png", "shaped/badge/badge2.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("badge3", "shaped/badge/badge3_i.png", "shaped/badge/badge3.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("badge4", "shaped/badge/badge4_i.png", "shaped/badge/badge4.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("badge5", "shaped/badge/badge5_i.png", "shaped/badge/badge5.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("badge6", "shaped/badge/badge6_i.png", "shaped/badge/badge6.png", ShapeMode.TRANSPARENT));

        } else if (type == BASIC) {
            // This entry has a dotted name like the ONLINE entries below, but it uses the
            // four-argument overload, so its image location is ASSERT. It is added first, so it
            // sits at index 0, ahead of base_0000 at index 1.
            resList.add(initAssetItem("basic.base_0009_shape", "shaped/basic/base_0009_icon.png", "shaped/basic/base_0009_shape.png", ShapeMode.TRANSPARENT));

            resList.add(initAssetItem("base_0000", "shaped/basic/base_0000_icon.png", "shaped/basic/base_0000_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("base_0001", "shaped/basic/base_0001_icon.png", "shaped/basic/base_0001_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("base_0002", "shaped/basic/base_0002_icon.png", "shaped/basic/base_0002_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("base_0003", "shaped/basic/base_0003_icon.png", "shaped/basic/base_0003_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("base_0004", "shaped/basic/base_0004_icon.png", "shaped/basic/base_0004_shape.png", ShapeMode.TRANSPARENT));
            // From here the BASIC entries use the five-argument overload with ONLINE as the image
            // location, while their icons stay ASSERT. Their names take the category.file_shape
            // form instead of the short form used above.
            resList.add(initAssetItem("basic.base_0008_shape", "shaped/basic/base_0008_icon.png", "shaped/basic/base_0008_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("basic.base_0005_shape", "shaped/basic/base_0005_icon.png", "shaped/basic/base_0005_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("basic.base_0006_shape", "shaped/basic/base_0006_icon.png", "shaped/basic/base_0006_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("basic.base_0007_shape", "shaped/basic/base_0007_icon.png", "shaped/basic/base_0007_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("basic.base_0011_shape", "shaped/basic/base_0011_icon.png", "shaped/basic/base_0011_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("basic.base_0012_shape", "shaped/basic/base_0012_icon.png", "shaped/basic/base_0012_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("basic.base_0013_shape", "shaped/basic/base_0013_icon.png", "shaped/basic/base_0013_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("basic.base_0014_shape", "shaped/basic/base_0014_icon.png", "shaped/basic/base_0014_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));

        } else if (type == CIRCLE) {
            // circle_0003 is added first, so getRes(0) on a CIRCLE manager returns it, and
            // getRes(1) returns cc_d.
            resList.add(initAssetItem("circle_0003", "shaped/circle/circle_0003_icon.png", "shaped/circle/circle_0003_shape.png", ShapeMode.TRANSPARENT));
            // These three entries come from the shaped/creative folder although they belong to the
            // CIRCLE list, and their image names drop the _shape suffix.
            resList.add(initAssetItem("cc_d", "shaped/creative/cc_d_icon.png", "shaped/creative/cc_d.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("apple", "shaped/creative/apple_icon.png", "shaped/creative/apple.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("egg", "shaped/creative/egg_icon.png", "shaped/creative/egg.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("circle_0001", "shaped/circle/circle_0001_icon.png", "shaped/circle/circle_0001_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("circle_0002", "shaped/circle/circle_0002_icon.png", "shaped/circle/circle_0002_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("circle_0004", "shaped/circle/circle_0004_icon.png", "shaped/circle/circle_0004_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("circle_0005", "shaped/circle/circle_0005_icon.png", "shaped/circle/circle_0005_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("circle_0006", "shaped/circle/circle_0006_icon.png", "shaped/circle/circle_0006_shape.png", ShapeMode.TRANSPARENT));

        } else if (type == GRAPH) {
            // GRAPH has 5 entries with ASSERT images (graph_0000 to graph_0004), followed by 12
            // with ONLINE images (graph_0005 to graph_0016), 17 in all.
            resList.add(initAssetItem("graph_0000", "shaped/graph/graph_0000_icon.png", "shaped/graph/graph_0000_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("graph_0001", "shaped/graph/graph_0001_icon.png", "shaped/graph/graph_0001_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("graph_0002", "shaped/graph/graph_0002_icon.png", "shaped/graph/graph_0002_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("graph_0003", "shaped/graph/graph_0003_icon.png", "shaped/graph/graph_0003_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("graph_0004", "shaped/graph/graph_0004_icon.png", "shaped/graph/graph_0004_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("graph.graph_0005_shape", "shaped/graph/graph_0005_icon.png", "shaped/graph/graph_0005_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("graph.graph_0006_shape", "shaped/graph/graph_0006_icon.png", "shaped/graph/graph_0006_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("graph.graph_0007_shape", "shaped/graph/graph_0007_icon.png", "shaped/graph/graph_0007_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("graph.graph_0008_shape", "shaped/graph/graph_0008_icon.png", "shaped/graph/graph_0008_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("graph.graph_0009_shape", "shaped/graph/graph_0009_icon.png", "shaped/graph/graph_0009_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("graph.graph_0010_shape", "shaped/graph/graph_0010_icon.png", "shaped/graph/graph_0010_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("graph.graph_0011_shape", "shaped/graph/graph_0011_icon.png", "shaped/graph/graph_0011_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("graph.graph_0012_shape", "shaped/graph/graph_0012_icon.png", "shaped/graph/graph_0012_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("graph.graph_0013_shape", "shaped/graph/graph_0013_icon.png", "shaped/graph/graph_0013_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("graph.graph_0014_shape", "shaped/graph/graph_0014_icon.png", "shaped/graph/graph_0014_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("graph.graph_0015_shape", "shaped/graph/graph_0015_icon.png", "shaped/graph/graph_0015_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("graph.graph_0016_shape", "shaped/graph/graph_0016_icon.png", "shaped/graph/graph_0016_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));

        } else if (type == HUMAN) {
            resList.add(initAssetItem("human_0001", "shaped/human/human_0001_icon.png", "shaped/human/human_0001_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("human_0002", "shaped/human/human_0002_icon.png", "shaped/human/human_0002_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("human_0003", "shaped/human/human_0003_icon.png", "shaped/human/human_0003_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("human_0004", "shaped/human/human_0004_icon.png", "shaped/human/human_0004_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("human_0005", "shaped/human/human_0005_icon.png", "shaped/human/human_0005_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("human_0006", "shaped/human/human_0006_icon.png", "shaped/human/human_0006_shape.png", ShapeMode.TRANSPARENT));

        } else if (type == LETTER) {
            // LETTER has the longest list: 5 entries with ASSERT images, then 21 with ONLINE
            // images from letter_0005 to letter_0025, 26 in all. Positions 5 to 25 therefore all
            // hold ONLINE-image entries.
            resList.add(initAssetItem("letter_0000", "shaped/letter/letter_0000_icon.png", "shaped/letter/letter_0000_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("letter_0001", "shaped/letter/letter_0001_icon.png", "shaped/letter/letter_0001_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("letter_0002", "shaped/letter/letter_0002_icon.png", "shaped/letter/letter_0002_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("letter_0003", "shaped/letter/letter_0003_icon.png", "shaped/letter/letter_0003_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("letter_0004", "shaped/letter/letter_0004_icon.png", "shaped/letter/letter_0004_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("letter.letter_0005_shape", "shaped/letter/letter_0005_icon.png", "shaped/letter/letter_0005_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0006_shape", "shaped/letter/letter_0006_icon.png", "shaped/letter/letter_0006_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0007_shape", "shaped/letter/letter_0007_icon.png", "shaped/letter/letter_0007_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0008_shape", "shaped/letter/letter_0008_icon.png", "shaped/letter/letter_0008_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0009_shape", "shaped/letter/letter_0009_icon.png", "shaped/letter/letter_0009_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0010_shape", "shaped/letter/letter_0010_icon.png", "shaped/letter/letter_0010_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0011_shape", "shaped/letter/letter_0011_icon.png", "shaped/letter/letter_0011_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0012_shape", "shaped/letter/letter_0012_icon.png", "shaped/letter/letter_0012_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0013_shape", "shaped/letter/letter_0013_icon.png", "shaped/letter/letter_0013_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0014_shape", "shaped/letter/letter_0014_icon.png", "shaped/letter/letter_0014_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0015_shape", "shaped/letter/letter_0015_icon.png", "shaped/letter/letter_0015_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0016_shape", "shaped/letter/letter_0016_icon.png", "shaped/letter/letter_0016_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0017_shape", "shaped/letter/letter_0017_icon.png", "shaped/letter/letter_0017_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0018_shape", "shaped/letter/letter_0018_icon.png", "shaped/letter/letter_0018_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0019_shape", "shaped/letter/letter_0019_icon.png", "shaped/letter/letter_0019_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0020_shape", "shaped/letter/letter_0020_icon.png", "shaped/letter/letter_0020_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0021_shape", "shaped/letter/letter_0021_icon.png", "shaped/letter/letter_0021_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0022_shape", "shaped/letter/letter_0022_icon.png", "shaped/letter/letter_0022_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0023_shape", "shaped/letter/letter_0023_icon.png", "shaped/letter/letter_0023_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0024_shape", "shaped/letter/letter_0024_icon.png", "shaped/letter/letter_0024_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("letter.letter_0025_shape", "shaped/letter/letter_0025_icon.png", "shaped/letter/letter_0025_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));

        } else if (type == NATURAL) {
            // NATURAL has 5 entries with ASSERT images, natural_0000 to natural_0004, then 10 with
            // ONLINE images, natural_0005 to natural_0014, 15 in all.
            resList.add(initAssetItem("natural_0000", "shaped/natural/natural_0000_icon.png", "shaped/natural/natural_0000_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("natural_0001", "shaped/natural/natural_0001_icon.png", "shaped/natural/natural_0001_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("natural_0002", "shaped/natural/natural_0002_icon.png", "shaped/natural/natural_0002_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("natural_0003", "shaped/natural/natural_0003_icon.png", "shaped/natural/natural_0003_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("natural_0004", "shaped/natural/natural_0004_icon.png", "shaped/natural/natural_0004_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("natural.natural_0005_shape", "shaped/natural/natural_0005_icon.png", "shaped/natural/natural_0005_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("natural.natural_0006_shape", "shaped/natural/natural_0006_icon.png", "shaped/natural/natural_0006_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("natural.natural_0007_shape", "shaped/natural/natural_0007_icon.png", "shaped/natural/natural_0007_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("natural.natural_0008_shape", "shaped/natural/natural_0008_icon.png", "shaped/natural/natural_0008_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("natural.natural_0009_shape", "shaped/natural/natural_0009_icon.png", "shaped/natural/natural_0009_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("natural.natural_0010_shape", "shaped/natural/natural_0010_icon.png", "shaped/natural/natural_0010_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("natural.natural_0011_shape", "shaped/natural/natural_0011_icon.png", "shaped/natural/natural_0011_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("natural.natural_0012_shape", "shaped/natural/natural_0012_icon.png", "shaped/natural/natural_0012_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("natural.natural_0013_shape", "shaped/natural/natural_0013_icon.png", "shaped/natural/natural_0013_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("natural.natural_0014_shape", "shaped/natural/natural_0014_icon.png", "shaped/natural/natural_0014_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));

        } else if (type == NUMBER) {
            // NUMBER has 5 entries with ASSERT images, then 5 with ONLINE images from number_0005
            // to number_0009, so getCount returns 10.
            resList.add(initAssetItem("number_0000", "shaped/number/number_0000_icon.png", "shaped/number/number_0000_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("number_0001", "shaped/number/number_0001_icon.png", "shaped/number/number_0001_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("number_0002", "shaped/number/number_0002_icon.png", "shaped/number/number_0002_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("number_0003", "shaped/number/number_0003_icon.png", "shaped/number/number_0003_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("number_0004", "shaped/number/number_0004_icon.png", "shaped/number/number_0004_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("number.number_0005_shape", "shaped/number/number_0005_icon.png", "shaped/number/number_0005_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("number.number_0006_shape", "shaped/number/number_0006_icon.png", "shaped/number/number_0006_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("number.number_0007_shape", "shaped/number/number_0007_icon.png", "shaped/number/number_0007_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("number.number_0008_shape", "shaped/number/number_0008_icon.png", "shaped/number/number_0008_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));
            resList.add(initAssetItem("number.number_0009_shape", "shaped/number/number_0009_icon.png", "shaped/number/number_0009_shape.png", ShapeMode.TRANSPARENT, WBRes.LocationType.ONLINE));

        } else if (type == STAR) {
            // STAR, like ABSTRACT and HUMAN, has 6 entries, all with ASSERT image locations.
            resList.add(initAssetItem("star_0000", "shaped/star/star_0000_icon.png", "shaped/star/star_0000_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("star_0001", "shaped/star/star_0001_icon.png", "shaped/star/star_0001_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("star_0002", "shaped/star/star_0002_icon.png", "shaped/star/star_0002_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("star_0003", "shaped/star/star_0003_icon.png", "shaped/star/star_0003_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("star_0004", "shaped/star/star_0004_icon.png", "shaped/star/star_0004_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("star_0005", "shaped/star/star_0005_icon.png", "shaped/star/star_0005_shape.png", ShapeMode.TRANSPARENT));

        } else if (type == SYMBOL) {
            // SYMBOL has 7 entries, symbol_0000 to symbol_0006, all with ASSERT image locations.
            // This is the last branch, and any other code falls through with the list left empty.
            resList.add(initAssetItem("symbol_0000", "shaped/symbol/symbol_0000_icon.png", "shaped/symbol/symbol_0000_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("symbol_0001", "shaped/symbol/symbol_0001_icon.png", "shaped/symbol/symbol_0001_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("symbol_0002", "shaped/symbol/symbol_0002_icon.png", "shaped/symbol/symbol_0002_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("symbol_0003", "shaped/symbol/symbol_0003_icon.png", "shaped/symbol/symbol_0003_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("symbol_0004", "shaped/symbol/symbol_0004_icon.png", "shaped/symbol/symbol_0004_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("symbol_0005", "shaped/symbol/symbol_0005_icon.png", "shaped/symbol/symbol_0005_shape.png", ShapeMode.TRANSPARENT));
            resList.add(initAssetItem("symbol_0006", "shaped/symbol/symbol_0006_icon.png", "shaped/symbol/symbol_0006_shape.png", ShapeMode.TRANSPARENT));

        }
    }

    /**
     * Creates one entry whose icon and image both get WBRes.LocationType.ASSERT. The two overloads
     * differ only in the image location type, so any change to the shared setup must be made in
     * both.
     */
    protected ShapeRes initAssetItem(String name, String iconName, String imageName, ShapeMode shapeMode) {
        ShapeRes shapeRes = new ShapeRes();
        // mContext is read at call time, which is why the constructors assign it before building
        // the list.
        shapeRes.setContext(mContext);
        shapeRes.setName(name);
        shapeRes.setIconFileName(iconName);
        // Both overloads fix the icon location, so no entry in the table can get a non-ASSERT
        // icon.
        shapeRes.setIconType(WBRes.LocationType.ASSERT);
        shapeRes.setImageFileName(imageName);
        shapeRes.setImageType(WBRes.LocationType.ASSERT);
        // The mode comes from the caller rather than being fixed here, although every call in the
        // table passes ShapeMode.TRANSPARENT.
        shapeRes.setMode(shapeMode);
        return shapeRes;
    }

    /**
     * Works like the four-argument overload, except that the caller picks the image location type.
     * The table passes ONLINE here, while the icon location stays ASSERT.
     */
    protected ShapeRes initAssetItem(String name, String iconName, String imageName, ShapeMode shapeMode, WBRes.LocationType imgLocationType) {
        ShapeRes shapeRes = new ShapeRes();
        shapeRes.setContext(mContext);
        shapeRes.setName(name);
        shapeRes.setIconFileName(iconName);
        shapeRes.setIconType(WBRes.LocationType.ASSERT);
        shapeRes.setImageFileName(imageName);
        // This is the only place where an entry's image location can be set to anything other than
        // ASSERT.
        shapeRes.setImageType(imgLocationType);
        shapeRes.setMode(shapeMode);
        return shapeRes;
    }

    /**
     * Returns how many entries were built for the chosen category: for example 17 for GRAPH, 12
     * for TOTALTYPE or 0 for an unmatched code.
     */
    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Declares the return type as ShapeRes rather than WBRes, so callers holding a ShapeManager
     * get a ShapeRes without a cast. getRes(String) still returns a plain WBRes.
     */
    @Override
    public ShapeRes getRes(int pos) {
        // There is no bounds check. A position below 0, or at or above getCount(), makes
        // ArrayList.get throw IndexOutOfBoundsException.
        return resList.get(pos);
    }

    /**
     * Finds an entry by name with a linear scan in list order and returns null when nothing
     * matches. Only the current category is searched, so "graph_0000" is found in a GRAPH manager
     * but not in a TOTALTYPE one.
     */
    @Override
    public WBRes getRes(String name) {
        WBRes res = null;
        for (int i = 0; i < resList.size(); i++) {
            WBRes r = resList.get(i);
            // compareTo returns 0 only when the names are equal character for character. The match
            // is therefore case-sensitive, and the short and dotted name forms do not match each
            // other: "base_0008" will not find "basic.base_0008_shape".
            if (r.getName().compareTo(name) == 0) {
                res = r;
                // The scan stops at the first match, so if two entries shared a name, the one
                // added earlier would be returned.
                break;
            }
        }
        return res;
    }

    @Override
    public boolean isRes(String name) {
        // Returns false for any name passed in, including names that getRes(String) can find.
        // Finding an entry by name here goes through getRes(String), which returns null for
        // unknown names.
        return false;
    }

}
