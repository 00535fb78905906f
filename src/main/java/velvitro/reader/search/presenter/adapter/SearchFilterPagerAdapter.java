/*
 * Drives a view pager of filter pages: an optional leading header page that shows a ready-made
 * filter adapter, then one page per facet in the list. The constructor stores the facet list,
 * header adapter and click callbacks in static fields, and the nested fragment reads them when it
 * builds its list, so every page fragment sees whatever the most recently constructed pager
 * adapter stored. Each page fragment receives only its pager position in its arguments and maps it
 * back to a facet index, skipping the header slot when one is shown. Clicks on a facet value go
 * back through the stored callbacks.
 */
package velvitro.reader.search.presenter.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.search.model.facet.Facet;
import velvitro.reader.search.model.facet.FacetValue;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.analytics.AnalyticsTracker;

public class SearchFilterPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Shared with the nested fragments through the class rather than an instance, and replaced on
     * every construction.
     */
    static List<Facet> items = new ArrayList<>();
    static SearchFilterItemAdapter filterSet;
    /**
     * True only when the header adapter passed in was non-null and had at least one row; it drives
     * page count, titles and index mapping.
     */
    private static boolean headerEnabled;
    private String headerTitle;
    static SearchFiltersListener callbacks;

    static boolean hasHeader() {
        return headerEnabled;
    }

    public SearchFilterPagerAdapter(FragmentManager fm, int behavior, List<Facet> items, SearchFilterItemAdapter filterSet, String headerTitle, SearchFiltersListener callbacks) {
        super(fm, behavior);
        SearchFilterPagerAdapter.items = items;
        // A null or empty header adapter means no header page, and headerTitle stays null.
        headerEnabled = (filterSet != null && filterSet.getItemCount() > 0);
        if (headerEnabled)
            this.headerTitle = headerTitle;

        SearchFilterPagerAdapter.filterSet = filterSet;
        SearchFilterPagerAdapter.callbacks = callbacks;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the position is handed to the fragment; the data it shows is looked up from the
        // static fields when its view is created.
        Fragment fragment = new SearchFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("searchFilter", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // The header page takes one extra slot in front, e.g. three facets with a header give four
        // pages.
        if (headerEnabled)
            return items.size() + 1;

        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With a header, page 0 shows the header title and page n shows facet n-1, e.g. page 2
        // shows the second facet.
        if (headerEnabled) {
            if (position == 0)
                return headerTitle;
            else
                return items.get(position - 1).getName();
        }

        return items.get(position).getName();
    }


    /**
     * One page of the pager; it shows either the header adapter or the values of a single facet,
     * and forwards value clicks.
     */
    public static class SearchFilterFragment extends Fragment implements SearchFiltersListener.OnFilterClickListener {

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.search_recycle_view_pager, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
            RecyclerView recyclerView = view.findViewById(R.id.recycleSearch);
            recyclerView.setLayoutManager(new CustomLinearLayoutManager(App.getAppContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Missing arguments fall back to position 0.
            int filterIndex = (getArguments() != null) ? getArguments().getInt("searchFilter") : 0;
            // Only the header page gets the shared header adapter and the divider decoration.
            if (hasHeader() && filterIndex == 0) {
                recyclerView.setLayoutManager(new CustomLinearLayoutManager(App.getAppContext()));
                recyclerView.setAdapter(filterSet);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(App.getAppContext(),
                        DividerItemDecoration.VERTICAL);
                dividerItemDecoration.setDrawable(ContextCompat.getDrawable(App.getAppContext(), R.drawable.line_divider));
                recyclerView.addItemDecoration(dividerItemDecoration);
            } else if (items.size() > 0) {
                // Passing this fragment as the listener routes value clicks to onFilterClick
                // below.
                SearchResultsFilterFormatsAdapter adapter = new SearchResultsFilterFormatsAdapter(items.get(getFilterIndex()), null, this);
                adapter.setHideCheckBoxes(true);
                recyclerView.setAdapter(adapter);
            }
        }

        @Override
        public void onFilterClick(FacetValue facetValue) {

            // Resolves the facet from the page's own position, so the callback gets both the facet
            // and the picked value.
            callbacks.onFacetValueSelected(items.get(getFilterIndex()), facetValue);
            AnalyticsTracker.getInstance().logEvent("event_search_by_filter");
        }


        /**
         * Turns the pager position into a facet index: with a header, position 3 gives 2; position
         * 0 gives 0 in both modes.
         */
        private int getFilterIndex() {
            Bundle bundle = getArguments();
            int pos = (bundle != null) ? getArguments().getInt("searchFilter") : 0;
            if (!hasHeader())
                return pos;
            else
                return pos != 0 ? pos - 1 : 0;
        }
    }
}
