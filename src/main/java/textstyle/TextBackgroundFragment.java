/*
 * Text editor page showing a grid of background swatches for the edited text.
 */
package textstyle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.textedit.BackgroundColorAdapter;

import org.obvivex.systext.R;
import org.obvivex.systext.edit.TextFixedView;

/**
 * Background page of the text editor: a grid of swatches, the first of which removes the
 * background.
 */
public class TextBackgroundFragment extends Fragment {
    private final TextFixedView textView;

    public TextBackgroundFragment(TextFixedView textView) {
        this.textView = textView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text_background, container, false);
        // One BackgroundColorAdapter both fills the grid and handles its item clicks, so a clicked
        // position maps onto the swatch that was drawn there; it is handed the text view the
        // choice applies to.
        BackgroundColorAdapter adapter = new BackgroundColorAdapter(rootView.getContext(), textView);
        GridView grid = rootView.findViewById(R.id.text_bg_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(adapter);
        return rootView;
    }
}
