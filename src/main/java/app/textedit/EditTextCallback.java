/*
 * Forwards a list selection to EditTextView.handleItemSelected with the stored view and the
 * selected position, passing null for the item after handing the item to r_2.a.
 */
package app.textedit;

import app.text.ui.BaseSelectAdapter;

import androidx.appcompat.app.r_2;

import org.obvivex.systext.edit.EditTextView;

public final class EditTextCallback implements BaseSelectAdapter.OnItemSelectListener {
    public final EditTextView editTextView;

    public EditTextCallback(EditTextView editTextView) {
        this.editTextView = editTextView;
    }

    @Override
    public final void onItemSelected(Object item, int position) {
        EditTextView editTextView = this.editTextView;
        r_2.a(item);
        EditTextView.handleItemSelected(editTextView, null, position);
    }
}
