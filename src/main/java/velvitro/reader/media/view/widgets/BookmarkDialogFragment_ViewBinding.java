/*
 * Assigns the dialog's views to its fields by id and routes save-button clicks to
 * onSaveBookmarkButtonClicked through ButterKnife's debouncing listener. unbind reverses the field
 * assignments.
 */
package velvitro.reader.media.view.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class BookmarkDialogFragment_ViewBinding implements Unbinder {

    private BookmarkDialogFragment target;

    private View saveButtonView;

    public BookmarkDialogFragment_ViewBinding(BookmarkDialogFragment target, View source) {
        this.target = target;

        // findRequiredView fails with this description if the inflated layout lacks the button, so
        // the layout and these ids must stay in step.
        View saveButton = Utils.findRequiredView(source, R.id.save_bookmark_button, "field 'saveBookmark' and method 'onSaveBookmarkButtonClicked'");
        target.saveBookmark = Utils.castView(saveButton, R.id.save_bookmark_button, "field 'saveBookmark'", AppCompatButton.class);
        this.saveButtonView = saveButton;
        saveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveBookmarkButtonClicked();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", AppCompatTextView.class);
        target.nameBookmark = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'nameBookmark'", AppCompatEditText.class);

    }

    @Override
    public void unbind() {
        BookmarkDialogFragment target = this.target;
        // A second unbind call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.saveBookmark = null;
        target.title = null;
        target.nameBookmark = null;

        // Only this reference to the button is dropped; the click listener stays attached to the
        // view.
        saveButtonView = null;
    }
}
