/*
 * Displays one cover tile with a title and a format icon. A tap on the cover is reported as a
 * record click or a user-list click, depending on what object itemView's tag holds. bindItem
 * builds the cover's spoken description from the title already shown, so setTitle has to run first
 * for that description to match. The cover image is loaded later through loadCoverDeferred.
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
import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.utils.widgets.ThumbnailImageView;

public class CatalogRecordRowViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.txtTitle)
    AppCompatTextView recordTitle;

    @BindView(R.id.imgCover)
    ThumbnailImageView recordCover;

    @BindView(R.id.iconBook)
    AppCompatImageView iconBook;

    private final CatalogItemListener listener;

    public CatalogRecordRowViewHolder(final View itemView, final CatalogItemListener listener) {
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

    public void loadCoverDeferred(final String url) {
        // post queues the load on the cover view's message queue, so it runs after the current
        // bind returns rather than inside it.
        recordCover.post(() -> loadCover(url));
    }

    public void bindItem(BookFormat format) {
        // A zero or negative resource id means the format has no icon. INVISIBLE rather than GONE
        // keeps the icon's space in the layout.
        if (format.getIconResId() > 0) {
            iconBook.setVisibility(View.VISIBLE);
            iconBook.setImageResource(format.getIconResId());
        } else {
            iconBook.setVisibility(View.INVISIBLE);
        }

        // Reads the title currently in the text view; for example, a title "Atlas" and a label
        // "eBook" give "Atlas eBook".
        recordCover.setContentDescription(recordTitle.getText().toString().concat(" ").concat(format.getDisplayLabel()));
    }

    @OnClick(R.id.imgCover)
    public void onClick(View v) {
        // A tag of any other type, or null, makes the tap do nothing.
        if (itemView.getTag() instanceof Record) {
            listener.onRecordClick((Record) itemView.getTag());
        } else if (itemView.getTag() instanceof UserList) {
            listener.onUserListClick((UserList) itemView.getTag());
        }
    }

    public void setCoverWidth(float coverWidth) {
        // The cast truncates, so 120.7 becomes 120.
        recordCover.setWidth((int) coverWidth);
    }
}
