/*
 * Holds the views of one bookmark row, bound by ButterKnife, and fills them during the adapter's
 * bind step. applyTheme switches every colour between a video palette and a default palette
 * depending on whether the mode equals ExoPlayerMotionView.MODE_VIDEO; the constructor applies it
 * once and the adapter again on each bind. The delete button hands the Bookmark stored in the
 * row's tag to the presenter's deleteBookmark.
 */
package velvitro.reader.media.presenter.adapter.model;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.media.presenter.PlayerContract;
import velvitro.reader.media.view.widgets.ExoPlayerMotionView;
import velvitro.reader.nubePlayer.model.storage.Bookmark;
import velvitro.reader.utils.AppUtils;

public class ExoBookmarkViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.bookmark_delete)
    AppCompatImageButton bookMarkDelete;
    @BindView(R.id.bookmark_title)
    androidx.appcompat.widget.AppCompatTextView bookmarkTitle;
    @BindView(R.id.bookmark_position)
    androidx.appcompat.widget.AppCompatTextView bookmarkPosition;
    @BindView(R.id.bookmark_chapter)
    androidx.appcompat.widget.AppCompatTextView bookmarkChapter;

    private PlayerContract presenter;


    public ExoBookmarkViewHolder(View itemView, int playerMode, PlayerContract presenter) {
        super(itemView);
        // Binding must come before applyTheme, which writes to the bound views.
        ButterKnife.bind(this, itemView);
        this.presenter = presenter;
        applyTheme(playerMode);
    }

    public void applyTheme(int mode) {
        // Any mode other than MODE_VIDEO gets the default colours.
        itemView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), (mode == ExoPlayerMotionView.MODE_VIDEO ? R.color.color_119 : R.color.color_02)));
        ImageViewCompat.setImageTintList(bookMarkDelete, ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(itemView.getContext(), (mode == ExoPlayerMotionView.MODE_VIDEO ? R.color.color_video_80 : R.color.color_06))));
        bookmarkTitle.setTextColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), (mode == ExoPlayerMotionView.MODE_VIDEO ? R.color.color_video : R.color.text_color_default)));
        bookmarkPosition.setTextColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), (mode == ExoPlayerMotionView.MODE_VIDEO ? R.color.color_video : R.color.text_color_default)));
        itemView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), (mode == ExoPlayerMotionView.MODE_VIDEO ? R.color.color_119 : R.color.color_02)));
    }

    public void setTitle(String value) {
        bookmarkTitle.setText(value);
    }

    public void setChapter(String value) {
        bookmarkChapter.setText(value);
    }

    public void setPosition(long value) {
        // The cue time is multiplied by 1000 before formatting, so a value of 90 is passed as
        // 90000; chapter durations elsewhere are formatted unscaled.
        bookmarkPosition.setText(AppUtils.formatTimeHms(value * 1000));
    }

    @OnClick(R.id.bookmark_delete)
    public void onClickDelete() {
        // The tag is the Bookmark the adapter set when it last bound this row.
        Bookmark item = (Bookmark) itemView.getTag();
        presenter.deleteBookmark(item);
    }

}
