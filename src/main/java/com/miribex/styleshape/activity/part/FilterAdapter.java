/*
 * Holds filter icons and GPU filter types for a filter picker, and translates each GPUFilterType
 * into its localized display name and a local integer code. Callers fill the two lists through the
 * add methods and empty them through the clear methods. getDesStringValue also records the code of
 * the last translated type in intFilterType, next to the returned name. The lists are created in
 * the constructor, so adding never meets a null list.
 */
package com.miribex.styleshape.activity.part;

import android.content.Context;
import android.graphics.Bitmap;

import com.miribex.styleinstashape.R;

import java.util.ArrayList;
import java.util.Map;

import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.adapter.ResImageAdapter;

public class FilterAdapter extends ResImageAdapter {
    /**
     * 选项1 无滤镜
     */
    public static final int NOFILTER = 1;
    /**
     * Codes count up from NOFILTER; this block runs from 2 to 9.
     */
    public static final int DAT_LANDIAO = NOFILTER + 1;
    public static final int ABAO = NOFILTER + 2;
    public static final int DAT_XIAOZHEN = NOFILTER + 3;

    public static final int DAT_LOMO = NOFILTER + 4;

    public static final int RIXI = NOFILTER + 5;
    public static final int DAT_HEIBAI = NOFILTER + 6;
    public static final int DAT_WEIMEI = NOFILTER + 7;
    public static final int DAT_QINGXIN = NOFILTER + 8;
    /**
     * The sequence jumps here: DAT_FENNEN is 1 + 15 = 16, and the codes after it run up to Y1970 =
     * 22, so 10 through 15 belong to no constant in this class.
     */
    public static final int DAT_FENNEN = NOFILTER + 15;
    public static final int AMARO = NOFILTER + 16;
    /**
     * 哈德逊
     */
    public static final int HUDSON = NOFILTER + 17;
    public static final int BRANNAN = NOFILTER + 18;
    public static final int KELVIN = NOFILTER + 19;
    public static final int LOFI = NOFILTER + 20;
    /**
     * 1970's
     */
    public static final int Y1970 = NOFILTER + 21;

    public Map<String, Object> map;

    public FilterAdapter(Context context) {
        super(context);
        // Stores the context in this class's own private field, which getDesStringValue uses to
        // read string resources.
        this.context = context;
        // Each adapter gets fresh lists; the add methods rely on these being non-null.
        iconBitmaps = new ArrayList<Bitmap>();
        gpuFilterTypes = new ArrayList<GPUFilterType>();
    }

    /**
     * Empties the icon list in place, keeping the same list object.
     */
    public void clearIconBitmaps() {
        if (iconBitmaps != null) {
            iconBitmaps.clear();
        }
    }

    /**
     * Appends in call order; the list keeps duplicates and also accepts null.
     */
    public void addIconBitmaps(Bitmap iconBitmap) {
        iconBitmaps.add(iconBitmap);

    }

    public void clearFilterTypes() {
        if (gpuFilterTypes != null) {
            gpuFilterTypes.clear();
        }
    }

    /**
     * Appends a filter type in call order; duplicates are kept.
     */
    public void addFilterTypes(GPUFilterType iconBitmap) {
        gpuFilterTypes.add(iconBitmap);

    }

    public void initMapData() {
        for (int i = 0; i < iconBitmaps.size(); i++) {
        }
    }

    private ArrayList<Bitmap> iconBitmaps;
    private ArrayList<GPUFilterType> gpuFilterTypes;
    private Context context;

    /**
     * Tests the type against each supported GPUFilterType in turn. The first match loads its
     * string from resources into strValue and its code into intFilterType; for example, HUDSON
     * yields the crop_hudson string and code 18. A type with no branch, null included, changes
     * neither field, so the call returns the name from the previous match, or null if nothing has
     * matched yet.
     */
    public String getDesStringValue(GPUFilterType gpuFilterType) {
        if (gpuFilterType == GPUFilterType.NOFILTER) {
            strValue = context.getResources().getString(R.string.crop_nofilter);
            intFilterType = NOFILTER;
        } else if (gpuFilterType == GPUFilterType.DAT_LANDIAO) {
            strValue = context.getResources().getString(R.string.crop_landiao);
            intFilterType = DAT_LANDIAO;
        } else if (gpuFilterType == GPUFilterType.ABAO) {
            strValue = context.getResources().getString(R.string.crop_abao);
            intFilterType = ABAO;
        } else if (gpuFilterType == GPUFilterType.DAT_XIAOZHEN) {
            strValue = context.getResources().getString(R.string.crop_xiaozhen);
            intFilterType = DAT_XIAOZHEN;
        } else if (gpuFilterType == GPUFilterType.DAT_LOMO) {
            strValue = context.getResources().getString(R.string.crop_lomo);
            intFilterType = DAT_LOMO;
        } else if (gpuFilterType == GPUFilterType.RIXI) {
            strValue = context.getResources().getString(R.string.crop_rixi);
            intFilterType = RIXI;
        } else if (gpuFilterType == GPUFilterType.DAT_HEIBAI) {
            strValue = context.getResources().getString(R.string.crop_heibai);
            intFilterType = DAT_HEIBAI;
        } else if (gpuFilterType == GPUFilterType.DAT_WEIMEI) {
            strValue = context.getResources().getString(R.string.crop_weimei);
            intFilterType = DAT_WEIMEI;
        } else if (gpuFilterType == GPUFilterType.DAT_QINGXIN) {
            strValue = context.getResources().getString(R.string.crop_qingxin);
            intFilterType = DAT_QINGXIN;
        } else if (gpuFilterType == GPUFilterType.DAT_FENNEN) {
            strValue = context.getResources().getString(R.string.crop_fennen);
            intFilterType = DAT_FENNEN;
        } else if (gpuFilterType == GPUFilterType.AMARO) {
            strValue = context.getResources().getString(R.string.crop_amaro);
            intFilterType = AMARO;
        } else if (gpuFilterType == GPUFilterType.HUDSON) {
            strValue = context.getResources().getString(R.string.crop_hudson);
            intFilterType = HUDSON;
        } else if (gpuFilterType == GPUFilterType.BRANNAN) {
            strValue = context.getResources().getString(R.string.crop_brannan);
            intFilterType = BRANNAN;
        } else if (gpuFilterType == GPUFilterType.KELVIN) {
            strValue = context.getResources().getString(R.string.crop_kelvin);
            intFilterType = KELVIN;
        } else if (gpuFilterType == GPUFilterType.LOFI) {
            strValue = context.getResources().getString(R.string.crop_lofi);
            intFilterType = LOFI;
        } else if (gpuFilterType == GPUFilterType.Y1970) {
            strValue = context.getResources().getString(R.string.crop_y1970);
            intFilterType = Y1970;
        }
        return strValue;
    }

    /**
     * Result of the last getDesStringValue call, kept between calls.
     */
    private String strValue;
    /**
     * Local code of the last matched filter type; it starts at 0, which no constant uses.
     */
    private int intFilterType;

}
