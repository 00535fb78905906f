/*
 * Shows one facet as a row whose label either picks its only value directly or expands and
 * collapses a nested list of the facet's values through a MotionLayout transition. bind sets the
 * label and, for facets with more than one value, builds the nested adapter once and reuses it on
 * later binds. Clicks on the label or on a value go to the listener given at construction, and
 * opening a row also reports its adapter position through onCollapseRequest. The label's content
 * description and color switch with each toggle, so the accessibility text matches the state.
 */
package velvitro.reader.search.presenter.adapter.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.search.model.facet.Facet;
import velvitro.reader.search.presenter.adapter.SearchFiltersListener;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;

public class SearchFilterItemViewHolder extends RecyclerView.ViewHolder {

	@BindString(R.string.STRING_LIST_SEE_MORE)
	String strListMore;
	@BindString(R.string.STRING_LIST_SEE_LESS)
	String strListLess;
	@BindView(R.id.filter_label)
	TextView txtLabel;
	@BindView(R.id.filter_list_values)
	RecyclerView mRecyclerValues;
	@BindView(R.id.search_filter_list_item_view)
	MotionLayout motionLayout;
	@BindView(R.id.arrows_direction)
	View arrowView;
	/**
	 * Receives value picks and collapse requests; fixed for the holder's lifetime.
	 */
	private final SearchFiltersListener.OnFilterItemListener listener;
	/**
	 * Read by the nested adapter when it binds, so rebinding to another facet changes what the
	 * value list shows.
	 */
	private Facet filter;
	private RecyclerView.Adapter valuesAdapter;

	public SearchFilterItemViewHolder(View itemView, SearchFiltersListener.OnFilterItemListener listener) {
		super(itemView);
		ButterKnife.bind(this, itemView);
		this.listener = listener;
	}

	public void bind(final Facet filter) {
		this.filter = filter;
		txtLabel.setText(filter.getName());
		txtLabel.setOnClickListener(view -> onLabelClick(filter, view));

		// A single-value facet gets no list: the layout moves to the starting state and the arrow
		// is hidden but keeps its space.
		if (filter.getValueCount() == 1) {
			motionLayout.transitionToState(R.id.starting_set);
			arrowView.setVisibility(View.INVISIBLE);
		} else {
			arrowView.setVisibility(View.VISIBLE);
			//Enable accessibility
			txtLabel.setContentDescription(strListMore.concat(" ").concat(filter.getName()));
			setupValuesAdapter();
		}


	}

	/**
	 * For one value, selects index 0 straight away instead of expanding.
	 */
	private void onLabelClick(Facet filter, View view) {
		if (filter.getValueCount() == 1) {
			listener.onFilterItemSelected(this.filter, 0);
		} else
			toggleValues();
	}

	/**
	 * The visibility of the value list decides the direction; the transition is set from the
	 * current state to the other one and then run to its end.
	 */
	private void toggleValues() {
		//accessibility flow
		if (isValuesVisible()) {
			txtLabel.setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.text_color_default));
			motionLayout.setTransition(R.id.ending_set, R.id.starting_set);
			txtLabel.setContentDescription(strListMore.concat(" ").concat(txtLabel.getText().toString()));
		} else {
			txtLabel.setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.app_color));
			motionLayout.setTransition(R.id.starting_set, R.id.ending_set);
			txtLabel.setContentDescription(strListLess.concat(" ").concat(txtLabel.getText().toString()));
			// Fires only when opening, passing this row's adapter position.
			listener.onCollapseRequest(getAdapterPosition());
		}
		motionLayout.transitionToEnd();
	}

	private boolean isValuesVisible() {
		return mRecyclerValues.getVisibility() == View.VISIBLE;
	}

	/**
	 * Does nothing when the list is already closed, so it can be called on any row.
	 */
	public void collapseValues() {
		if (isValuesVisible())
			toggleValues();
	}

	private void setupValuesAdapter() {
		// Builds the adapter once per holder; later binds only refresh it, and it reads the
		// current filter field for its count and names.
		if (valuesAdapter == null) {
			valuesAdapter = new RecyclerView.Adapter() {
				@NonNull
				@Override
				public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
					View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_filter_list_item_value_layout, parent, false);
					return new SearchFilterListItemValueViewHolder(view);
				}

				@Override
				public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
					((SearchFilterListItemValueViewHolder) holder).bindValue(filter.getValueName(position));
					// Captures the bound position, so the click passes that value's index to the
					// listener.
					holder.itemView.setOnClickListener(view -> onValueClick(position, view));
				}

				private void onValueClick(int position, View view) {
					listener.onFilterItemSelected(SearchFilterItemViewHolder.this.filter, position);
				}

				@Override
				public int getItemCount() {
					return filter.getValueCount();
				}
			};

			mRecyclerValues.setLayoutManager(new CustomLinearLayoutManager(App.getAppContext()));
			mRecyclerValues.setAdapter(valuesAdapter);
			mRecyclerValues.setItemAnimator(new DefaultItemAnimator());
		} else {
			valuesAdapter.notifyDataSetChanged();
		}
	}
}
