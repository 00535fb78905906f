/*
 * Connects FloatingAddAnnotation to its inflated layout by filling mEditText and forwarding clicks
 * on both note buttons to the target's onClick. unbind reverses this and may run only once.
 */
package velvitro.reader.reader.annotations.view.floatingMenu;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class FloatingAddAnnotation_ViewBinding implements Unbinder {

    private FloatingAddAnnotation target;
    private View cancelEditNoteView;
    private View acceptEditNoteView;

    public FloatingAddAnnotation_ViewBinding(final FloatingAddAnnotation floatingAddAnnotation, View view) {
        this.target = floatingAddAnnotation;
        // findRequiredView fails at bind time if the layout lacks the id, so a renamed id surfaces
        // when the popup is built, not at the first click.
        floatingAddAnnotation.mEditText = Utils.findRequiredViewAsType(view, R.id.editText, "field 'mEditText'", EditText.class);
        View clickView = Utils.findRequiredView(view, R.id.cancel_edit_note, "method 'onClick'");
        this.cancelEditNoteView = clickView;
        // DebouncingOnClickListener ignores a second click that arrives before it re-enables
        // clicks on the main thread, so one quick double tap cannot save the note twice.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                floatingAddAnnotation.onClick(view);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.accept_edit_note, "method 'onClick'");
        this.acceptEditNoteView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                floatingAddAnnotation.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        FloatingAddAnnotation floatingAddAnnotation = this.target;
        // A second unbind finds target already null and throws.
        if (floatingAddAnnotation != null) {
            this.target = null;
            floatingAddAnnotation.mEditText = null;
            this.cancelEditNoteView.setOnClickListener(null);
            this.cancelEditNoteView = null;
            this.acceptEditNoteView.setOnClickListener(null);
            this.acceptEditNoteView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
