/*
 * Color helpers built on the androidx color utilities and on attributes resolved by
 * ThemeAttributes. Lookups turn an attribute into a TypedValue; resolveColor then reads the
 * referenced color resource when resourceId is set, and otherwise the inline data value. The blend
 * helpers scale the overlay's alpha and composite the overlay onto the background.
 */
package ui.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import theme.ThemeAttributes;

public abstract class ColorUtils {
    public static int withAlpha(int color, int alpha) {
        // Scales the existing alpha rather than replacing it: alpha 200 with 128 gives 200 * 128 /
        // 255 = 100 after integer division.
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha) / 255);
    }

    public static int getThemeColorOrDefault(Context context, int attr, int defaultColor) {
        Integer resolveThemeColor = resolveThemeColor(context, attr);
        return resolveThemeColor != null ? resolveThemeColor.intValue() : defaultColor;
    }

    public static int getThemeColorByName(Context context, int attr, String name) {
        return resolveColor(context, ThemeAttributes.resolveRequired(context, attr, name));
    }

    public static int getViewThemeColor(View view, int attr) {
        return resolveColor(view.getContext(), ThemeAttributes.resolveRequiredForView(view, attr));
    }

    public static int getViewThemeColorOrDefault(View view, int attr, int defaultColor) {
        return getThemeColorOrDefault(view.getContext(), attr, defaultColor);
    }

    public static Integer resolveThemeColor(Context context, int attr) {
        TypedValue typedValue = ThemeAttributes.resolve(context, attr);
        // Null means the attribute did not resolve, which lets getThemeColorOrDefault substitute
        // its default.
        return typedValue != null ? Integer.valueOf(resolveColor(context, typedValue)) : null;
    }

    public static ColorStateList getThemeColorStateList(Context context, int attr) {
        TypedValue typedValue = ThemeAttributes.resolve(context, attr);
        if (typedValue == null) {
            return null;
        }
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColorStateList(context, typedValue.resourceId);
        }
        // With no resource reference, an inline value of 0 counts as no color and yields null.
        return typedValue.data != 0 ? ColorStateList.valueOf(typedValue.data) : null;
    }

    public static boolean isLightColor(int color) {
        // 0 (fully transparent black) is reported as not light without running the luminance test.
        return color != 0 && androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5d;
    }

    public static int compositeColors(int backgroundColor, int overlayColor) {
        // The androidx method takes the foreground first, hence the swapped argument order.
        return androidx.core.graphics.ColorUtils.compositeColors(overlayColor, backgroundColor);
    }

    public static int blendColors(int backgroundColor, int overlayColor, float alphaFraction) {
        // For example, overlay alpha 255 with fraction 0.4 becomes round(102.0) = 102 before
        // compositing.
        return compositeColors(backgroundColor, androidx.core.graphics.ColorUtils.setAlphaComponent(overlayColor, Math.round(((float) Color.alpha(overlayColor)) * alphaFraction)));
    }

    public static int blendViewColors(View view, int backgroundAttr, int overlayAttr, float alphaFraction) {
        return blendColors(getViewThemeColor(view, backgroundAttr), getViewThemeColor(view, overlayAttr), alphaFraction);
    }

    private static int resolveColor(Context context, TypedValue typedValue) {
        return typedValue.resourceId != 0 ? ContextCompat.getColor(context, typedValue.resourceId) : typedValue.data;
    }
}
