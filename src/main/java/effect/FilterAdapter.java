/*
 * Builds the whole filter list once, in the constructor, from two parallel arrays where index i
 * pairs a GPU filter type with its name string; ResourceSource callers then read it by index.
 */
package effect;

import android.content.Context;

import com.miribex.styleinstashape.R;

import java.util.ArrayList;
import java.util.List;

import app.collage.ResourceSource;

import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.sysresource.resource.WBRes;

/**
 * The filters a filter bar offers, in bar order, each with its name; the first leaves the
 * picture as it is.
 */
public class FilterAdapter implements ResourceSource {
    /**
     * TYPES and NAMES must keep the same length and order: the loop runs over TYPES.length, so a
     * shorter NAMES throws and a longer one leaves extra names unused.
     */
    private static final GPUFilterType[] TYPES = {GPUFilterType.NOFILTER, GPUFilterType.DAT_LANDIAO,
            GPUFilterType.ABAO, GPUFilterType.DAT_XIAOZHEN, GPUFilterType.DAT_LOMO, GPUFilterType.RIXI,
            GPUFilterType.DAT_HEIBAI, GPUFilterType.DAT_WEIMEI, GPUFilterType.DAT_QINGXIN, GPUFilterType.DAT_FENNEN,
            GPUFilterType.AMARO, GPUFilterType.HUDSON, GPUFilterType.BRANNAN, GPUFilterType.KELVIN,
            GPUFilterType.LOFI, GPUFilterType.Y1970};
    private static final int[] NAMES = {R.string.crop_nofilter, R.string.crop_landiao, R.string.crop_abao,
            R.string.crop_xiaozhen, R.string.crop_lomo, R.string.crop_rixi, R.string.crop_heibai, R.string.crop_weimei,
            R.string.crop_qingxin, R.string.crop_fennen, R.string.crop_amaro, R.string.crop_hudson,
            R.string.crop_brannan, R.string.crop_kelvin, R.string.crop_lofi, R.string.crop_y1970};

    private final List<FilterRes> resList = new ArrayList<FilterRes>();

    public FilterAdapter(Context context) {
        for (int i = 0; i < TYPES.length; i++) {
            FilterRes res = new FilterRes();
            res.setContext(context);
            res.setName(context.getString(NAMES[i]));
            res.setShowText(res.getName());
            res.setIsShowText(true);
            res.setFilterType(TYPES[i]);
            res.setIconType(WBRes.LocationType.ASSERT);
            // Every filter shows the same asset thumbnail.
            res.setIconFileName("filter/image/thumb.png");
            resList.add(res);
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getResource(int index) {
        // An index out of range returns null instead of throwing, so callers must check the
        // result.
        return index >= 0 && index < resList.size() ? resList.get(index) : null;
    }
}
