/*
 * Wires the facet row holder's fields to views in the item layout and loads the "see more" and
 * "see less" strings from the view's resources. Each required view lookup fails if the id is
 * missing or the view has another type. unbind clears the view fields and may run only once; a
 * second call throws.
 */
package velvitro.reader.search.presenter.adapter.model;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SearchFilterItemViewHolder_ViewBinding implements Unbinder {
	private SearchFilterItemViewHolder target;

	public SearchFilterItemViewHolder_ViewBinding(SearchFilterItemViewHolder target, View source) {
		this.target = target;

		target.txtLabel = Utils.findRequiredViewAsType(source, R.id.filter_label, "field 'txtLabel'", TextView.class);
		target.mRecyclerValues = Utils.findRequiredViewAsType(source, R.id.filter_list_values, "field 'mRecyclerValues'",
				RecyclerView.class);
		target.motionLayout = Utils.findRequiredViewAsType(source, R.id.search_filter_list_item_view, "field 'motionLayout'",
				MotionLayout.class);
		target.arrowView = Utils.findRequiredView(source, R.id.arrows_direction, "field 'arrowView'");
		target.strListMore = source.getContext()
				.getResources()
				.getString(R.string.STRING_LIST_SEE_MORE);
		target.strListLess = source.getContext()
				.getResources()
				.getString(R.string.STRING_LIST_SEE_LESS);
	}

	@Override
	public void unbind() {
		SearchFilterItemViewHolder target = this.target;
		// A null target means unbind already ran.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.txtLabel = null;
		target.mRecyclerValues = null;
		target.motionLayout = null;
		target.arrowView = null;
	}
}
