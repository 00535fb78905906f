/*
 * Search screen for picking records to suggest for purchase. onCreateView() binds the views and
 * creates a SuggestPurchasePresenter with this fragment as its view. It hands the same presenter
 * to a filter fragment, then starts a search chosen from the host activity's intent. The presenter
 * calls back through updateResults(), setFilterLoaded() and setSuggestCount() to fill the result
 * list, the facet list and the count. Menu actions show or hide the search bar and open the
 * filter, which goes to the activity's drawer on tablets and to a secondary pane on phones.
 */
package velvitro.reader.suggestPurchase.view;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayoutManager;

import es.velvitro.nswales.R;

import velvitro.reader.main.view.BackPressHandler;
import velvitro.reader.main.view.SecondaryPaneFragment;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.search.model.facet.FacetValue;
import velvitro.reader.suggestPurchase.presenter.SuggestPurchasePresenter;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.adapter.CustomGridLayoutManager;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.SearchTextView;
import velvitro.reader.utils.widgets.recyclerview.NoChangeItemAnimator;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class AddSuggestPurchaseViewFragment extends SecondaryPaneFragment implements BackPressHandler, AddSuggestPurchaseView, SearchTextView.SearchListener {

    @BindView(R.id.search_result_suggest_list)
    PaginationRecyclerView searchResultSuggestList;

    @BindView(R.id.search_suggest_record)
    SearchTextView searchTextView;

    @BindView(R.id.suggest_count_value)
    TextView suggestCountValue;

    @BindView(R.id.container_search_not_found)
    View containerSearchNotFound;

    /**
     * Overlay shown on phones while filter data loads; see setFilterLoaded().
     */
    @BindView(R.id.reloading_filter_view)
    NotTouchableLoadingView reloadingFilterView;

    @BindView(R.id.facets_list)
    RecyclerView facetsList;

    @BindString(R.string.MENU_PURCHASE_SUGGESTIONS)
    String mTitle;

    private SuggestPurchasePresenter presenter;

    /**
     * Created on each onCreateView() and given the same presenter. Every later filter opening
     * reuses it, and back presses go to it first while it is added.
     */
    private AddSuggestPurchaseFilterViewFragment filterFragment;

    /**
     * Null until onCreateOptionsMenu() runs. updateResults() checks it because results can arrive
     * first.
     */
    private Menu menu;
    private MenuItem hideSearchItem;
    private MenuItem searchItem;
    /**
     * One column on phones, two on tablets. The first updateResults() installs it on the result
     * list.
     */
    private CustomGridLayoutManager gridLayoutManager;

    @Override
    protected void setContentHidden(boolean hidden) {
        super.setContentHidden(hidden);

        // Null before onCreateView() has run, so the call is guarded; while content is hidden,
        // scrolling is turned off.
        if (gridLayoutManager != null) {
            gridLayoutManager.setScrollEnabled(!hidden);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConstraintLayout content = (ConstraintLayout) super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, content);

        setLoadingState(mTitle, true);
        tintToolbarTitle(ContextCompat.getColor(getContext(), R.color.color_113));

        setHasOptionsMenu(true);

        // Asks the activity to rebuild its options menu, so onCreateOptionsMenu() runs for this
        // fragment.
        activity.supportInvalidateOptionsMenu();

        searchTextView.setSearchListener(this);

        // The presenter must exist before handleIntent() below, which starts a search through it.
        presenter = new SuggestPurchasePresenter(this);
        filterFragment = AddSuggestPurchaseFilterViewFragment.newInstance();
        filterFragment.setPresenter(presenter);

        gridLayoutManager = new CustomGridLayoutManager(getContext(),
                AppUtils.isTablet() ? 2 : 1);

        // Posted, so the bar slides out on a later pass of the main thread. animateSearchBar()
        // uses the menu items, so it relies on onCreateOptionsMenu() having run by then.
        setSearchHidden(true);

        handleIntent(activity.getIntent());

        return content;
    }

    private void handleIntent(Intent intent) {
        // There are three cases. Without extras, an empty-text search runs. A non-empty
        // collections value searches by that value. Otherwise the search word and facet value,
        // either of which may be null, go to filterSearch(). For example, extras with only a
        // search word "history" lead to filterSearch("history", null).
        if (intent.getExtras() != null) {
            String isbnCollection = intent.getStringExtra("extra_intent_search_parameters_collections");
            String searchWord = intent.getStringExtra("extra_intent_search_parameters_search_word");
            FacetValue searchFilterValue = intent.getParcelableExtra("extra_intent_search_parameters_search_filter_value");

            if (isbnCollection != null && !isbnCollection.isEmpty()) {
                presenter.searchUsers(intent.getStringExtra("extra_intent_search_parameters_collections"));
            } else {
                presenter.filterSearch(searchWord, searchFilterValue);
            }
        } else {
            presenter.search("");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared before inflating, so items left by another screen do not stay next to this one's
        // actions.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add_suggest_purchase, menu);

        for (int i = 0; i < menu.size(); i++) {
            // mutate() gives each icon its own drawable state, so the tint does not spread to
            // other users of the same drawable resource.
            menu.getItem(i).getIcon().mutate().setColorFilter(ContextCompat.getColor(activity, R.color.color_113), PorterDuff.Mode.SRC_IN);
        }

        this.menu = menu;
        hideSearchItem = this.menu.findItem(R.id.action_hide_search);
        searchItem = this.menu.findItem(R.id.action_search);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        // Every branch falls through to the superclass call, which supplies the returned result.
        if (itemId == R.id.action_add_suggest_purchase_filter) {
            showFilter();
        } else if (itemId == R.id.action_hide_search) {
            setSearchHidden(true);
        } else if (itemId == R.id.action_search) {
            setSearchHidden(false);
        }

        return super.onOptionsItemSelected(item);
    }

    private void showFilter() {
        if (AppUtils.isTablet()) {
            ((AddSuggestPurchaseActivity) activity).toggleFilterDrawer(filterFragment);
        } else {
            showSecondaryFragmentAnimated(filterFragment, AddSuggestPurchaseFilterViewFragment.class.getName());
        }
    }

    @Override
    public void updateResults() {
        // The list is set up only on the first call, detected by the missing adapter; later calls
        // leave the list as it is. Dividers are vertical, plus horizontal on tablets, where the
        // grid has two columns.
        if (searchResultSuggestList.getAdapter() == null) {
            searchResultSuggestList.setLayoutManager(gridLayoutManager);
            searchResultSuggestList.setAdapter(presenter.getAdapter());
            searchResultSuggestList.setItemAnimator(new NoChangeItemAnimator());
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.line_divider_suggest));
            searchResultSuggestList.addItemDecoration(dividerItemDecoration);

            if (AppUtils.isTablet()) {
                DividerItemDecoration horizontalDivider = new DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL);
                horizontalDivider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.line_divider_suggest));
                searchResultSuggestList.addItemDecoration(horizontalDivider);
            }
        }

        // Each call gives the facet list a new flexbox layout manager and the presenter's search
        // adapter.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
        layoutManager.setFlexDirection(0);
        layoutManager.setJustifyContent(0);

        facetsList.setLayoutManager(layoutManager);
        facetsList.setAdapter(presenter.getSearchAdapter());
        facetsList.setItemAnimator(new DefaultItemAnimator());
        facetsList.setNestedScrollingEnabled(false);

        // The not-found panel shows only when the result adapter is empty.
        containerSearchNotFound.setVisibility(presenter.getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);

        // A fast answer can come before onCreateOptionsMenu, and the menu may not contain the filter
        // action. It is enabled only when there are results.
        if (menu != null && menu.findItem(R.id.action_add_suggest_purchase_filter) != null)
            menu.findItem(R.id.action_add_suggest_purchase_filter).setEnabled(presenter.getAdapter().getItemCount() > 0);
    }

    @Override
    public void setFilterLoaded(boolean loaded) {
        // Acts only on phones, and only while isAdded() holds.
        if (isAdded() && !AppUtils.isTablet()) {
            // Posted to the overlay's queue: loaded=true hides it, and false shows it. The filter
            // fragment receives the same flag directly, without posting.
            reloadingFilterView.post(() -> setReloadingHidden(loaded));

            filterFragment.setLoaded(loaded);
        }
    }

    private void setReloadingHidden(boolean hidden) {
        reloadingFilterView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getLoadingMessage() {
        return super.getLoadingMessage();
    }

    private void setCountText(int count) {
        suggestCountValue.setText(String.valueOf(count));
    }

    @Override
    public void setSuggestCount(int count) {
        // Posted through the count view, so the text changes on the main thread's queue. For
        // example, setSuggestCount(3) shows "3".
        suggestCountValue.post(() -> setCountText(count));
    }

    @Override
    public void showNoInternetDialog() {
        super.showNoInternetDialog();
    }

    private void setSearchHidden(boolean hidden) {
        searchTextView.post(() -> animateSearchBar(hidden));
    }

    /**
     * The menu items swap first: while the bar is hidden only the search action shows, and while
     * it is visible only the hide action shows. The bar slides up by its own height to hide and
     * back to 0 to show; for example, a 120-pixel bar moves to -120.
     */
    private void animateSearchBar(boolean hidden) {
        hideSearchItem.setVisible(!hidden);
        searchItem.setVisible(hidden);

        searchTextView.animate()
                .withStartAction(() -> onSearchAnimationStart(hidden))
                .withEndAction(() -> onSearchAnimationEnd(hidden))
                .translationY(hidden ? -searchTextView.getHeight() : 0)
                .start();
    }

    /**
     * On hide, the text is cleared as the slide starts. On show, the bar is made VISIBLE first so
     * the slide can be seen.
     */
    private void onSearchAnimationStart(boolean hidden) {
        if (hidden) {
            searchTextView.setSearchEditText("");
        } else {
            searchTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE is set only after the slide ends, so the hide animation stays visible.
     */
    private void onSearchAnimationEnd(boolean hidden) {
        if (hidden) {
            searchTextView.setVisibility(View.GONE);
        }
    }

    void onReset() {
    }

    @Override
    public void showRecordDetail(Record record) {
        showSecondaryFragmentAnimated(AddSuggestPurchaseRecordViewFragment.newInstance(record), AddSuggestPurchaseRecordViewFragment.class.getName());
    }

    @Override
    public boolean canGoBack() {
        // While the filter fragment is added, it gets the first chance at the back press. If it
        // does not handle the press, the superclass decides.
        if (filterFragment != null && filterFragment.isAdded()) {
            boolean backHandled = filterFragment.handleBackPressed();
            return !backHandled ? super.canGoBack() : backHandled;
        }

        return super.canGoBack();
    }

    /**
     * Fills the field and then runs the same path as a search submitted from the bar.
     */
    void setSearchText(String searchText) {
        searchTextView.setSearchEditText(searchText);
        onSearch(searchText);
    }

    /**
     * Reached by taps on the suggestion-count container, through the debounced listener set in the
     * binding.
     */
    @OnClick(R.id.container_suggest_count)
    public void onViewClicked() {
        showSuggestPurchase();
    }

    @Override
    public void onSearch(String text) {
        // The presenter receives the text, and the bar slides away, clearing its text as the
        // animation starts.
        presenter.setSearchText(text);
        setSearchHidden(true);
    }

    @Override
    public void handleBack() {
        // Sends the presenter's back request through the same check as a back press.
        canGoBack();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_suggest_purchase_layout;
    }
}
