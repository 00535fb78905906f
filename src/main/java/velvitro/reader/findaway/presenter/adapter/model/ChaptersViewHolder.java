/*
 * Row holder for the chapter list, holding a play button, a chapter label, a duration label and
 * two format strings. ChaptersViewHolder_ViewBinding fills these fields from the row view.
 */
package velvitro.reader.findaway.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import es.velvitro.nswales.R;

public class ChaptersViewHolder extends RecyclerView.ViewHolder  {

    @BindView(R.id.chapter_button)
    AppCompatImageButton mPlayButton;

    @BindView(R.id.chapter_label)
    AppCompatTextView mChapterLabel;

    @BindView(R.id.chapter_duration)
    AppCompatTextView mChapterDuration;

    @BindString(R.string.STRING_LABEL_TIME_MINUTES_SECONDS)
    String mLabelDuration;

    @BindString(R.string.STRING_CHAPTER_READ_FORMAT)
    String mLabelChapter;

    /**
     * The constructor only hands the row view to RecyclerView.ViewHolder, so the annotated fields
     * stay null until a binding fills them.
     */
    protected ChaptersViewHolder(View itemView) {
        super(itemView);
    }
}
