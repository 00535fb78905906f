/*
 * Wires an ExoChapterViewHolder to its row: looks up the chapter button, label and duration views
 * by id and resolves two string resources from the row's context into the holder. unbind works
 * once, clearing the three view fields and throwing if called again.
 */
package velvitro.reader.media.presenter.adapter.model;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class ExoChapterViewHolder_ViewBinding implements Unbinder {
    private ExoChapterViewHolder target;

    public ExoChapterViewHolder_ViewBinding(ExoChapterViewHolder target, View source) {
        this.target = target;
        target.chapterButton = Utils.findRequiredViewAsType(source, R.id.chapter_button, "field 'chapterButton'", AppCompatImageButton.class);
        target.mChapterLabel = Utils.findRequiredViewAsType(source, R.id.chapter_label, "field 'mChapterLabel'", androidx.appcompat.widget.AppCompatTextView.class);
        target.mChapterDuration = Utils.findRequiredViewAsType(source, R.id.chapter_duration, "field 'mChapterDuration'", androidx.appcompat.widget.AppCompatTextView.class);
        // Strings are read from the row view's context, so they follow that context's
        // configuration.
        Resources res = source.getContext().getResources();
        target.mLabelDuration = res.getString(R.string.STRING_LABEL_TIME_MINUTES_SECONDS);
        target.mLabelChapter = res.getString(R.string.STRING_CHAPTER_READ_FORMAT);
    }

    @Override
    public void unbind() {
        ExoChapterViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; the string fields keep their values.
        target.chapterButton = null;
        target.mChapterLabel = null;
        target.mChapterDuration = null;

    }

}
