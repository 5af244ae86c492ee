/*
 * Builds a fixed, in-memory list of shape resources for one category code and serves it by
 * position through the ResourceSource interface. Each constructor stores the Context and then
 * calls loadShapes. loadShapes clears the list and appends ShapeRes entries in a fixed order
 * through two factory methods, so index i in getResource is the i-th entry added. Entries from
 * createShape read both icon and image from LocationType.ASSERT. createLocatedShape keeps the icon
 * there but takes the image location from its caller, and every call here passes ONLINE. The list
 * is filled only during construction; nothing here changes it afterwards.
 */
package app.shape;

import android.content.Context;

import com.miribex.styleshape.resource.ShapeRes;
import com.miribex.styleshape.resource.ShapeRes.ShapeMode;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes.LocationType;

import app.collage.ResourceSource;

/**
 * Callers see only positions and a count, so the order of the add calls below is the contract;
 * every entry shares this instance's Context.
 */
public class ShapeAdapter implements ResourceSource {

	/**
	 * Raw list whose elements are all ShapeRes objects created by createShape or
	 * createLocatedShape, which is why getResource can cast back. Insertion order is the index
	 * order callers see, so moving an add call changes which shape an index returns.
	 */
	private List shapes = new ArrayList();
	/**
	 * Handed to every ShapeRes built here; both factory methods read this field at creation time,
	 * so it must be assigned before loadShapes runs.
	 */
	private Context context;

	/**
	 * The single-argument form loads the same top-level list as calling the two-argument
	 * constructor with 65280.
	 */
	public ShapeAdapter(Context context) {
		this.context = context;
		// Runs after the context assignment on purpose: with the two lines swapped, every ShapeRes
		// would be created while the field is still null.
		loadShapes(65280);
	}

	/**
	 * The category picks one branch in loadShapes. For example, 65282 yields six badge entries, so
	 * getCount returns 6 and getResource(0) is badge1.
	 */
	public ShapeAdapter(Context context, int category) {
		this.context = context;
		// Same ordering rule as the other constructor: assign the context first, then load.
		loadShapes(category);
	}

	// Fills the list with the shapes of the given category code; 65280 lists the category entries themselves.
	private void loadShapes(int category) {
		// Clearing first means the list holds only the chosen category, even if loadShapes runs
		// again on the same instance. A code that matches no branch, such as 65290 (between 65289
		// and 65296), leaves the list empty, and getCount then returns 0.
		shapes.clear();
		// Branches are tested in sequence with exact equality, so only the listed codes load
		// anything. Each branch declares its own local mode, and every branch uses TRANSPARENT.
		if (category == 65280) {
			// The mode is declared once per branch and reused for every entry in it, so changing
			// it here affects all twelve top-level entries.
			ShapeRes.ShapeMode mode = ShapeRes.ShapeMode.TRANSPARENT;
			// The top-level list has twelve entries, and only the first two name a shape image.
			// The other ten pass an empty string as the image file name; all twelve icons come
			// from the shaped/total folder.
			shapes.add(createShape("rect_001", "shaped/total/noshape2.png",
					"shaped/rect/rect_001_shape.png", mode));
			shapes.add(createShape("circle",
					"shaped/total/circle.png",
					"shaped/circle/circle_0003_shape.png", mode));
			// Positions here do not follow the numeric order of the category codes. For example,
			// abstract is index 5 in this list while its shapes load under 65281, and star is
			// index 10 while its shapes load under 65296.
			shapes.add(createShape("badge", "shaped/total/badge.png", "", mode));
			shapes.add(createShape("basic", "shaped/total/basic.png", "", mode));
			shapes.add(createShape("graph", "shaped/total/graph.png", "", mode));
			shapes.add(createShape("abstract", "shaped/total/abstract.png", "", mode));
			shapes.add(createShape("human", "shaped/total/human.png", "", mode));
			shapes.add(createShape("letter", "shaped/total/letter.png", "", mode));
			shapes.add(createShape("natural", "shaped/total/natural.png", "", mode));
			shapes.add(createShape("number", "shaped/total/number.png", "", mode));
			shapes.add(createShape("star", "shaped/total/star.png", "", mode));
			shapes.add(createShape("symbol", "shaped/total/symbol.png", "", mode));
		} else if (category == 65281) {
			// Six entries, all read from the shaped/abstract folder, with icon and image both
			// created through createShape.
			ShapeRes.ShapeMode mode = ShapeRes.ShapeMode.TRANSPARENT;
			shapes.add(createShape("abstract_0001",
					"shaped/abstract/abstract_0001_icon.png",
					"shaped/abstract/abstract_0001_shape.png", mode));
			shapes.add(createShape("abstract_0002",
					"shaped/abstract/abstract_0002_icon.png",
					"shaped/abstract/abstract_0002_shape.png", mode));
			shapes.add(createShape("abstract_0003",
					"shaped/abstract/abstract_0003_icon.png",
					"shaped/abstract/abstract_0003_shape.png", mode));
			shapes.add(createShape("abstract_0004",
					"shaped/abstract/abstract_0004_icon.png",
					"shaped/abstract/abstract_0004_shape.png", mode));
			shapes.add(createShape("abstract_0005",
					"shaped/abstract/abstract_0005_icon.png",
					"shaped/abstract/abstract_0005_shape.png", mode));
			shapes.add(createShape("abstract_0006",
					"shaped/abstract/abstract_0006_icon.png",
					"shaped/abstract/abstract_0006_shape.png", mode));
		} else if (category == 65282) {
			ShapeRes.ShapeMode mode = ShapeRes.ShapeMode.TRANSPARENT;
			// Badge icons use an _i suffix instead of _icon; the six image files are the plain
			// badgeN.png names.
			shapes.add(createShape("badge1", "shaped/badge/badge1_i.png",
					"shaped/badge/badge1.png", mode));
			shapes.add(createShape("badge2", "shaped/badge/badge2_i.png",
					"shaped/badge/badge2.png", mode));
			shapes.add(createShape("badge3", "shaped/badge/badge3_i.png",
					"shaped/badge/badge3.png", mode));
			shapes.add(createShape("badge4", "shaped/badge/badge4_i.png",
					"shaped/badge/badge4.png", mode));
			shapes.add(createShape("badge5", "shaped/badge/badge5_i.png",
					"shaped/badge/badge5.png", mode));
			shapes.add(createShape("badge6", "shaped/badge/badge6_i.png",
					"shaped/badge/badge6.png", mode));
		} else if (category == 65283) {
			ShapeRes.ShapeMode mode = ShapeRes.ShapeMode.TRANSPARENT;
			// Fourteen entries: the first six come from createShape and the last eight from
			// createLocatedShape with ONLINE images. The first entry, base_0009, sits ahead of
			// base_0000 and uses the dotted name form that the located entries also use.
			shapes.add(createShape("basic.base_0009_shape",
					"shaped/basic/base_0009_icon.png",
					"shaped/basic/base_0009_shape.png", mode));
			shapes.add(createShape("base_0000",
					"shaped/basic/base_0000_icon.png",
					"shaped/basic/base_0000_shape.png", mode));
			shapes.add(createShape("base_0001",
					"shaped/basic/base_0001_icon.png",
					"shaped/basic/base_0001_shape.png", mode));
			shapes.add(createShape("base_0002",
					"shaped/basic/base_0002_icon.png",
					"shaped/basic/base_0002_shape.png", mode));
			shapes.add(createShape("base_0003",
					"shaped/basic/base_0003_icon.png",
					"shaped/basic/base_0003_shape.png", mode));
			shapes.add(createShape("base_0004",
					"shaped/basic/base_0004_icon.png",
					"shaped/basic/base_0004_shape.png", mode));
			// From here to the end of the branch, each image location is ONLINE while its icon is
			// still read from ASSERT. The order is 0008, then 0005 to 0007, then 0011 to 0014.
			shapes.add(createLocatedShape("basic.base_0008_shape",
					"shaped/basic/base_0008_icon.png",
					"shaped/basic/base_0008_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("basic.base_0005_shape",
					"shaped/basic/base_0005_icon.png",
					"shaped/basic/base_0005_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("basic.base_0006_shape",
					"shaped/basic/base_0006_icon.png",
					"shaped/basic/base_0006_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("basic.base_0007_shape",
					"shaped/basic/base_0007_icon.png",
					"shaped/basic/base_0007_shape.png", mode, LocationType.ONLINE));
			// online shape
			shapes.add(createLocatedShape("basic.base_0011_shape",
					"shaped/basic/base_0011_icon.png",
					"shaped/basic/base_0011_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("basic.base_0012_shape",
					"shaped/basic/base_0012_icon.png",
					"shaped/basic/base_0012_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("basic.base_0013_shape",
					"shaped/basic/base_0013_icon.png",
					"shaped/basic/base_0013_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("basic.base_0014_shape",
					"shaped/basic/base_0014_icon.png",
					"shaped/basic/base_0014_shape.png", mode, LocationType.ONLINE));

		} else if (category == 65284) {
			ShapeRes.ShapeMode mode = ShapeRes.ShapeMode.TRANSPARENT;
			// Nine entries, all built with createShape. The list starts with circle_0003, then
			// three entries from shaped/creative whose image files have no _shape suffix, then the
			// remaining circle files.
			shapes.add(createShape("circle_0003",
					"shaped/circle/circle_0003_icon.png",
					"shaped/circle/circle_0003_shape.png", mode));
			shapes.add(createShape("cc_d",
					"shaped/creative/cc_d_icon.png",
					"shaped/creative/cc_d.png", mode));
			shapes.add(createShape("apple",
					"shaped/creative/apple_icon.png",
					"shaped/creative/apple.png", mode));
			shapes.add(createShape("egg",
					"shaped/creative/egg_icon.png",
					"shaped/creative/egg.png", mode));
			shapes.add(createShape("circle_0001",
					"shaped/circle/circle_0001_icon.png",
					"shaped/circle/circle_0001_shape.png", mode));
			shapes.add(createShape("circle_0002",
					"shaped/circle/circle_0002_icon.png",
					"shaped/circle/circle_0002_shape.png", mode));
			shapes.add(createShape("circle_0004",
					"shaped/circle/circle_0004_icon.png",
					"shaped/circle/circle_0004_shape.png", mode));
			shapes.add(createShape("circle_0005",
					"shaped/circle/circle_0005_icon.png",
					"shaped/circle/circle_0005_shape.png", mode));
			shapes.add(createShape("circle_0006",
					"shaped/circle/circle_0006_icon.png",
					"shaped/circle/circle_0006_shape.png", mode));
		} else if (category == 65285) {
			ShapeRes.ShapeMode mode = ShapeRes.ShapeMode.TRANSPARENT;
			// Seventeen entries: graph_0000 to graph_0004 through createShape, then graph_0005 to
			// graph_0016 through createLocatedShape with ONLINE images.
			shapes.add(createShape("graph_0000",
					"shaped/graph/graph_0000_icon.png",
					"shaped/graph/graph_0000_shape.png", mode));
			shapes.add(createShape("graph_0001",
					"shaped/graph/graph_0001_icon.png",
					"shaped/graph/graph_0001_shape.png", mode));
			shapes.add(createShape("graph_0002",
					"shaped/graph/graph_0002_icon.png",
					"shaped/graph/graph_0002_shape.png", mode));
			shapes.add(createShape("graph_0003",
					"shaped/graph/graph_0003_icon.png",
					"shaped/graph/graph_0003_shape.png", mode));
			shapes.add(createShape("graph_0004",
					"shaped/graph/graph_0004_icon.png",
					"shaped/graph/graph_0004_shape.png", mode));
			// Located entries switch to the dotted graph.graph_NNNN_shape name form, while the
			// local ones above use the bare graph_NNNN form.
			shapes.add(createLocatedShape("graph.graph_0005_shape",
					"shaped/graph/graph_0005_icon.png",
					"shaped/graph/graph_0005_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("graph.graph_0006_shape",
					"shaped/graph/graph_0006_icon.png",
					"shaped/graph/graph_0006_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("graph.graph_0007_shape",
					"shaped/graph/graph_0007_icon.png",
					"shaped/graph/graph_0007_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("graph.graph_0008_shape",
					"shaped/graph/graph_0008_icon.png",
					"shaped/graph/graph_0008_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("graph.graph_0009_shape",
					"shaped/graph/graph_0009_icon.png",
					"shaped/graph/graph_0009_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("graph.graph_0010_shape",
					"shaped/graph/graph_0010_icon.png",
					"shaped/graph/graph_0010_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("graph.graph_0011_shape",
					"shaped/graph/graph_0011_icon.png",
					"shaped/graph/graph_0011_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("graph.graph_0012_shape",
					"shaped/graph/graph_0012_icon.png",
					"shaped/graph/graph_0012_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("graph.graph_0013_shape",
					"shaped/graph/graph_0013_icon.png",
					"shaped/graph/graph_0013_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("graph.graph_0014_shape",
					"shaped/graph/graph_0014_icon.png",
					"shaped/graph/graph_0014_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("graph.graph_0015_shape",
					"shaped/graph/graph_0015_icon.png",
					"shaped/graph/graph_0015_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("graph.graph_0016_shape",
					"shaped/graph/graph_0016_icon.png",
					"shaped/graph/graph_0016_shape.png", mode, LocationType.ONLINE));
		} else if (category == 65286) {
			ShapeRes.ShapeMode mode = ShapeRes.ShapeMode.TRANSPARENT;
			// Six human entries, all local through createShape.
			shapes.add(createShape("human_0001",
					"shaped/human/human_0001_icon.png",
					"shaped/human/human_0001_shape.png", mode));
			shapes.add(createShape("human_0002",
					"shaped/human/human_0002_icon.png",
					"shaped/human/human_0002_shape.png", mode));
			shapes.add(createShape("human_0003",
					"shaped/human/human_0003_icon.png",
					"shaped/human/human_0003_shape.png", mode));
			shapes.add(createShape("human_0004",
					"shaped/human/human_0004_icon.png",
					"shaped/human/human_0004_shape.png", mode));
			shapes.add(createShape("human_0005",
					"shaped/human/human_0005_icon.png",
					"shaped/human/human_0005_shape.png", mode));
			shapes.add(createShape("human_0006",
					"shaped/human/human_0006_icon.png",
					"shaped/human/human_0006_shape.png", mode));
		} else if (category == 65287) {
			ShapeRes.ShapeMode mode = ShapeRes.ShapeMode.TRANSPARENT;
			// Twenty-six entries, the largest branch: letter_0000 to letter_0004 are local, and
			// letter_0005 to letter_0025 have ONLINE images.
			shapes.add(createShape("letter_0000",
					"shaped/letter/letter_0000_icon.png",
					"shaped/letter/letter_0000_shape.png", mode));
			shapes.add(createShape("letter_0001",
					"shaped/letter/letter_0001_icon.png",
					"shaped/letter/letter_0001_shape.png", mode));
			shapes.add(createShape("letter_0002",
					"shaped/letter/letter_0002_icon.png",
					"shaped/letter/letter_0002_shape.png", mode));
			shapes.add(createShape("letter_0003",
					"shaped/letter/letter_0003_icon.png",
					"shaped/letter/letter_0003_shape.png", mode));
			shapes.add(createShape("letter_0004",
					"shaped/letter/letter_0004_icon.png",
					"shaped/letter/letter_0004_shape.png", mode));
			// As in the graph branch, the name form changes to letter.letter_NNNN_shape at the
			// point where image locations become ONLINE.
			shapes.add(createLocatedShape("letter.letter_0005_shape",
					"shaped/letter/letter_0005_icon.png",
					"shaped/letter/letter_0005_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0006_shape",
					"shaped/letter/letter_0006_icon.png",
					"shaped/letter/letter_0006_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0007_shape",
					"shaped/letter/letter_0007_icon.png",
					"shaped/letter/letter_0007_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0008_shape",
					"shaped/letter/letter_0008_icon.png",
					"shaped/letter/letter_0008_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0009_shape",
					"shaped/letter/letter_0009_icon.png",
					"shaped/letter/letter_0009_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0010_shape",
					"shaped/letter/letter_0010_icon.png",
					"shaped/letter/letter_0010_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0011_shape",
					"shaped/letter/letter_0011_icon.png",
					"shaped/letter/letter_0011_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0012_shape",
					"shaped/letter/letter_0012_icon.png",
					"shaped/letter/letter_0012_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0013_shape",
					"shaped/letter/letter_0013_icon.png",
					"shaped/letter/letter_0013_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0014_shape",
					"shaped/letter/letter_0014_icon.png",
					"shaped/letter/letter_0014_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0015_shape",
					"shaped/letter/letter_0015_icon.png",
					"shaped/letter/letter_0015_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0016_shape",
					"shaped/letter/letter_0016_icon.png",
					"shaped/letter/letter_0016_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0017_shape",
					"shaped/letter/letter_0017_icon.png",
					"shaped/letter/letter_0017_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0018_shape",
					"shaped/letter/letter_0018_icon.png",
					"shaped/letter/letter_0018_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0019_shape",
					"shaped/letter/letter_0019_icon.png",
					"shaped/letter/letter_0019_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0020_shape",
					"shaped/letter/letter_0020_icon.png",
					"shaped/letter/letter_0020_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0021_shape",
					"shaped/letter/letter_0021_icon.png",
					"shaped/letter/letter_0021_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0022_shape",
					"shaped/letter/letter_0022_icon.png",
					"shaped/letter/letter_0022_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0023_shape",
					"shaped/letter/letter_0023_icon.png",
					"shaped/letter/letter_0023_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0024_shape",
					"shaped/letter/letter_0024_icon.png",
					"shaped/letter/letter_0024_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("letter.letter_0025_shape",
					"shaped/letter/letter_0025_icon.png",
					"shaped/letter/letter_0025_shape.png", mode, LocationType.ONLINE));
		} else if (category == 65288) {
			ShapeRes.ShapeMode mode = ShapeRes.ShapeMode.TRANSPARENT;
			// Fifteen entries: natural_0000 to natural_0004 are local, then natural_0005 to
			// natural_0014 have ONLINE images.
			shapes.add(createShape("natural_0000",
					"shaped/natural/natural_0000_icon.png",
					"shaped/natural/natural_0000_shape.png", mode));
			shapes.add(createShape("natural_0001",
					"shaped/natural/natural_0001_icon.png",
					"shaped/natural/natural_0001_shape.png", mode));
			shapes.add(createShape("natural_0002",
					"shaped/natural/natural_0002_icon.png",
					"shaped/natural/natural_0002_shape.png", mode));
			shapes.add(createShape("natural_0003",
					"shaped/natural/natural_0003_icon.png",
					"shaped/natural/natural_0003_shape.png", mode));
			shapes.add(createShape("natural_0004",
					"shaped/natural/natural_0004_icon.png",
					"shaped/natural/natural_0004_shape.png", mode));
			shapes.add(createLocatedShape("natural.natural_0005_shape",
					"shaped/natural/natural_0005_icon.png",
					"shaped/natural/natural_0005_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("natural.natural_0006_shape",
					"shaped/natural/natural_0006_icon.png",
					"shaped/natural/natural_0006_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("natural.natural_0007_shape",
					"shaped/natural/natural_0007_icon.png",
					"shaped/natural/natural_0007_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("natural.natural_0008_shape",
					"shaped/natural/natural_0008_icon.png",
					"shaped/natural/natural_0008_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("natural.natural_0009_shape",
					"shaped/natural/natural_0009_icon.png",
					"shaped/natural/natural_0009_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("natural.natural_0010_shape",
					"shaped/natural/natural_0010_icon.png",
					"shaped/natural/natural_0010_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("natural.natural_0011_shape",
					"shaped/natural/natural_0011_icon.png",
					"shaped/natural/natural_0011_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("natural.natural_0012_shape",
					"shaped/natural/natural_0012_icon.png",
					"shaped/natural/natural_0012_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("natural.natural_0013_shape",
					"shaped/natural/natural_0013_icon.png",
					"shaped/natural/natural_0013_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("natural.natural_0014_shape",
					"shaped/natural/natural_0014_icon.png",
					"shaped/natural/natural_0014_shape.png", mode, LocationType.ONLINE));

		} else if (category == 65289) {
			ShapeRes.ShapeMode mode = ShapeRes.ShapeMode.TRANSPARENT;
			// Ten entries: number_0000 to number_0004 are local, then number_0005 to number_0009
			// have ONLINE images.
			shapes.add(createShape("number_0000",
					"shaped/number/number_0000_icon.png",
					"shaped/number/number_0000_shape.png", mode));
			shapes.add(createShape("number_0001",
					"shaped/number/number_0001_icon.png",
					"shaped/number/number_0001_shape.png", mode));
			shapes.add(createShape("number_0002",
					"shaped/number/number_0002_icon.png",
					"shaped/number/number_0002_shape.png", mode));
			shapes.add(createShape("number_0003",
					"shaped/number/number_0003_icon.png",
					"shaped/number/number_0003_shape.png", mode));
			shapes.add(createShape("number_0004",
					"shaped/number/number_0004_icon.png",
					"shaped/number/number_0004_shape.png", mode));
			shapes.add(createLocatedShape("number.number_0005_shape",
					"shaped/number/number_0005_icon.png",
					"shaped/number/number_0005_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("number.number_0006_shape",
					"shaped/number/number_0006_icon.png",
					"shaped/number/number_0006_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("number.number_0007_shape",
					"shaped/number/number_0007_icon.png",
					"shaped/number/number_0007_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("number.number_0008_shape",
					"shaped/number/number_0008_icon.png",
					"shaped/number/number_0008_shape.png", mode, LocationType.ONLINE));
			shapes.add(createLocatedShape("number.number_0009_shape",
					"shaped/number/number_0009_icon.png",
					"shaped/number/number_0009_shape.png", mode, LocationType.ONLINE));

		} else if (category == 65296) {
			ShapeRes.ShapeMode mode = ShapeRes.ShapeMode.TRANSPARENT;
			// Six star entries, all local through createShape.
			shapes.add(createShape("star_0000",
					"shaped/star/star_0000_icon.png",
					"shaped/star/star_0000_shape.png", mode));
			shapes.add(createShape("star_0001",
					"shaped/star/star_0001_icon.png",
					"shaped/star/star_0001_shape.png", mode));
			shapes.add(createShape("star_0002",
					"shaped/star/star_0002_icon.png",
					"shaped/star/star_0002_shape.png", mode));
			shapes.add(createShape("star_0003",
					"shaped/star/star_0003_icon.png",
					"shaped/star/star_0003_shape.png", mode));
			shapes.add(createShape("star_0004",
					"shaped/star/star_0004_icon.png",
					"shaped/star/star_0004_shape.png", mode));
			shapes.add(createShape("star_0005",
					"shaped/star/star_0005_icon.png",
					"shaped/star/star_0005_shape.png", mode));
		} else if (category == 65297) {
			ShapeRes.ShapeMode mode = ShapeRes.ShapeMode.TRANSPARENT;
			// Seven symbol entries, all local. This is the last branch, so any code above 65297
			// leaves the list empty.
			shapes.add(createShape("symbol_0000",
					"shaped/symbol/symbol_0000_icon.png",
					"shaped/symbol/symbol_0000_shape.png", mode));
			shapes.add(createShape("symbol_0001",
					"shaped/symbol/symbol_0001_icon.png",
					"shaped/symbol/symbol_0001_shape.png", mode));
			shapes.add(createShape("symbol_0002",
					"shaped/symbol/symbol_0002_icon.png",
					"shaped/symbol/symbol_0002_shape.png", mode));
			shapes.add(createShape("symbol_0003",
					"shaped/symbol/symbol_0003_icon.png",
					"shaped/symbol/symbol_0003_shape.png", mode));
			shapes.add(createShape("symbol_0004",
					"shaped/symbol/symbol_0004_icon.png",
					"shaped/symbol/symbol_0004_shape.png", mode));
			shapes.add(createShape("symbol_0005",
					"shaped/symbol/symbol_0005_icon.png",
					"shaped/symbol/symbol_0005_shape.png", mode));
			shapes.add(createShape("symbol_0006",
					"shaped/symbol/symbol_0006_icon.png",
					"shaped/symbol/symbol_0006_shape.png", mode));
		}
	}

	@Override
	public ShapeRes getResource(int index) {
		// The index must lie between 0 and getCount() - 1; outside that range ArrayList.get throws
		// IndexOutOfBoundsException, and on an empty list every index throws. The cast holds
		// because only ShapeRes objects are ever added.
		return (ShapeRes) shapes.get(index);
	}

	/**
	 * Builds one entry whose icon and image are both marked LocationType.ASSERT, storing the
	 * caller's names and mode as given. The Context comes from the field, so this must not run
	 * before the field is set.
	 */
	protected ShapeRes createShape(String name, String iconFileName,
			String imageFileName, ShapeMode mode) {
		ShapeRes res = new ShapeRes();
		res.setContext(context);
		res.setName(name);
		res.setIconFileName(iconFileName);
		// The icon location is fixed for every entry; only createLocatedShape lets the image
		// location vary.
		res.setIconType(LocationType.ASSERT);
		res.setImageFileName(imageFileName);
		res.setImageType(LocationType.ASSERT);
		res.setMode(mode);
		return res;
	}

	/**
	 * Same steps as createShape, except that the image location is the caller's type while the
	 * icon stays ASSERT. Every call in this class passes ONLINE.
	 */
	protected ShapeRes createLocatedShape(String name, String iconFileName,
			String imageFileName, ShapeMode mode, LocationType type) {
		ShapeRes res = new ShapeRes();
		res.setContext(context);
		res.setName(name);
		res.setIconFileName(iconFileName);
		res.setIconType(LocationType.ASSERT);
		res.setImageFileName(imageFileName);
		// This is the one line where the two factory methods differ.
		res.setImageType(type);
		res.setMode(mode);
		return res;
	}

	@Override
	public int getCount() {
		// Returns the number of entries loaded for the chosen category, for example 12 for 65280,
		// 26 for 65287 and 0 for a code with no branch. getResource accepts only indices below
		// this value.
		return shapes.size();
	}

}
