/*
 * Connects AnnotationViewHolder fields to its row layout. The constructor looks up each required
 * view by id and casts it, loads the drawables and the progress label string, and routes clicks on
 * six views to the holder's onClick. The clickable views are also kept here so unbind can detach
 * their listeners and clear every view field, after which this binding cannot be reused.
 */
package velvitro.reader.reader.annotations.presenter.adapter.model;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

/**
 * Implements Unbinder; target is non-null from construction until the first unbind.
 */
@SuppressWarnings("ConstantConditions")
public class AnnotationViewHolder_ViewBinding implements Unbinder {

    private AnnotationViewHolder target;
    private View noteTextView;
    private View saveNoteView;
    private View cancelEditView;
    private View editNoteView;
    private View removeNoteView;
    private View arrowsDirectionView;

    /**
     * Each findRequired call throws when the id is missing or the view has another type, naming
     * the field in the message; for example, a layout without lblPageNum fails here rather than at
     * the first setText.
     */
    public AnnotationViewHolder_ViewBinding(final AnnotationViewHolder target, View source) {
        this.target = target;

        View view;
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.lblTitletText, "field 'mTitleTextView'", TextView.class);
        target.mlbSelectedText = Utils.findRequiredViewAsType(source, R.id.lblSelectedText, "field 'mlbSelectedText'", TextView.class);
        target.mlbNote = Utils.findRequiredViewAsType(source, R.id.lbNote, "field 'mlbNote'", TextView.class);
        target.mNoteEditText = Utils.findRequiredViewAsType(source, R.id.editNoteText, "field 'mNoteEditText'", EditText.class);
        // The note text view is both a field and a click source, so it is looked up untyped, cast
        // separately and stored for unbind.
        view = Utils.findRequiredView(source, R.id.txNoteText, "field 'mNoteTextView' and method 'onClick'");
        target.mNoteTextView = Utils.castView(view, R.id.txNoteText, "field 'mNoteTextView'", TextView.class);
        noteTextView = view;
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // current one, then calls doClick, which forwards to the holder's onClick, where the view
        // id selects the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPageNumberTextView = Utils.findRequiredViewAsType(source, R.id.lblPageNum, "field 'mPageNumberTextView'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon_mark, "field 'mIcon'", AppCompatImageView.class);
        // Save, cancel, edit, remove and arrow views follow the same pattern as the note text,
        // each with its own stored reference.
        view = Utils.findRequiredView(source, R.id.save_note, "field 'mSaveNoteButton' and method 'onClick'");
        target.mSaveNoteButton = Utils.castView(view, R.id.save_note, "field 'mSaveNoteButton'", TextView.class);
        saveNoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_edit, "field 'mCancelNoteButton' and method 'onClick'");
        target.mCancelNoteButton = Utils.castView(view, R.id.cancel_edit, "field 'mCancelNoteButton'", TextView.class);
        cancelEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_note, "field 'mEditNoteButton' and method 'onClick'");
        target.mEditNoteButton = Utils.castView(view, R.id.edit_note, "field 'mEditNoteButton'", AppCompatImageView.class);
        editNoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.remove_note, "field 'mRemoveNoteButton' and method 'onClick'");
        target.mRemoveNoteButton = Utils.castView(view, R.id.remove_note, "field 'mRemoveNoteButton'", AppCompatImageView.class);
        removeNoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.arrows_direction, "field 'mArrowsDirectionImage' and method 'onClick'");
        target.mArrowsDirectionImage = Utils.castView(view, R.id.arrows_direction, "field 'mArrowsDirectionImage'", AppCompatImageView.class);
        arrowsDirectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Drawables are loaded through ContextCompat so they resolve against the row's context and
        // theme; the label string comes from its resources.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mCircleYellow = ContextCompat.getDrawable(context, R.drawable.circle_color_yellow_with_border);
        target.mCircleGreen = ContextCompat.getDrawable(context, R.drawable.circle_color_green_with_border);
        target.mCircleBlue = ContextCompat.getDrawable(context, R.drawable.circle_color_blue_with_border);
        target.mBookmarkIcon = ContextCompat.getDrawable(context, R.drawable.ic_list_annotations_bookmark);
        target.mArrowDownIcon = ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_down_white);
        target.mArrowUpIcon = ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_up_grey);
        target.labelProgress = res.getString(R.string.STRING_LABEL_PROGRESS_VALUE);
    }

    @Override
    public void unbind() {
        AnnotationViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextView = null;
        target.mlbSelectedText = null;
        target.mlbNote = null;
        target.mNoteEditText = null;
        target.mNoteTextView = null;
        target.mPageNumberTextView = null;
        target.mIcon = null;
        target.mSaveNoteButton = null;
        target.mCancelNoteButton = null;
        target.mEditNoteButton = null;
        target.mRemoveNoteButton = null;
        target.mArrowsDirectionImage = null;

        // Listeners are cleared on the views themselves so those views no longer hold the
        // anonymous handlers that reference the holder.
        noteTextView.setOnClickListener(null);
        noteTextView = null;
        saveNoteView.setOnClickListener(null);
        saveNoteView = null;
        cancelEditView.setOnClickListener(null);
        cancelEditView = null;
        editNoteView.setOnClickListener(null);
        editNoteView = null;
        removeNoteView.setOnClickListener(null);
        removeNoteView = null;
        arrowsDirectionView.setOnClickListener(null);
        arrowsDirectionView = null;
    }
}
