/*
 * Shows one record in a carousel: a cover thumbnail, its title and a format icon. A tap on the
 * cover is reported as a record selection. Cover, title and icon updates are posted to their
 * views, so they run on a later pass of the UI thread's queue rather than during binding. The item
 * view's tag must hold the RecordBrief before a tap, because onClick reads it from there.
 */
package velvitro.reader.record.presenter.adapter.model.carousel;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.record.model.network.dto.RecordBrief;
import velvitro.reader.record.presenter.adapter.RecordSelectListener;
import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.utils.widgets.ThumbnailImageView;

public class RecordRowViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.imgCover)
    ThumbnailImageView recordCover;
    @BindView(R.id.txtTitle)
    AppCompatTextView txtTitle;
    @BindView(R.id.iconBook)
    ImageView iconBook;

    private final RecordSelectListener listener;

    public RecordRowViewHolder(View itemView, RecordSelectListener recordSelectListener) {
        super(itemView);
        this.listener = recordSelectListener;
        ButterKnife.bind(this, itemView);
    }

    public void setCover(final String resource) {
        // The cover load goes through the view's queue, so it starts after the current bind
        // returns.
        recordCover.post(new Runnable() {
            @Override
            public void run() {

                loadCover(resource);
            }
        });
    }

    private void loadCover(final String resource){
        GlideHelper.getInstance().loadImageImmediate(resource, recordCover, R.drawable.acsm_thumbnail);
    }

    public void setTitle(String title) {
        txtTitle.post(new Runnable() {
            @Override
            public void run() {
                 setTitleText(title);
            }
        });
        // The content description is set at once while the text waits for the posted runnable, so
        // on a recycled row the two can briefly differ.
        recordCover.setContentDescription(title);
    }

    private void setTitleText(String title){
        txtTitle.setText(title);
    }

    public void setIcon(final BookFormat bookFormat) {
        iconBook.post(new Runnable() {
            @Override
            public void run() {
                applyIcon(bookFormat);
            }
        });
    }

    private void applyIcon(final BookFormat bookFormat){
        // A resource id above zero is shown, with its label as the description. Zero or less hides
        // the icon with INVISIBLE, so it still keeps its space in the row.
        if (bookFormat.getIconResId() > 0) {
            iconBook.setImageResource(bookFormat.getIconResId());
            iconBook.setContentDescription(bookFormat.getDisplayLabel());
            iconBook.setVisibility(View.VISIBLE);
        } else
            iconBook.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.imgCover)
    public void onClick(View view) {
        // The cast throws if the tag holds anything other than a RecordBrief.
        listener.onRecordSelected((RecordBrief) itemView.getTag());
    }

    public void setCoverWidth(float width) {
        // The float width is truncated toward zero; for example, 120.7 becomes 120.
        recordCover.setWidth((int) width);
    }
}
