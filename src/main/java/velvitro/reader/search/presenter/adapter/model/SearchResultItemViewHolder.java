/*
 * Shows one search result: a title with a trailing bracket removed, a cover image loaded through
 * the shared image helper with a thumbnail placeholder, and a format icon. The owner calls each
 * bind method separately, and the cover load is posted to the image view so it runs after the work
 * already queued there.
 */
package velvitro.reader.search.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.glide.GlideHelper;

public class SearchResultItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.imgCover)
    AppCompatImageView resultCover;
    @BindView(R.id.txtTitle)
    AppCompatTextView resultTitle;
    @BindView(R.id.iconBook)
    AppCompatImageView iconBook;


    public SearchResultItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

	public void bindTitle(String title) {
        // The content description keeps the full title, while the visible text is stripped.
        resultTitle.setText(AppUtils.stripTrailingBracket(title));
        resultCover.setContentDescription(title);
    }

	private void loadCover(String coverUrl) {
        GlideHelper.getInstance()
                .loadImageWithPlaceholder(coverUrl, resultCover, R.drawable.acsm_thumbnail);
    }

	/**
	 * Posting defers the load until the view's queue reaches it.
	 */
	public void loadCoverAsync(final String coverUrl) {
        resultCover.post(() -> loadCover(coverUrl));
    }

	public void bindFormat(BookFormat bookFormat) {
        // A zero or negative resource id hides the icon but keeps its space; the description is
        // set in both cases.
        if (bookFormat.getIconResId() > 0) {
            iconBook.setVisibility(View.VISIBLE);
            iconBook.setImageResource(bookFormat.getIconResId());
        } else {
            iconBook.setVisibility(View.INVISIBLE);
        }
        iconBook.setContentDescription(bookFormat.getDisplayLabel());
    }

}
