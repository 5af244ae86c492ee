/*
 * Text editor page with three buttons that set the edited text's alignment to left, centre or
 * right.
 */
package textstyle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.obvivex.systext.R;
import org.obvivex.systext.draw.TextDrawer;
import org.obvivex.systext.edit.TextFixedView;

/**
 * Alignment page of the text editor: lines of a multi-line text align left, centre or right.
 */
public class RenderScene extends Fragment {
    private final TextFixedView textView;

    /**
     * The text view arrives through the constructor, not a Bundle, so the page acts on that one
     * view instance.
     */
    public RenderScene(TextFixedView textView) {
        this.textView = textView;
    }

    /**
     * Sets the alignment on the view's TextDrawer, then flags the view with setOnDraw(true) and
     * invalidates it so it draws again with the new alignment.
     */
    private void align(TextDrawer.TEXTALIGN align) {
        textView.getTextDrawer().setTextAlign(align);
        textView.setOnDraw(true);
        textView.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text_align, container, false);
        rootView.findViewById(R.id.text_align_left).setOnClickListener(v -> align(TextDrawer.TEXTALIGN.LEFT));
        rootView.findViewById(R.id.text_align_center).setOnClickListener(v -> align(TextDrawer.TEXTALIGN.CENTER));
        rootView.findViewById(R.id.text_align_right).setOnClickListener(v -> align(TextDrawer.TEXTALIGN.RIGHT));
        return rootView;
    }
}
