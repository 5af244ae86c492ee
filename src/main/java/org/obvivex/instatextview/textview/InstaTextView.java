package org.obvivex.instatextview.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

/** The text view of the text editor; the typeface list it offers is shared by the whole process. */
public class InstaTextView extends FrameLayout {

    private static List<Typeface> tfList;
    private static String appName;

    public InstaTextView(Context context) {
        super(context);
    }

    public InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static List<Typeface> getTfList() {
        return tfList;
    }

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }

    /** The name of the app, as the editor that opens the text tools gives it. */
    public static void setAppName(String name) {
        appName = name;
    }
}
