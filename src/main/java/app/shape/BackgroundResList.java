/*
 * Builds a fixed list of background image entries for one group code, chosen at construction, and
 * serves it by index and count through ResourceSource, or by name through findRes. Each
 * constructor calls loadGroup once; it clears the list, then appends entries made by createRes for
 * every block whose code matches. getResource, getCount and findRes only read that list, so index
 * positions follow the order of the add calls. With -1 every block matches, and the blocks are
 * appended in the order they appear in the code.
 */
package app.shape;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.collage.ResourceSource;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

public class BackgroundResList implements ResourceSource {
	/**
	 * Raw list whose elements are all WBImageRes objects made by createRes; getResource and
	 * findRes cast on that basis, and an element's index is its position in loadGroup's add order.
	 */
	List resources = new ArrayList();
	private Context context;

	/**
	 * 65280 equals 0xFF00, so this constructor lists only the seven category entries.
	 */
	public BackgroundResList(Context context) {
		this.context = context;
		loadGroup(65280);
	}

	/**
	 * type is matched against the codes in loadGroup; a value that matches none of them leaves the
	 * list empty, and getCount then returns 0.
	 */
	public BackgroundResList(Context context, int type) {
		this.context = context;
		loadGroup(type);
	}

	private void loadGroup(int group) {
		// Clearing first makes a call replace the current entries rather than add to them.
		resources.clear();
		// 0xFF00: category overview; 0xFF01-0xFF06: grid, dot, simple, graph, line, texture; -1: all groups
		if (group == 0xFF00 || group == -1) {
			// Category entries pass an empty image name, so each carries only an icon path.
			resources.add(createRes("color", WBImageRes.FitType.TITLE,	"bg/total/color.png", ""));
			resources.add(createRes("grid", WBImageRes.FitType.TITLE,	"bg/total/grid.png", ""));
			resources.add(createRes("dot", WBImageRes.FitType.TITLE,	"bg/total/dot.png", ""));
			resources.add(createRes("simple", WBImageRes.FitType.TITLE,	"bg/total/simple.png", ""));
			resources.add(createRes("graph", WBImageRes.FitType.TITLE,	"bg/total/graph.png", ""));
			resources.add(createRes("line", WBImageRes.FitType.TITLE,	"bg/total/line.png", ""));
			resources.add(createRes("texture", WBImageRes.FitType.TITLE,	"bg/total/texture.png", ""));
		}
		// Each detail entry pairs an "_i.png" icon with a ".jpg" image that shares its folder and
		// number. The same entry can sit at different indices: grid_03 is at index 0 for 0xFF01
		// but at index 7 for -1, after the seven category entries.
		if (group == 0xFF01 || group == -1) {
			resources.add(createRes("grid_03", WBImageRes.FitType.TITLE,	"bg/grid/03_i.png", "bg/grid/03.jpg"));
			resources.add(createRes("grid_04", WBImageRes.FitType.TITLE,	"bg/grid/04_i.png", "bg/grid/04.jpg"));
			resources.add(createRes("grid_21", WBImageRes.FitType.TITLE,	"bg/grid/21_i.png", "bg/grid/21.jpg"));
			resources.add(createRes("grid_51", WBImageRes.FitType.TITLE,	"bg/grid/51_i.png", "bg/grid/51.jpg"));
			resources.add(createRes("grid_54", WBImageRes.FitType.TITLE,	"bg/grid/54_i.png", "bg/grid/54.jpg"));
		}
		if (group == 0xFF02 || group == -1) {
			resources.add(createRes("dot_14", WBImageRes.FitType.TITLE,	"bg/dot/14_i.png", "bg/dot/14.jpg"));
			resources.add(createRes("dot_15", WBImageRes.FitType.TITLE,	"bg/dot/15_i.png", "bg/dot/15.jpg"));
			resources.add(createRes("dot_40", WBImageRes.FitType.TITLE,	"bg/dot/40_i.png", "bg/dot/40.jpg"));
			resources.add(createRes("dot_53", WBImageRes.FitType.TITLE,	"bg/dot/53_i.png", "bg/dot/53.jpg"));
			resources.add(createRes("dot_57", WBImageRes.FitType.TITLE,	"bg/dot/57_i.png", "bg/dot/57.jpg"));
		}
		if (group == 0xFF03 || group == -1) {
			resources.add(createRes("simple_04", WBImageRes.FitType.TITLE,	"bg/simple/04_i.png", "bg/simple/04.jpg"));
			resources.add(createRes("simple_07", WBImageRes.FitType.TITLE,	"bg/simple/07_i.png", "bg/simple/07.jpg"));
			resources.add(createRes("simple_08", WBImageRes.FitType.TITLE,	"bg/simple/08_i.png", "bg/simple/08.jpg"));
			resources.add(createRes("simple_11", WBImageRes.FitType.TITLE,	"bg/simple/11_i.png", "bg/simple/11.jpg"));
			resources.add(createRes("simple_12", WBImageRes.FitType.TITLE,	"bg/simple/12_i.png", "bg/simple/12.jpg"));
			resources.add(createRes("simple_13", WBImageRes.FitType.TITLE,	"bg/simple/13_i.png", "bg/simple/13.jpg"));
			resources.add(createRes("simple_14", WBImageRes.FitType.TITLE,	"bg/simple/14_i.png", "bg/simple/14.jpg"));
		}
		if (group == 0xFF04 || group == -1) {
			resources.add(createRes("graph_01", WBImageRes.FitType.TITLE,	"bg/graph/01_i.png", "bg/graph/01.jpg"));
			resources.add(createRes("graph_12", WBImageRes.FitType.TITLE,	"bg/graph/12_i.png", "bg/graph/12.jpg"));
			resources.add(createRes("graph_19", WBImageRes.FitType.TITLE,	"bg/graph/19_i.png", "bg/graph/19.jpg"));
			resources.add(createRes("graph_54", WBImageRes.FitType.TITLE,	"bg/graph/54_i.png", "bg/graph/54.jpg"));
			resources.add(createRes("graph_55", WBImageRes.FitType.TITLE,	"bg/graph/55_i.png", "bg/graph/55.jpg"));
			resources.add(createRes("graph_56", WBImageRes.FitType.TITLE,	"bg/graph/56_i.png", "bg/graph/56.jpg"));
			resources.add(createRes("graph_57", WBImageRes.FitType.TITLE,	"bg/graph/57_i.png", "bg/graph/57.jpg"));
			resources.add(createRes("graph_59", WBImageRes.FitType.TITLE,	"bg/graph/59_i.png", "bg/graph/59.jpg"));
			resources.add(createRes("graph_60", WBImageRes.FitType.TITLE,	"bg/graph/60_i.png", "bg/graph/60.jpg"));
			resources.add(createRes("graph_62", WBImageRes.FitType.TITLE,	"bg/graph/62_i.png", "bg/graph/62.jpg"));
			resources.add(createRes("graph_66", WBImageRes.FitType.TITLE,	"bg/graph/66_i.png", "bg/graph/66.jpg"));
			resources.add(createRes("graph_75", WBImageRes.FitType.TITLE,	"bg/graph/75_i.png", "bg/graph/75.jpg"));
		}
		if (group == 0xFF05 || group == -1) {
			resources.add(createRes("line_06", WBImageRes.FitType.TITLE,	"bg/line/06_i.png", "bg/line/06.jpg"));
			resources.add(createRes("line_07", WBImageRes.FitType.TITLE,	"bg/line/07_i.png", "bg/line/07.jpg"));
			resources.add(createRes("line_10", WBImageRes.FitType.TITLE,	"bg/line/10_i.png", "bg/line/10.jpg"));
			resources.add(createRes("line_13", WBImageRes.FitType.TITLE,	"bg/line/13_i.png", "bg/line/13.jpg"));
			resources.add(createRes("line_15", WBImageRes.FitType.TITLE,	"bg/line/15_i.png", "bg/line/15.jpg"));
			resources.add(createRes("line_18", WBImageRes.FitType.TITLE,	"bg/line/18_i.png", "bg/line/18.jpg"));
			resources.add(createRes("line_20", WBImageRes.FitType.TITLE,	"bg/line/20_i.png", "bg/line/20.jpg"));
		}
		if (group == 0xFF06 || group == -1) {
			resources.add(createRes("texture_03", WBImageRes.FitType.TITLE,	"bg/texture/03_i.png", "bg/texture/03.jpg"));
			resources.add(createRes("texture_09", WBImageRes.FitType.TITLE,	"bg/texture/09_i.png", "bg/texture/09.jpg"));
			resources.add(createRes("texture_10", WBImageRes.FitType.TITLE,	"bg/texture/10_i.png", "bg/texture/10.jpg"));
			resources.add(createRes("texture_11", WBImageRes.FitType.TITLE,	"bg/texture/11_i.png", "bg/texture/11.jpg"));
			resources.add(createRes("texture_13", WBImageRes.FitType.TITLE,	"bg/texture/13_i.png", "bg/texture/13.jpg"));
			resources.add(createRes("texture_14", WBImageRes.FitType.TITLE,	"bg/texture/14_i.png", "bg/texture/14.jpg"));
		}
	}

	@Override
	public WBRes getResource(int index) {
		// index must lie in 0 to getCount()-1; outside that range ArrayList.get throws
		// IndexOutOfBoundsException.
		return (WBRes) resources.get(index);
	}

	/**
	 * Linear scan that returns the first entry whose name compares equal, or null if none does.
	 * Only the loaded group is searched, so a name from another group, such as "dot_14" after
	 * loading 0xFF01, gives null.
	 */
	public WBRes findRes(String name) {
		WBRes res;
		for (int i = 0; i < resources.size(); i++) {
			res = (WBRes) resources.get(i);
			if (res.getName().compareTo(name) == 0)
				return res;
		}
		return null;
	}

	/**
	 * Both the icon path and the image path are tagged with LocationType.ASSERT. Every call in
	 * loadGroup passes FitType.TITLE as scaleType, and because the method is protected a subclass
	 * can override it to change how entries are built.
	 */
	protected WBImageRes createRes(String name,
			WBImageRes.FitType scaleType, String iconFileName, String image) {
		WBImageRes res = new WBImageRes();
		res.setName(name);
		res.setIconFileName(iconFileName);

		res.setIconType(WBRes.LocationType.ASSERT);
		res.setImageFileName(image);
		res.setImageType(WBRes.LocationType.ASSERT);
		res.setScaleType(scaleType);
		return res;
	}

	@Override
	public int getCount() {
		// Size of the loaded group: 7 for 0xFF00, 12 for 0xFF04, and 7+5+5+7+12+7+6 = 49 for -1.
		return resources.size();
	}

}
