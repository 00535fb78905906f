/*
 * Shows search results in a grid with a row of facet chips above it, and lets the user sort or
 * filter them from the options menu. The state and adapters come from the parent fragment, which
 * must implement SearchResultView. onAttach captures that parent, and onViewCreated either wires
 * both lists to adapters from its presenter or shows an error dialog that navigates back when
 * accepted. Sorting opens a single-choice dialog whose SortAdapter calls back into applySort,
 * which passes a field and direction pair to the presenter. Scrolling near the end of the grid
 * asks the presenter for the next page.
 */
package velvitro.reader.search.view.searchResult;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayoutManager;

import es.velvitro.nswales.R;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.search.view.searchResult.adapter.SortAdapter;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.widgets.BrandedAlertBuilder;

public class SearchResultListFragment extends BaseFragment implements SearchResultView.LoadingListener {
    @BindView(R.id.facets_list)
    protected RecyclerView facetsList;
    @BindView(R.id.loading_view)
    protected View loadingView;
    @BindView(R.id.search_results_list)
    protected RecyclerView searchResultsList;

    private SearchResultView searchResultView;

    /**
     * Parallel to sortDirections and sortLabels, so index i pairs a field with a direction; for
     * example, index 2 sorts by tituloExact_s descending.
     */
    private final String[] sortFields = {"relevance",
            "tituloExact_s",
            "tituloExact_s",
            "autorExact_s",
            "autorExact_s",
            "fechapublicacionSingle"};

    private final String[] sortDirections = {"desc",
            "asc",
            "desc",
            "asc",
            "desc",
            "desc"};

    /**
     * Filled in onCreate because getString needs the fragment attached to a context. Its order
     * must match sortFields.
     */
    private String[] sortLabels;
    /**
     * Index of the last applied sort, which the dialog shows as checked. It starts at 0, the
     * relevance entry.
     */
    int sortIndex = 0;

    private final int pageSize = AppUtils.getTabletAwareSize();
    /**
     * Grows by pageSize on each scroll event that requests another page.
     */
    private int limit = pageSize;

    public static SearchResultListFragment newInstance() {
        return new SearchResultListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sortLabels = new String[]{
                getString(R.string.STRING_SEARCH_RESULTS_ORDER_BY_RELEVANCE),
                getString(R.string.STRING_SEARCH_RESULTS_ORDER_BY_TITLE_ASC),
                getString(R.string.STRING_SEARCH_RESULTS_ORDER_BY_TITLE_DESC),
                getString(R.string.STRING_SEARCH_RESULTS_ORDER_BY_AUTHOR_ASC),
                getString(R.string.STRING_SEARCH_RESULTS_ORDER_BY_AUTHOR_DESC),
                getString(R.string.STRING_SEARCH_RESULTS_ORDER_BY_PUBLICATION)
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.search_result_menu, menu);
        MenuItem itemSortBy = menu.findItem(R.id.action_search_sort_by);
        MenuItem itemFilter = menu.findItem(R.id.action_search_filter);

        // Without a presenter, the items keep their inflated visibility. Sort is hidden for catalogue
        // and text searches; filter is hidden for text searches.
        if (searchResultView != null && searchResultView.getPresenter() != null) {
            itemSortBy.setVisible(!searchResultView.getPresenter().isCatalogueSearch() && !searchResultView.getPresenter().isTextSearch());
            itemFilter.setVisible(!searchResultView.getPresenter().isTextSearch());
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item is logged, with its toString appended to the event name.
        AnalyticsTracker.getInstance().logEvent("dashboard_menu_search_result" + item.toString());
        switch (item.getItemId()) {
            case R.id.action_search_sort_by:
                // The presenter doubles as the SortListener that receives the chosen field and
                // direction.
                showSortDialog(sortIndex, searchResultView.getPresenter());
                break;
            case R.id.action_search_filter:
                AnalyticsTracker.getInstance().logEvent("results_filters_");
                searchResultView.showFilters();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    private void showSortDialog(int selectedIndex, SearchResultView.SortListener sortListener) {
        BrandedAlertBuilder builder = new BrandedAlertBuilder(getContext());
        builder.setTitle(getString(R.string.SORT_ITEM));

        SortAdapter sortAdapter = new SortAdapter(getContext(), R.layout.custom_dialog_sort, sortLabels);
        // With a null click listener, clicks are handled by SortAdapter's own row listeners, which
        // reach applySort through setSortOption.
        builder.setSingleChoiceItems(sortAdapter, selectedIndex, null);
        builder.show();
        // The lambda parameter shadows the field, so applySort receives the clicked position.
        // setSortOption also sets the adapter's checked row to the current sortIndex.
        sortAdapter.setSortOption(sortIndex, (sortIndex) -> applySort(sortListener, builder, sortIndex));
    }

    /**
     * sortIndex must be 0 to 5, or the array lookups below throw. The chosen field and direction
     * pair goes to sortListener.
     */
    private void applySort(SearchResultView.SortListener sortListener, BrandedAlertBuilder builder, int sortIndex) {
        // Stored first, so the next dialog opens with this choice checked.
        this.sortIndex = sortIndex;
        switch (sortIndex) {
            case 0:
                AnalyticsTracker.getInstance().logEvent("results_filters_relevance");
                break;
            case 1:
                AnalyticsTracker.getInstance().logEvent("results_filters_title_desc");
                break;
            case 2:
                AnalyticsTracker.getInstance().logEvent("results_filters_title_asc");
                break;
            case 3:
                AnalyticsTracker.getInstance().logEvent("results_filters_author_desc");
                break;
            case 4:
                AnalyticsTracker.getInstance().logEvent("results_filters_author_asc");
                break;
            case 5:
                AnalyticsTracker.getInstance().logEvent("results_filters_publication_date");
                break;
        }
        AnalyticsTracker.getInstance().logEvent("search_apply_filters");

        sortListener.onSortSelected(sortFields[sortIndex], sortDirections[sortIndex]);
        // The dialog closes 200 ms after the choice, which leaves the newly checked row visible
        // briefly.
        new Handler().postDelayed(() -> dismissDialog(builder), 200);
    }

    /**
     * Used by the sort dialog. The instance overload of the same name handles the error dialog's
     * button.
     */
    private static void dismissDialog(BrandedAlertBuilder builder) {
        builder.getDialog().dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        // Fills the @BindView fields through SearchResultListFragment_ViewBinding; they are null
        // until this call.
        ButterKnife.bind(this, view);

        setHasOptionsMenu(true);
        searchResultsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int currentItems = recyclerView.getLayoutManager().getChildCount();
                int totalItems = recyclerView.getLayoutManager().getItemCount();
                // These casts rely on setupResultsList having installed a GridLayoutManager.
                int scrolledItems = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // Request more results once the list is scrolled close to its end
                if (((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= totalItems - 2) {
                    // Posted, so the load runs after the current scroll callback returns.
                    searchResultsList.post(() -> loadPage(totalItems));
                    limit = limit + pageSize;
                }
            }

            // The argument is an item count. The presenter gets the number of titles: the count
            // less the row that offers a purchase suggestion, where the list has one.
            private void loadPage(int itemCount) {
                int titleCount = itemCount;
                // Counts down once for each row of view type 1. For example, 31 items that include
                // one such row give 30.
                for (int i = 0; i < itemCount; i++) {
                    if (searchResultsList.getAdapter().getItemViewType(i) == 1) titleCount--;
                }
                searchResultView.getPresenter().loadNextPage(titleCount);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (searchResultView != null && searchResultView.getPresenter() != null) {
            if (!searchResultView.getPresenter().isTextSearch()) {
                setupFacetsList();
            } else {
                // Text searches hide the facet row and never attach a facets adapter.
                setFacetsVisible(false);
            }
            setupResultsList();
        } else {
            // Reached when onAttach found no SearchResultView parent, or when the parent has no
            // presenter.
            showError();
        }
    }

    private void showError() {
        if(getActivity() != null) {
            // runOnUiThread runs the dialog immediately on the UI thread, or posts it there from
            // any other thread.
            getActivity().runOnUiThread(this::showErrorDialog);
        }
    }

    private void showErrorDialog() {
        new BrandedAlertBuilder(getActivity())
                .setTitle(R.string.STRING_ERROR)
                .setMessage(R.string.REUSABLE_KEY_GENERIC_ERROR)
                .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT, this::dismissDialog)
                .show();
    }

    private void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Accepting the error also leaves the screen through back navigation.
        getActivity().onBackPressed();
    }

    private void applyFacetsVisible(boolean visible) {
        facetsList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFacetsVisible(boolean visible) {
        // Posted to the facet list's queue, so the visibility changes on the UI thread whichever
        // thread calls this.
        facetsList.post(() -> applyFacetsVisible(visible));
    }

    public void setupFacetsList() {
        if (facetsList != null) {
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
            // In the Flexbox library, 0 is FlexDirection.ROW and JustifyContent.FLEX_START, so
            // chips flow left to right from the start edge.
            layoutManager.setFlexDirection(0);
            layoutManager.setJustifyContent(0);
            facetsList.setLayoutManager(layoutManager);
            facetsList.setAdapter(searchResultView.getPresenter().getFacetsAdapter());
            facetsList.setItemAnimator(new DefaultItemAnimator());
            facetsList.setNestedScrollingEnabled(false);
        }
    }

    public void setupResultsList() {
        if (searchResultsList != null) {
            // Six columns on tablets, three otherwise.
            searchResultsList.setLayoutManager(new GridLayoutManager(getContext(), AppUtils.isTablet() ? 6 : 3));
            searchResultsList.setAdapter(searchResultView.getPresenter().getRecordsAdapter());
            searchResultsList.setItemAnimator(new DefaultItemAnimator());
        }
    }

    @Override
    public void setLoadingState(boolean loaded, boolean areThereResults) {
        if (loadingView != null) {
            loadingView.setVisibility(loaded ? View.GONE : View.VISIBLE);
        }
        if (searchResultsList != null && areThereResults) {
            searchResultsList.setVisibility(loaded ? View.VISIBLE :View.GONE);
        }
    }

    @Override
    public void onUserVisibilityChanged(boolean hidden) {
        super.onUserVisibilityChanged(hidden);

        if (!hidden) {
            // On becoming visible, shows the parent's current loading message.
            showLoading(searchResultView.getLoadingMessage());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // searchResultView is set only when getParentFragment() is a SearchResultView. Otherwise it stays null,
        // and onViewCreated shows the error dialog.
        if (getParentFragment() instanceof SearchResultView) {
            // Captured here so that every later call reaches the parent's presenter and listeners.
            searchResultView = (SearchResultView) getParentFragment();
        }
    }


}
