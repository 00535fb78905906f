/*
 * Binds the result row's title text and both image views from the layout; each lookup fails for a
 * missing view or a wrong type. unbind nulls them and rejects a second call with
 * IllegalStateException.
 */
package velvitro.reader.search.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SearchResultItemViewHolder_ViewBinding implements Unbinder {
	private SearchResultItemViewHolder target;

	public SearchResultItemViewHolder_ViewBinding(SearchResultItemViewHolder target,
			View source) {
		this.target = target;

		target.resultTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'resultTitle'",
				AppCompatTextView.class);
		target.resultCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'resultCover'",
				AppCompatImageView.class);
		target.iconBook = Utils.findRequiredViewAsType(source, R.id.iconBook, "field 'iconBook'",
				AppCompatImageView.class);
	}

	@Override
	public void unbind() {
		SearchResultItemViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Dropping the target makes unbind single-use.
		this.target = null;

		target.resultTitle = null;
		target.resultCover = null;
		target.iconBook = null;
	}
}
