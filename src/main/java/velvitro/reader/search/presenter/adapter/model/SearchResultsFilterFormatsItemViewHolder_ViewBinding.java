/*
 * Fills the format row's icon, labelled value view and checkbox from the layout; each lookup fails
 * when its view is missing or has another type. unbind nulls the three fields and throws
 * IllegalStateException on a repeated call.
 */
package velvitro.reader.search.presenter.adapter.model;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.TextViewWithValue;

public class SearchResultsFilterFormatsItemViewHolder_ViewBinding implements Unbinder {
	private SearchResultsFilterFormatsItemViewHolder target;

	public SearchResultsFilterFormatsItemViewHolder_ViewBinding(
			SearchResultsFilterFormatsItemViewHolder target, View source) {
		this.target = target;

		target.icFormat = Utils.findRequiredViewAsType(source, R.id.ic_format_book, "field 'icFormat'",
				AppCompatImageView.class);
		target.icTextValue = Utils.findRequiredViewAsType(source, R.id.ic_format_text, "field 'icTextValue'",
				TextViewWithValue.class);
		target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox_filter, "field 'checkBox'", CheckBox.class);
	}

	@Override
	public void unbind() {
		SearchResultsFilterFormatsItemViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Single-use: later calls find a null target.
		this.target = null;

		target.icFormat = null;
		target.icTextValue = null;
		target.checkBox = null;
	}
}
