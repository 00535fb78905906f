/*
 * Shows one search facet as a collapsible row: a label, a list of the facet's values, and
 * show-more, show-less and show-all buttons. bind() copies the selection and sets the label. After
 * a 150 ms delay, setupAdapter() builds a SearchResultsFilterFormatsAdapter over the shared
 * selection list and picks the buttons' starting state. Button taps come back through onClick(),
 * which swaps the button states and posts the matching adapter call. Value taps come through
 * onFilterClick(), since this holder is handed to the adapter as its click listener. The
 * MotionLayout transition and the label's content description change together, so accessibility
 * services hear the new expanded or collapsed state.
 */
package velvitro.reader.search.presenter.adapter.model;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.search.model.facet.Facet;
import velvitro.reader.search.model.facet.FacetValue;
import velvitro.reader.search.presenter.adapter.SearchFiltersListener;
import velvitro.reader.search.presenter.adapter.SearchResultsFilterFormatsAdapter;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;

/**
 * Search results filter item view rows
 */
public class SearchResultsFilterViewHolder extends RecyclerView.ViewHolder implements
        SearchFiltersListener.OnFilterClickListener {

    private Facet filter;
    /**
     * Receives show-all selections and value toggles. Its onFacetValueToggled answer decides
     * whether the buttons are hidden or the row is expanded.
     */
    private final SearchFiltersListener.OnFilterSelectedListener listener;
    /**
     * The adapter is handed this same list instance, so onFilterClick and the adapter work on one
     * shared selection. bind() clears and refills it rather than replacing it, so toggles never
     * change the caller's list.
     */
    private final ArrayList<FacetValue> selectedValues = new ArrayList<>();
    /**
     * updateShowButtons() hides every button whenever this is non-null.
     */
    private FacetValue selectedValue;
    private SearchResultsFilterFormatsAdapter adapter;
    private String filterKey = "";

    @BindView(R.id.search_result_filter_list_item_view)
    MotionLayout motionLayout;

    @BindView(R.id.label_result_filter)
    TextView txtLabel;

    @BindView(R.id.recycler_result_filter)
    RecyclerView mRecyclerValues;

    @BindString(R.string.STRING_LIST_SEE_LESS)
    String strListLess;

    @BindString(R.string.STRING_LIST_SEE_MORE)
    String strListMore;

    @BindString(R.string.STRING_SEARCH_TYPE_CONTRACT)
    String strContract;

    @BindString(R.string.STRING_SEARCH_TYPE_EXPAND)
    String strExpand;

    @BindView(R.id.show_more)
    View showMore;

    @BindView(R.id.show_less)
    View showLess;

    @BindView(R.id.show_all)
    View showAll;

    public SearchResultsFilterViewHolder(final View itemView,
                                         final SearchFiltersListener.OnFilterSelectedListener listener) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        this.listener = listener;
    }

    /**
     * The filter and the selection list must be non-null. The label and selection change at once,
     * but the adapter and buttons change only when the delayed setupAdapter() runs.
     */
    public synchronized void bind(
            final Facet filter,
            final List<FacetValue> selectedValues,
            final String filterKey) {
        this.filter = filter;
        this.selectedValues.clear();
        this.selectedValues.addAll(selectedValues);

        // The keys are compared ignoring case. A listas_ls facet gets a fixed label, a facet
        // matching the passed filterKey gets the formats string, and any other facet uses its own
        // name.
        if (filter.getKey().equalsIgnoreCase("listas_ls")) {
            txtLabel.setText("Listas");
        } else if (filter.getKey().equalsIgnoreCase(filterKey)) {
            txtLabel.setText(App.getStringResource(R.string.STRING_SEARCH_FORMATS));
        } else {
            txtLabel.setText(filter.getName());
        }

        // Starts with the see-less description, the same one expand() sets.
        txtLabel.setContentDescription(strListLess +" "+ txtLabel.getText().toString());

        // new Handler() uses the calling thread's Looper, so setupAdapter() runs on that thread
        // 150 ms later with the filterKey captured here. Until then, adapter may be null or left
        // over from the previous bind, and the button handlers need it to be set.
        new Handler().postDelayed(() -> loadAdapterDelayed(filterKey), 150);
    }

    private void loadAdapterDelayed(String filterKey) {
        setupAdapter(filterKey);
    }

    /**
     * Each call replaces the adapter and the layout manager and stores filterKey. The buttons are
     * recomputed last because showLessState() reads the new adapter's total count.
     */
    private void setupAdapter(String filterKey) {
        this.filterKey = filterKey;
        adapter = new SearchResultsFilterFormatsAdapter(filter, selectedValues, this);
        adapter.setSelectedFacetField(filterKey);

        mRecyclerValues.setLayoutManager(new CustomLinearLayoutManager(App.getAppContext()));
        mRecyclerValues.setAdapter(adapter);
        mRecyclerValues.setItemAnimator(new DefaultItemAnimator());

        updateShowButtons();
    }

    /**
     * With no selected value, a facet with fewer than 4 values maps to 0 and hides all buttons.
     * One with 4 or more maps to 4, so for example 7 values give the show-more state.
     */
    private void updateShowButtons() {
        if (selectedValue == null) {
            updateShowButtonsFor(filter.getValueCount() < 4 ? 0 : 4);
        } else {
            hideAllButtons();
        }
    }

    /**
     * Below 4 hides everything, 4 to 19 shows only show-more, and 20 or more shows show-less. For
     * example, 12 gives show-more and 25 gives show-less.
     */
    private void updateShowButtonsFor(int viewsVisible) {
        if (viewsVisible < 4)
            hideAllButtons();
        else if (viewsVisible < 20)
            showMoreState();
        else
            showLessState();
    }

    private void hideAllButtons() {
        showAll.setVisibility(View.GONE);
        showLess.setVisibility(View.GONE);
        showMore.setVisibility(View.GONE);
    }

    private void showLessState() {
        // Show-all appears only when the adapter reports a total of 10 or more; a total of 9 hides
        // it.
        showAll.setVisibility(adapter.getTotalCount() < 10 ? View.GONE : View.VISIBLE);
        showLess.setVisibility(View.VISIBLE);
        showMore.setVisibility(View.GONE);
    }

    private void showMoreState() {
        showAll.setVisibility(View.GONE);
        showLess.setVisibility(View.GONE);
        showMore.setVisibility(View.VISIBLE);
    }

    private void notifyFilterSelected() {
        // getAdapterPosition() is RecyclerView.NO_POSITION (-1) when the holder has no adapter
        // position at that moment.
        listener.onFacetSelected(filter.getName(), adapter, getAdapterPosition());
    }

    private void toggleExpanded() {
        // Reads the facet container's current visibility to choose the direction, so the toggle
        // follows the layout's actual state rather than a stored flag.
        if (itemView.findViewById(R.id.container_filters_facets).getVisibility() == View.VISIBLE)
            contract();
        else
            expand();
    }

    private void contract() {
        txtLabel.setContentDescription(strListMore +" "+ txtLabel.getText().toString());
        txtLabel.announceForAccessibility(strContract +" "+ txtLabel.getText().toString());
        // Both directions end with transitionToEnd(), so the order of the two constraint sets
        // passed to setTransition decides which state is reached.
        motionLayout.setTransition(R.id.starting_set, R.id.ending_set);
        motionLayout.transitionToEnd();
    }

    private void expand() {
        txtLabel.setContentDescription(strListLess +" "+ txtLabel.getText().toString());
        txtLabel.announceForAccessibility(strExpand +" "+ txtLabel.getText().toString());
        motionLayout.setTransition(R.id.ending_set, R.id.starting_set);
        motionLayout.transitionToEnd();
    }

    /**
     * The label and the arrows icon both toggle the row. The show buttons switch their own
     * visibility first and post the adapter change to the clicked view, so that change runs after
     * this handler returns.
     */
    @OnClick({R.id.label_result_filter, R.id.show_more, R.id.show_less, R.id.show_all, R.id.arrows_direction})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.label_result_filter:
            case R.id.arrows_direction:
                toggleExpanded();
                break;
            case R.id.show_more:
                showLessState();
                view.post(this::showMoreValues);
                break;
            case R.id.show_less:
                showMoreState();
                view.post(this::showLessValues);
                break;
            case R.id.show_all:
                // The listener is told before the adapter expands to all values.
                notifyFilterSelected();
                view.post(this::showAllValues);
                break;
        }
    }

    private void showMoreValues() {
        adapter.showMore();
    }

    private void showLessValues() {
        adapter.showLess();
    }

    private void showAllValues() {
        adapter.showAll();
    }


    /**
     * Membership is tested with FacetValue.equals, so an equal value already selected is removed
     * rather than added twice.
     */
    @Override
    public void onFilterClick(FacetValue value) {
        if (selectedValues.contains(value))
            selectedValues.remove(value);
        else
            selectedValues.add(value);

        // A true answer hides all buttons. False expands the row and recomputes the buttons from
        // the number of row views currently attached to the RecyclerView, not from the facet's
        // value count.
        if (listener.onFacetValueToggled(filter, value, getAdapterPosition()))
            hideAllButtons();
        else {
            expand();
            updateShowButtonsFor(mRecyclerValues.getChildCount());
        }
    }
}
