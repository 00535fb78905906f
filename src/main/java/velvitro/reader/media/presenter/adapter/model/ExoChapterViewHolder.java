/*
 * Holds the views and format strings of one chapter row, bound by ButterKnife. applyTheme stores
 * the mode and sets video or default colours; setHighlighted then picks a selected or plain
 * background from that stored mode, so the adapter calls applyTheme first. The label shows either
 * the chapter's own label or its number formatted into a string resource, and the duration is
 * passed to AppUtils.formatTimeHms unscaled.
 */
package velvitro.reader.media.presenter.adapter.model;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.media.view.widgets.ExoPlayerMotionView;
import velvitro.reader.utils.AppUtils;

public class ExoChapterViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.chapter_button)
    AppCompatImageButton chapterButton;
    @BindView(R.id.chapter_label)
    androidx.appcompat.widget.AppCompatTextView mChapterLabel;
    @BindView(R.id.chapter_duration)
    androidx.appcompat.widget.AppCompatTextView mChapterDuration;
    @BindString(R.string.STRING_LABEL_TIME_MINUTES_SECONDS)
    String mLabelDuration;
    @BindString(R.string.STRING_CHAPTER_READ_FORMAT)
    String mLabelChapter;

    /**
     * Last mode given to applyTheme; setHighlighted reads it to choose between palettes.
     */
    private int mode;

    public ExoChapterViewHolder(View itemView, int playerMode) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        applyTheme(playerMode);
    }

    public void applyTheme(int mode) {
        this.mode = mode;
        itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), (mode == ExoPlayerMotionView.MODE_VIDEO ? R.color.color_119 : R.color.color_02)));
        ImageViewCompat.setImageTintList(chapterButton, ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), (mode == ExoPlayerMotionView.MODE_VIDEO ? R.color.color_video_80 : R.color.color_06))));
        mChapterLabel.setTextColor(ContextCompat.getColor(itemView.getContext(), (mode == ExoPlayerMotionView.MODE_VIDEO ? R.color.color_video : R.color.text_color_default)));
        mChapterDuration.setTextColor(ContextCompat.getColor(itemView.getContext(), (mode == ExoPlayerMotionView.MODE_VIDEO ? R.color.color_video : R.color.text_color_default)));
    }

    public void setChapterNumber(int value) {
        // mLabelChapter is resolved from resources at bind time, and the number is formatted into
        // it.
        mChapterLabel.setText(String.format(mLabelChapter, value));
    }

    public void setLabel(String value) {
        mChapterLabel.setText(value);
    }

    public void setDuration(long value) {
        mChapterDuration.setText(AppUtils.formatTimeHms(value));
    }

    /**
     * The plain colour equals applyTheme's background, so clearing the highlight restores the
     * themed row.
     */
    public void setHighlighted(boolean value) {
        if (value) {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), (mode == ExoPlayerMotionView.MODE_VIDEO ? R.color.color_video_07 : R.color.color_36)));
        } else {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), (mode == ExoPlayerMotionView.MODE_VIDEO ? R.color.color_119 : R.color.color_02)));
        }
    }
}
