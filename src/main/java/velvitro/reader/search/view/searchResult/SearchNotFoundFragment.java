/*
 * Shows a fixed layout for searches with no results, and getInstance lazily creates one fragment
 * object that all its callers share. Once the view exists it sets a loading state through
 * BaseFragment and opts into the options menu. When the menu is built, it clears the menu before
 * passing it to the superclass.
 */
package velvitro.reader.search.view.searchResult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import es.velvitro.nswales.R;
import velvitro.reader.base.view.BaseFragment;

public class SearchNotFoundFragment extends BaseFragment {

    /**
     * Held in a static field, so each call to getInstance after the first returns the same
     * fragment.
     */
    private static SearchNotFoundFragment instance;

    public static SearchNotFoundFragment getInstance() {
        if (instance == null) {
            instance = new SearchNotFoundFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_search_not_found_with_add_suggest_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLoadingState("", true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu before the superclass call.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }


}
