/*
 * Assigns the value row's label field from the item layout; the lookup fails if the view is
 * missing or is not an AppCompatTextView. unbind clears that field, drops the target and throws
 * when called a second time.
 */
package velvitro.reader.search.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SearchFilterListItemValueViewHolder_ViewBinding implements Unbinder {
	private SearchFilterListItemValueViewHolder target;

	public SearchFilterListItemValueViewHolder_ViewBinding(
			SearchFilterListItemValueViewHolder target, View source) {
		this.target = target;

		target.mValueLabel = Utils.findRequiredViewAsType(source, R.id.search_filter_value_item_label,
				"field 'mValueLabel'", AppCompatTextView.class);
	}

	@Override
	public void unbind() {
		SearchFilterListItemValueViewHolder target = this.target;
		// A null target means unbind already ran.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mValueLabel = null;
	}
}
