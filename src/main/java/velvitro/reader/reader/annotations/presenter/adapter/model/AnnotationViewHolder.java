/*
 * Shows one annotation or bookmark row and switches it among read, edit and hidden layouts by
 * setting view visibility. The presenter fills the row through the public setters. Taps on the
 * bound views reach onClick, which either toggles the layout locally or reports edits and
 * deletions to the listener with the annotation held in the row tag. Collapsed and expanded notes
 * are told apart by the note view's maximum line count, 3 or 15.
 */
package velvitro.reader.reader.annotations.presenter.adapter.model;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.reader.annotations.model.note.Annotation2;
import velvitro.reader.reader.navigationBar.view.options.HighlightColor;
import velvitro.reader.utils.AppUtils;

public class AnnotationViewHolder extends RecyclerView.ViewHolder implements AnnotationActions {

    @BindView(R.id.lblTitletText)
    TextView mTitleTextView;

    @BindView(R.id.lblSelectedText)
    TextView mlbSelectedText;
    @BindView(R.id.lbNote)
    TextView mlbNote;

    @BindView(R.id.editNoteText)
    EditText mNoteEditText;
    @BindView(R.id.txNoteText)
    TextView mNoteTextView;

    @BindView(R.id.lblPageNum)
    TextView mPageNumberTextView;

    @BindView(R.id.icon_mark)
    AppCompatImageView mIcon;

    @BindView(R.id.save_note)
    TextView mSaveNoteButton;
    @BindView(R.id.cancel_edit)
    TextView mCancelNoteButton;
    @BindView(R.id.edit_note)
    AppCompatImageView mEditNoteButton;
    @BindView(R.id.remove_note)
    AppCompatImageView mRemoveNoteButton;
    @BindView(R.id.arrows_direction)
    AppCompatImageView mArrowsDirectionImage;

    @BindDrawable(R.drawable.circle_color_yellow_with_border)
    Drawable mCircleYellow;
    @BindDrawable(R.drawable.circle_color_green_with_border)
    Drawable mCircleGreen;
    @BindDrawable(R.drawable.circle_color_blue_with_border)
    Drawable mCircleBlue;
    @BindDrawable(R.drawable.ic_list_annotations_bookmark)
    Drawable mBookmarkIcon;

    @BindDrawable(R.drawable.ic_keyboard_arrow_down_white)
    Drawable mArrowDownIcon;
    @BindDrawable(R.drawable.ic_keyboard_arrow_up_grey)
    Drawable mArrowUpIcon;

    @BindString(R.string.STRING_LABEL_PROGRESS_VALUE)
    String labelProgress;

    AnnotationActionListener listener;

    /**
     * ButterKnife.bind fills the annotated views, drawables and string and attaches the click
     * handler, so every one of those fields is set once the constructor returns.
     */
    public AnnotationViewHolder(View itemView) {
        super(itemView);

        // Binds to the Views
        ButterKnife.bind(this, itemView);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    /**
     * The arrow shows only for a non-empty note whose view currently allows at least 3 lines, and
     * the note label is hidden when the note is empty.
     */
    public void setNote(String note) {

        mNoteTextView.setText(note);

        mArrowsDirectionImage.setVisibility(!note.isEmpty() && mNoteTextView.getMaxLines() >= 3 ? View.VISIBLE : View.GONE);

        mlbNote.setVisibility(note.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setSelectedText(String selectedText) {
        mlbSelectedText.setText(selectedText);
    }

    /**
     * True hides everything except the title, icon, progress and remove button, which is the
     * layout used for bookmarks; false restores read mode.
     */
    public void setEditing(boolean visible) {
        if (visible) {
            hideAll();
        } else {
            showReadMode();
        }
    }

    /**
     * The percentage is truncated to an int before formatting, so 42.9 reaches the label string as
     * 42.
     */
    public void setProgress(double percentage) {
        String textProgress = String.format(labelProgress, (int) percentage);
        mPageNumberTextView.setText(textProgress);
    }

    /**
     * Also collapses the note to 3 lines with the down arrow, which returns a recycled or expanded
     * row to its default state.
     */
    private void showReadMode() {
        mlbSelectedText.setVisibility(View.VISIBLE);

        mNoteTextView.setVisibility(View.VISIBLE);
        mNoteTextView.setMaxLines(3);

        mNoteEditText.setVisibility(View.GONE);

        mEditNoteButton.setVisibility(View.VISIBLE);

        mCancelNoteButton.setVisibility(View.GONE);
        mSaveNoteButton.setVisibility(View.GONE);

        mArrowsDirectionImage.setImageDrawable(mArrowDownIcon);
    }

    private void expandNote() {
        mNoteTextView.setMaxLines(15);
        mArrowsDirectionImage.setImageDrawable(mArrowUpIcon);

    }

    /**
     * The editor starts with the text currently shown. On tablets the edit button is INVISIBLE so
     * it keeps its layout space; elsewhere it is GONE.
     */
    private void showEditMode() {
        mlbSelectedText.setVisibility(View.VISIBLE);
        mlbNote.setVisibility(View.VISIBLE);

        mNoteTextView.setVisibility(View.GONE);

        mNoteEditText.setVisibility(View.VISIBLE);
        mNoteEditText.setText(mNoteTextView.getText());

        mEditNoteButton.setVisibility(AppUtils.isTablet() ? View.INVISIBLE : View.GONE);

        mCancelNoteButton.setVisibility(View.VISIBLE);

        mSaveNoteButton.setVisibility(View.VISIBLE);
    }

    private void hideAll() {
        mlbSelectedText.setVisibility(View.GONE);
        mlbNote.setVisibility(View.GONE);

        mNoteTextView.setVisibility(View.GONE);

        mNoteEditText.setVisibility(View.GONE);

        mEditNoteButton.setVisibility(View.GONE);

        mArrowsDirectionImage.setVisibility(View.GONE);

        mCancelNoteButton.setVisibility(View.GONE);
        mSaveNoteButton.setVisibility(View.GONE);
    }

    /**
     * A limit of exactly 3 means collapsed, so the note expands; any other limit, as after
     * expandNote, falls back to read mode.
     */
    private void toggleNote() {

        if (mNoteTextView.getMaxLines() == 3) {
            expandNote();
        } else {
            showReadMode();
        }

    }

    public void setListener(AnnotationActionListener listener) {
        this.listener = listener;

    }

    /**
     * Bookmarks always get the bookmark icon. For highlights only yellow, blue and green set a
     * drawable, and any other color leaves the previous image in place.
     */
    public void setIcon(boolean bookmark, HighlightColor color) {
        if (bookmark) {
            mIcon.setImageDrawable(mBookmarkIcon);
        } else {
            switch (color) {
                case HIGHLIGHT_YELLOW:
                    mIcon.setImageDrawable(mCircleYellow);
                    break;
                case HIGHLIGHT_BLUE:
                    mIcon.setImageDrawable(mCircleBlue);
                    break;
                case HIGHLIGHT_GREEN:
                    mIcon.setImageDrawable(mCircleGreen);
                    break;
            }
        }
    }

    /**
     * Remove and save pass getAdapterPosition together with the tagged annotation. Save returns to
     * read mode first, and the presenter's rebind then shows the saved note.
     */
    @OnClick({R.id.edit_note, R.id.remove_note, R.id.save_note, R.id.cancel_edit, R.id.arrows_direction, R.id.txNoteText})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_note:
                showEditMode();
                break;
            case R.id.remove_note:
                listener.deleteAnnotation(getAdapterPosition(), (Annotation2) itemView.getTag());
                break;
            case R.id.save_note:
                showReadMode();
                listener.editAnnotation(getAdapterPosition(), (Annotation2) itemView.getTag(), mNoteEditText.getText().toString());
                break;
            case R.id.cancel_edit:
                showReadMode();
                break;
            case R.id.arrows_direction:
            case R.id.txNoteText:
                toggleNote();
                break;
        }
    }
}
