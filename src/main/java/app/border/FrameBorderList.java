/*
 * Builds, once at construction, a fixed ordered catalogue of collage frame border resources and
 * serves them by index through the ResourceSource interface. The constructor stores the Context
 * and then fills the list, so each helper can hand that Context to the borders it creates. Four
 * private helpers each make one kind of border: a plain border with per-side and per-corner URIs,
 * and image borders whose background is a solid colour, a two-colour gradient, or a background
 * asset. Icons and edge images are read from the app's assets, and colours come from the app's
 * colour resources.
 */
package app.border;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.bramerel.suit.collage.widget.frame.CollageFrameBorderRes;
import com.miribex.styleinstashape.R;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

import app.collage.ResourceSource;

public class FrameBorderList implements ResourceSource {
    /**
     * Raw list of CollageFrameBorderRes entries; the order loadBorders adds them in is the index
     * order getResource uses, so the original border is index 0.
     */
    private List items = new ArrayList();
    private Context context;

    public FrameBorderList(Context context) {
        this.context = context;
        // Must run after context is assigned, since every helper stores the Context on its border
        // and loadBorders reads colour resources through it.
        loadBorders();
    }

    private void loadBorders() {

        // Index 0 is the original border: only its icon and a white default colour are set, and
        // all eight side and corner URIs are passed as null.
        CollageFrameBorderRes border = createUriBorder("ori", "border/border00/icon.png",
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                context.getResources().getColor(R.color.white));
        items.add(border);
        // Borders 14, 13 and 17 pass one colour as both start and end, so both stops of their
        // gradient hold the same colour.
        int color14 = context.getResources().getColor(R.color.border_14);
        CollageFrameBorderRes border14 = createGradientBorder("img_border_bd_14", "border/scale/14/icon.png",
                "border/scale/14/b.png",
                color14,
                color14);
        items.add(border14);
        CollageFrameBorderRes border1 = createColorBorder("img_border_bd_01", "border/scale/1/icon.png",
                "border/scale/1/b.png",
                context.getResources().getColor(R.color.border_bg_1));
        items.add(border1);
        // The last string is stored through setBgAssetPath as the asset that fills a BGIMAGE
        // background.
        CollageFrameBorderRes border8 = createBgImageBorder("img_border_bd_08", "border/scale/8/icon.png",
                "border/scale/8/b.png",
                "texture_14");
        items.add(border8);
        int color13 = context.getResources().getColor(R.color.border_13);
        CollageFrameBorderRes border13 = createGradientBorder("img_border_bd_13", "border/scale/13/icon.png",
                "border/scale/13/b.png",
                color13,
                color13);
        items.add(border13);
        int color17 = context.getResources().getColor(R.color.border_17);
        CollageFrameBorderRes border17 = createGradientBorder("img_border_bd_17", "border/scale/17/icon.png",
                "border/scale/17/b.png",
                color17,
                color17);
        items.add(border17);
        // The only border here built from two different colours; its name also makes the helper
        // choose TOP_BOTTOM orientation instead of LEFT_RIGHT.
        CollageFrameBorderRes border24 = createGradientBorder("img_border_bd_24", "border/scale/24/icon.png",
                "border/scale/24/b.png",
                context.getResources().getColor(R.color.border_24_start),
                context.getResources().getColor(R.color.border_24_end));
        items.add(border24);

        CollageFrameBorderRes border26 = createColorBorder("img_border_bd_26", "border/scale/26/icon.png",
                "border/scale/26/b.png",
                context.getResources().getColor(R.color.border_26));
        items.add(border26);


        CollageFrameBorderRes border28 = createColorBorder("img_border_bd_28", "border/scale/28/icon.png",
                "border/scale/28/b.png",
                context.getResources().getColor(R.color.border_28));
        items.add(border28);


        CollageFrameBorderRes border30 = createBgImageBorder("img_border_bd_30", "border/scale/30/icon.png",
                "border/scale/30/b.png",
                "line_20");
        items.add(border30);

    }

    /**
     * Shared setup for image borders: icon and edge image both load from assets
     * (LocationType.ASSERT), the border type is IMAGE, and the background is a NORMAL fill with
     * the given colour.
     */
    private CollageFrameBorderRes createColorBorder(String name, String iconFileName, String angleFileName, int
            color) {
        CollageFrameBorderRes border = new CollageFrameBorderRes();
        border.setContext(context);
        border.setName(name);
        border.setIconType(WBRes.LocationType.ASSERT);
        border.setIconFileName(iconFileName);
        border.setImageType(WBRes.LocationType.ASSERT);
        border.setImageFileName(angleFileName);
        border.setBorderType(CollageFrameBorderRes.BorderType.IMAGE);
        border.setBackgroundType(CollageFrameBorderRes.BackgroundType.NORMAL);
        border.setDefaultColor(color);
        // Orientation is chosen by name: exactly img_border_bd_24 gets TOP_BOTTOM and every other
        // name LEFT_RIGHT; a null name would throw here.
        if (name.compareTo("img_border_bd_24") == 0) {
            border.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        } else {
            border.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        }
        return border;
    }

    /**
     * Same setup as createColorBorder but with a GRADIENT background; the two colours go into a
     * two-element list, start first and end second.
     */
    private CollageFrameBorderRes createGradientBorder(String name, String iconFileName, String angleFileName, int
            startColor, int endColor) {
        CollageFrameBorderRes border = new CollageFrameBorderRes();
        border.setContext(context);
        border.setName(name);
        border.setIconType(WBRes.LocationType.ASSERT);
        border.setIconFileName(iconFileName);
        border.setImageType(WBRes.LocationType.ASSERT);
        border.setImageFileName(angleFileName);
        border.setBorderType(CollageFrameBorderRes.BorderType.IMAGE);
        border.setBackgroundType(CollageFrameBorderRes.BackgroundType.GRADIENT);

        List p = new ArrayList();
        p.add(startColor);
        p.add(endColor);
        border.setGradientColorArray(p);

        if (name.compareTo("img_border_bd_24") == 0) {
            border.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        } else {
            border.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        }
        return border;
    }

    /**
     * Same setup as the other image helpers, but the background type is BGIMAGE and its content
     * comes from the asset path given as the last argument.
     */
    private CollageFrameBorderRes createBgImageBorder(String name, String iconFileName, String
            angleFileName, String
                                                       bgColor) {
        CollageFrameBorderRes border = new CollageFrameBorderRes();
        border.setContext(context);
        border.setName(name);
        border.setIconType(WBRes.LocationType.ASSERT);
        border.setIconFileName(iconFileName);
        border.setImageType(WBRes.LocationType.ASSERT);
        border.setImageFileName(angleFileName);
        border.setBorderType(CollageFrameBorderRes.BorderType.IMAGE);
        border.setBackgroundType(CollageFrameBorderRes.BackgroundType.BGIMAGE);
        border.setBgAssetPath(bgColor);
        if (name.compareTo("img_border_bd_24") == 0) {
            border.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        } else {
            border.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        }
        return border;
    }

    /**
     * Unlike the image helpers, sets no image file, border type, background type or orientation;
     * instead each of the four sides and four corners gets its own URI, any of which may be null,
     * plus a default colour.
     */
    private CollageFrameBorderRes createUriBorder(String name, String iconFileName, String leftFileName, String rightFileName, String topFileName, String bottomFileName, String leftTopCornorFileName, String leftBottomCornorFileName, String rightTopCornorFileName, String rightBottomCornorFileName, int
                                                   color) {
        CollageFrameBorderRes border = new CollageFrameBorderRes();
        border.setContext(context);
        border.setName(name);
        border.setIconType(WBRes.LocationType.ASSERT);
        border.setIconFileName(iconFileName);

        border.setLeftUri(leftFileName);
        border.setRightUri(rightFileName);
        border.setTopUri(topFileName);
        border.setBottomUri(bottomFileName);

        border.setLeftTopCornorUri(leftTopCornorFileName);
        border.setLeftBottomCornorUri(leftBottomCornorFileName);
        border.setRightTopCornorUri(rightTopCornorFileName);
        border.setRightBottomCornorUri(rightBottomCornorFileName);
        border.setDefaultColor(color);

        return border;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getCount() - 1.
     */
    @Override
    public WBRes getResource(int index) {
        return (WBRes) items.get(index);
    }

    /**
     * Always ten after construction, since loadBorders adds ten borders and nothing else in this
     * class changes the list.
     */
    @Override
    public int getCount() {
        return items.size();
    }
}
