/*
 * Binds the facet row's icon, text and remove view, loads the remove drawable, and attaches a
 * click handler on the remove view that calls the holder's onClick. The handler is the library's
 * debouncing listener, so closely repeated taps are filtered out. unbind clears the views,
 * detaches the click handler and throws if called twice.
 */
package velvitro.reader.search.presenter.adapter.model;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SearchResultsFacetsItemViewHolder_ViewBinding implements Unbinder {
	private SearchResultsFacetsItemViewHolder target;

	/**
	 * Kept so unbind can detach the listener set here.
	 */
	private View removeView;


	public SearchResultsFacetsItemViewHolder_ViewBinding(
			SearchResultsFacetsItemViewHolder target, View source) {
		this.target = target;

		target.facetIcon = Utils.findRequiredViewAsType(source, R.id.facets_icon, "field 'facetIcon'",
				AppCompatImageView.class);
		target.facetText = Utils.findRequiredViewAsType(source, R.id.facets_text, "field 'facetText'", TextView.class);
		// One lookup serves both the field and the click binding.
		View viewRemove = Utils.findRequiredView(source, R.id.remove_facets,
				"field 'facetRemove' and method 'onClick'");
		target.facetRemove = Utils.castView(viewRemove, R.id.remove_facets, "field 'facetRemove'",
				AppCompatImageView.class);
		removeView = viewRemove;
		removeView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});

		target.icRemoveFacet = ContextCompat.getDrawable(source.getContext(), R.drawable.ic_cancel_black);

	}

	@Override
	public void unbind() {
		SearchResultsFacetsItemViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.facetIcon = null;
		target.facetText = null;
		target.facetRemove = null;

		// Removes the listener so the view no longer calls into the holder.
		removeView.setOnClickListener(null);
		removeView = null;
	}
}
