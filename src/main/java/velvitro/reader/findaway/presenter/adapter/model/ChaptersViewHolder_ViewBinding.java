/*
 * Fills a ChaptersViewHolder's annotated fields from its row view and that view's resources, and
 * clears the view fields again on unbind. All lookups happen in the constructor, and each binding
 * can be unbound only once.
 */
package velvitro.reader.findaway.presenter.adapter.model;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class ChaptersViewHolder_ViewBinding implements Unbinder {
    private ChaptersViewHolder target;

    public ChaptersViewHolder_ViewBinding(ChaptersViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws with the quoted field name if the id is missing or the view
        // has another type, so a row layout without these three ids cannot be bound.
        target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.chapter_button, "field 'mPlayButton'", AppCompatImageButton.class);
        target.mChapterLabel = Utils.findRequiredViewAsType(source, R.id.chapter_label, "field 'mChapterLabel'", AppCompatTextView.class);
        target.mChapterDuration = Utils.findRequiredViewAsType(source, R.id.chapter_duration, "field 'mChapterDuration'", AppCompatTextView.class);

        // The strings come from the row view's own context, so they follow that context's locale
        // and configuration.
        Resources res = source.getContext().getResources();
        target.mLabelDuration = res.getString(R.string.STRING_LABEL_TIME_MINUTES_SECONDS);
        target.mLabelChapter = res.getString(R.string.STRING_CHAPTER_READ_FORMAT);
    }

    @Override
    public void unbind() {
        ChaptersViewHolder target = this.target;
        // A second unbind throws. Only the three view fields are nulled, and the two format
        // strings stay set on the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayButton = null;
        target.mChapterLabel = null;
        target.mChapterDuration = null;
    }
}
