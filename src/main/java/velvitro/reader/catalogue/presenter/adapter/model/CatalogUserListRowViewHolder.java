/*
 * Displays a user list as a tile with a main cover and three smaller stacked covers under one
 * title. A tap on any of the four covers is reported as a record click or a user-list click,
 * according to itemView's tag. Each cover image is loaded by posting a GlideHelper call to that
 * cover's view, so the load runs after the current bind. setCoverWidth sizes the main cover and
 * scales the other three from it.
 */
package velvitro.reader.catalogue.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.catalogue.model.network.response.UserList;
import velvitro.reader.catalogue.presenter.adapter.CatalogItemListener;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.utils.widgets.ThumbnailImageView;

public class CatalogUserListRowViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.txtTitle)
    AppCompatTextView recordTitle;

    @BindView(R.id.imgCover)
    ThumbnailImageView recordCover;

    @BindView(R.id.imgCover1)
    ThumbnailImageView recordCover1;

    @BindView(R.id.imgCover2)
    ThumbnailImageView recordCover2;

    @BindView(R.id.imgCover3)
    ThumbnailImageView recordCover3;

    @BindView(R.id.iconBook)
    AppCompatImageView iconBook;

    private final CatalogItemListener listener;

    public CatalogUserListRowViewHolder(final View itemView, final CatalogItemListener listener) {
        super(itemView);
        this.listener = listener;
        ButterKnife.bind(this, itemView);
    }

    public void setTitle(String title) {
        recordTitle.setText(AppUtils.stripTrailingBracket(title));
    }

    private void loadCover(String url) {
        GlideHelper.getInstance().loadImageImmediate(url, recordCover, R.drawable.acsm_thumbnail);
    }

    /**
     * Posts two loads of the same URL, one into the main cover and one into the first stacked
     * cover. The second and third stacked covers have their own deferred methods.
     */
    public void loadCoversDeferred(final String url) {
        recordCover.post(() -> loadCover(url));
        recordCover1.post(() -> loadCover1(url));
    }

    private void loadCover1(String url) {
        GlideHelper.getInstance().loadImageImmediate(url, recordCover1, R.drawable.acsm_thumbnail);
    }

    private void loadCover2(String url) {
        GlideHelper.getInstance().loadImageImmediate(url, recordCover2, R.drawable.acsm_thumbnail);
    }

    public void loadCover2Deferred(final String url) {
        recordCover2.post(() -> loadCover2(url));
    }

    private void loadCover3(String url) {
        GlideHelper.getInstance().loadImageImmediate(url, recordCover3, R.drawable.acsm_thumbnail);
    }

    public void loadCover3Deferred(final String url) {
        recordCover3.post(() -> loadCover3(url));
    }

    @OnClick({R.id.imgCover, R.id.imgCover1, R.id.imgCover2, R.id.imgCover3})
    public void onClick(View v) {
        if (itemView.getTag() instanceof Record) {
            listener.onRecordClick((Record) itemView.getTag());
        } else if (itemView.getTag() instanceof UserList) {
            listener.onUserListClick((UserList) itemView.getTag());
        }
    }

    public void setCoverWidth(float coverWidth) {
        recordCover.setWidth((int) coverWidth);
        // the stacked covers are scaled to 98/114 of the main cover width
        int widthMin = (int) (coverWidth / 114f * 98f);
        // The division runs before the multiplication in float, and then the cast truncates. A
        // width of 200 gives 200 / 114 * 98 ≈ 171.9, so the stacked covers get 171 while the main
        // cover gets 200.
        recordCover1.setWidth(widthMin);
        recordCover2.setWidth(widthMin);
        recordCover3.setWidth(widthMin);
    }
}
