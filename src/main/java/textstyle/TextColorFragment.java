/*
 * Text editor page that inflates the font layout and fills its grid with a TextFontAdapter bound
 * to the edited text view.
 */
package textstyle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import org.obvivex.systext.R;
import org.obvivex.systext.edit.TextFixedView;

import textfont.TextFontAdapter;

/**
 * Typeface page of the text editor: the font grid, two samples a row, applied to the edited text.
 */
public class TextColorFragment extends Fragment {
    private final TextFixedView textView;

    public TextColorFragment(TextFixedView textView) {
        this.textView = textView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text_font, container, false);
        // The adapter gets the localized sample string to render each font with and the target
        // view; no item click listener is set on the grid here.
        TextFontAdapter adapter = new TextFontAdapter(rootView.getContext(), getString(R.string.systext_font_sample));
        adapter.setTextView(textView);
        ((GridView) rootView.findViewById(R.id.font_grid)).setAdapter(adapter);
        return rootView;
    }
}
