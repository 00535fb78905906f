/*
 * Fills the filter row's labelled value view and checkbox from the layout, failing on a missing or
 * mistyped view. unbind nulls both and throws when called again.
 */
package velvitro.reader.search.presenter.adapter.model;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.TextViewWithValue;

public class SearchResultsFilterItemViewHolder_ViewBinding implements Unbinder {
	private SearchResultsFilterItemViewHolder target;

	public SearchResultsFilterItemViewHolder_ViewBinding(SearchResultsFilterItemViewHolder target,
			View source) {
		this.target = target;

		target.textViewWithValue = Utils.findRequiredViewAsType(source, R.id.label_value, "field 'textViewWithValue'",
				TextViewWithValue.class);
		target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox_filter, "field 'checkBox'", CheckBox.class);
	}

	@Override
	public void unbind() {
		SearchResultsFilterItemViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing the target here makes a second unbind throw.
		this.target = null;

		target.textViewWithValue = null;
		target.checkBox = null;
	}
}
