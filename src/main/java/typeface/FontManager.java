package typeface;

import android.graphics.Typeface;

import java.util.List;

/** Holds the typeface list that the Application builds at start. */
public abstract class FontManager {

    private static List<Typeface> fontList;

    public static void setFontList(List<Typeface> list) {
        fontList = list;
    }
}
