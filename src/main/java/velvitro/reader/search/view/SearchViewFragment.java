/*
 * Hosts the search screen and implements SearchView for SearchPresenter, which it creates in
 * onCreateView. Typing in the ToolbarSearchView reaches onQueryChanged(), which requests
 * suggestions from 4 characters up. Submitting reaches onSearch(), which asks for a full-text
 * search with the field prefix chosen in SearchFilterTypeView. The presenter answers through the
 * SearchView methods, which fill mContainerLayout with the suggestion list or the not-found view,
 * show the result pager, or toggle the loading view. Each visibility change reloads the filters
 * when the network is up and always clears the query and collapses the filters.
 */
package velvitro.reader.search.view;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.main.view.MainView;
import velvitro.reader.main.view.SecondaryPaneFragment;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.search.model.facet.Facet;
import velvitro.reader.search.model.facet.FacetValue;
import velvitro.reader.search.model.facet.SearchFacets;
import velvitro.reader.search.presenter.SearchPresenter;
import velvitro.reader.search.presenter.adapter.SearchFilterPagerAdapter;
import velvitro.reader.search.view.searchResult.item.SearchResult;
import velvitro.reader.search.view.widgets.SearchFilterTypeView;
import velvitro.reader.search.view.widgets.ToolbarSearchView;
import velvitro.reader.suggestPurchase.view.intent.AddSuggestPurchaseIntent;
import velvitro.reader.utils.AppUtils;

public class SearchViewFragment extends SecondaryPaneFragment implements MainView.SearchCallback,
    SearchView, 
    ToolbarSearchView.ToolbarListener {

  /**
   * Holds the last text from onQueryChanged(). showSuggestList() reads it, so a query change must
   * come first.
   */
  private String searchText;
  private SearchPresenter presenter;
  /**
   * True from onResume() until the next onStart().
   */
  private boolean resumed = false;
  private ListView suggestList;
  private SearchResult searchResult;
  @BindView(R.id.loadingViewPager)
  ProgressBar loadingViewPager;
  @BindView(R.id.motion_search)
  MotionLayout motionView;
  
  /**
   * Null until showPager() runs. onUserVisibilityChanged() loads filters with enable true while
   * this is null or empty.
   */
  SearchFilterPagerAdapter pagerAdapter;
  private View notFoundView;
  @BindView(R.id.loading_view)
  View mLoadingView;
  @BindView(R.id.search_view_container)
  FrameLayout mContainerLayout;

  @BindString(R.string.SEARCH)
  String mTitle;
  @BindString(R.string.STRING_POPUP_MENU_LABEL_FILTER_BUTTON)
  String mFilterTitle;
  /**
   * Empty until a search type is picked in SearchFilterTypeView. It is sent with each full-text
   * search and stored in each SearchResult.
   */
  private String fieldPrefix = "";
  private String suggestField = "";

  @BindView(R.id.viewPagerSearch)
  ViewPager viewPagerSearch;
  @BindView(R.id.toolBarSearch)
  ToolbarSearchView toolbarSearchView;
  @BindView(R.id.backgroundSearch)
  View backgroundSearch;

  @BindView(R.id.search_all)
  ConstraintLayout searchAll;

  @BindView(R.id.viewSeparate)
  View viewSeparate;

  @BindView(R.id.searchFilterTypeView)
  SearchFilterTypeView searchFilterTypeView;

  public static SearchViewFragment newInstance() {
    return new SearchViewFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void setContentHidden(boolean hidden) {
    super.setContentHidden(hidden);
    // Every hide or show of the content also runs the visibility logic.
    onUserVisibilityChanged(hidden);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    ButterKnife.bind(this, view);

    // Inflated once against the container for its layout params but not attached;
    // showNotFoundView() reuses this instance.
    createNotFoundView(inflater, container);
    // The presenter exists only from here on, so methods that use it assume onCreateView() has
    // run; loadFilterGroups() is the one that checks for null.
    presenter = new SearchPresenter(this);
    toolbarSearchView.setToolbarListener(this);
    searchFilterTypeView.setTypeSelectionListener((fieldPrefix, suggestField, icon,hint) -> onFilterSelected(fieldPrefix, suggestField, icon,hint));
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs the visibility logic once for the initial hidden state.
    onUserVisibilityChanged(isHidden());
  }

  private void onFilterSelected(String fieldPrefix, String suggestField, Drawable icon, String hint) {
    toolbarSearchView.setFilterType(icon,hint);
    this.fieldPrefix = fieldPrefix;
    this.suggestField = suggestField;
    // The toolbar icon and hint change first, then the presenter gets the same prefix and suggest
    // field.
    presenter.selectSearchType(fieldPrefix, suggestField);
  }

  private void createNotFoundView(LayoutInflater inflater, ViewGroup container) {
    notFoundView = inflater.inflate(R.layout.layout_search_not_found_with_add_suggest_view,
        container, false);
    // These two buttons sit outside the bound layout, so they are wired by hand to the same
    // onClick() as the ButterKnife-bound views.
    notFoundView.findViewById(R.id.add_suggest_button_ok).setOnClickListener(this::onClick);
    notFoundView.findViewById(R.id.add_suggest_button_no).setOnClickListener(this::onClick);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_search;
  }

  public void setSearchEnabled(boolean enabled) {
    presenter.loadFilters(enabled);
  }

  public void loadFilterGroups() {
    if (presenter != null) presenter.loadFilterGroups();
  }

  @Override
  public void onUserVisibilityChanged(boolean hidden) {
    super.onUserVisibilityChanged(hidden);

    if (!hidden && !hasSecondaryFragment()) {
      setLoadingState(mTitle, false);
      // A child in the container means an overlay is showing, so the search-all bar is shown as
      // well.
      if (mContainerLayout.getChildAt(0) != null)
        showSearchAll();
      if (AppUtils.isNetworkConnected(App.getAppContext())) {
        hideContainer();
        // Filter loading is enabled when no pager has been built or it has no pages. For example,
        // a 3-page adapter from showPager() makes this pass false.
        boolean enable = pagerAdapter == null || pagerAdapter.getCount() == 0;
        setSearchEnabled(enable);

      } else
        showDisconnectionView();
    }

    // Runs for both hiding and showing, even when a secondary fragment is open.
    toolbarSearchView.clearSearch();
    presenter.collapseFilters();
  }

  private void setLoadingHidden(boolean hidden) {
    // INVISIBLE rather than GONE keeps the loading view's space in the layout.
    mLoadingView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
  }

  @Override
  public void onStart() {
    super.onStart();
    if (resumed) resumed = false;
  }

  @Override
  public void onResume() {
    super.onResume();

    resumed = true;
    presenter.noop();
  }

  @Override
  public void onSpeechRecognized(final String text) {
    toolbarSearchView.setSearchText(text);
  }

  @Override
  public void showNotFoundView(final boolean showSuggestPurchaseButton) {
    setLoadingHidden(true);
    // Removes any earlier overlay before adding notFoundView, so the container holds just this one
    // child afterwards.
    mContainerLayout.removeAllViews();
    mContainerLayout.setVisibility(View.VISIBLE);

    final View view = notFoundView.findViewById(R.id.include);

    // Only the included suggest-purchase part is toggled; the rest of the not-found view stays
    // visible.
    view.setVisibility(showSuggestPurchaseButton ? View.VISIBLE : View.GONE);

    mContainerLayout.addView(notFoundView);
  }

  @Override
  public void showLoading() {
    runOnUiThread(() -> {
        showLoadingView();
    });
  }

  private void showLoadingView() {
    setLoadingHidden(false);
  }


  @Override
  public void showSuggestList() {
    // An empty query clears the overlay instead of showing an empty list.
    if (searchText.isEmpty()){
      onCancelSearch();
    }else {
      mContainerLayout.removeAllViews();
      mContainerLayout.setVisibility(View.VISIBLE);

      // A new ListView is built on every call. suggestList points to it, and canGoBack() compares
      // it with the container's first child.
      suggestList = new ListView(activity);
      suggestList.setAdapter(presenter.getSuggestionsAdapter());

      final ColorDrawable divider = new ColorDrawable(getResources().getColor(R.color.color_13));

      suggestList.setDivider(divider);
      suggestList.setDividerHeight(1);

      suggestList.setOnItemClickListener(this::onSuggestionClicked);

      mContainerLayout.addView(suggestList);

      // Stretch the list to show every suggestion at once
      suggestList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // The new height is the list's measured height times the item count; 48 px and 5
          // suggestions give 240 px, and the listener then removes itself. With 1 item or a zero
          // height both sides match, so nothing changes and the listener stays attached.
          if (suggestList.getMeasuredHeight() != suggestList.getMeasuredHeight() * suggestList.getCount()) {
            suggestList.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            suggestList.getLayoutParams().height = suggestList.getMeasuredHeight() * suggestList.getCount();

            suggestList.requestLayout();
          }
        }
      });
    }

  }

  /**
   * Hands the chosen position to the presenter and reveals the search-all bar and separator.
   */
  private void onSuggestionClicked(final AdapterView adapterView, final View view, final int position, final long id) {
    presenter.selectSuggestion(position);
    searchAll.setVisibility(View.VISIBLE);
    viewSeparate.setVisibility(View.VISIBLE);
  }

  @Override
  public void showSearchResult(
          final String query,
          final String filterKey,
          final FacetValue facetValue,
          final String collectionId,
          final SearchFacets records,
          final Facet selectedFacet,
          final boolean catalogueSearch,
          final boolean textSearch) {
    setLoadingHidden(true);
    // fieldPrefix comes from this fragment, so the stored result carries the search type selected
    // at the moment the result arrives.
    searchResult = new SearchResult(query, filterKey, facetValue, collectionId, records, selectedFacet, fieldPrefix,
        catalogueSearch, textSearch);

    // showDefaultSearch() runs one second later on the calling thread's Looper. searchResult is
    // already set, so getSearchResult() returns the new value during that delay.
    new Handler().postDelayed(() -> showDefaultSearch(), 1000);
  }

  @Override
  public void showSearchAll() {
    setLoadingHidden(true);
    searchAll.setVisibility(View.VISIBLE);
    viewSeparate.setVisibility(View.VISIBLE);
  }

  @Override
  public void showPager() {
    // Returns early when isAdded() is false. Otherwise a new pager adapter is built on every call.
    if (!isAdded())
      return;

    // The adapter is built with the child fragment manager, so its pages belong to this fragment.
    pagerAdapter = presenter.createPagerAdapter(getChildFragmentManager());

    viewPagerSearch.setAdapter(pagerAdapter);

    loadingViewPager.setVisibility(View.GONE);

  }

  @Override
  public void showConnectionError() {
    super.showDisconnectionView();
    setLoadingHidden(true);
  }

  @Override
  public void showErrorUnlessCdn(final String message) {
    super.showErrorUnlessCdn(message);
    setLoadingHidden(true);
  }

  @Override
  public void openResult(final String recordKey) {
    // The keyboard is hidden before the record opens. The host activity must implement MainView,
    // or the cast throws ClassCastException.
    AppUtils.hideKeyboard();
    ((MainView) activity).showRecordByKey(recordKey, RegisterScreenType.RESULT_NAV);
  }

  @Override
  public void showPagerResults() {
    // The search-all bar and loading state change first, then the pager is rebuilt.
    showSearchAll();
    showPager();
  }

  @Override
  public String getCurrentSearchText() {
    // Returns an empty string once the binding has cleared toolbarSearchView.
    return toolbarSearchView != null ? toolbarSearchView.getSearchText() : "";
  }

  @Override
  public SearchResult getSearchResult() {
    return searchResult;
  }

  @Override
  public void clearSearchResult() {
    searchResult = null;
  }

  /**
   * Returns true when this fragment handled back. With a secondary fragment open, back goes to
   * that fragment first, and if it cannot go back the secondary pane is hidden. Otherwise, an open
   * suggestion list or not-found view is removed. Any other state returns false.
   */
  @Override
  public boolean canGoBack() {
    if (hasSecondaryFragment()) {
      if (!super.canGoBack()) {
        activity.setSecondaryPaneVisible(false);
      }

      return true;
    } else if (mContainerLayout.getChildAt(0) == notFoundView
        || mContainerLayout.getChildAt(0) == suggestList) {
      onCancelSearch();

      return true;
    }else{
      return false;
    }
  }

  /**
   * Only search_all and backgroundSearch are bound here; the two suggest-purchase buttons reach
   * this method through createNotFoundView().
   */
  @OnClick({R.id.search_all, R.id.backgroundSearch})
  public void onClick(final View view) {
    switch (view.getId()) {
      case R.id.add_suggest_button_ok:
        // Opens the suggest-purchase screen with the presenter's current result.
        new AddSuggestPurchaseIntent(activity, presenter.getSearchResult()).startForResult();
        break;
      case R.id.add_suggest_button_no:
        // Declining clears the query, collapses the filters and shows the search-all bar, while
        // the not-found view stays in the container.
        toolbarSearchView.clearSearch();
        presenter.collapseFilters();
        showSearchAll();
        break;
      case R.id.search_all:
        presenter.clearSearch();
        break;
      case R.id.backgroundSearch:
        toolbarSearchView.toggleExpansion();
        break;
    }
  }

  /**
   * Expanding hides the keyboard and plays the motion scene forward. Collapsing plays it back and
   * clears focus from the type selector. The background change is posted to the background view,
   * so it runs on a later pass of the main thread.
   */
  @Override
  public void onExpandChanged(final boolean isExpanded) {
    if (isExpanded) {
      AppUtils.hideKeyboard();
      motionView.transitionToEnd();
      backgroundSearch.post(this::showBackground);
    } else {
      motionView.transitionToStart();
      searchFilterTypeView.clearFocus();
      backgroundSearch.post(this::hideBackground);
    }
  }


  private void showBackground() {
    backgroundSearch.setVisibility(View.VISIBLE);
  }

  private void hideBackground() {
    backgroundSearch.setVisibility(View.GONE);
  }

  @Override
  public void onEmptySearch() {
    presenter.clearSearch();
  }

  @Override
  public void onSearch(final String currentQuery) {
    presenter.searchFullText(currentQuery, fieldPrefix);
  }

  @Override
  public void onNothingRecognized() {
  }

  @Override
  public void onQueryChanged(final CharSequence query) {
    // Stored before the length checks, so showSuggestList() sees the latest text. Suggestions
    // start at 4 characters: 'abc' does nothing and 'abcd' requests them. An empty query removes
    // the overlay.
    searchText = query.toString();

    if (query.length() >= 4)
      presenter.requestSuggest(query.toString());
    else if (query.length() == 0) {
      onCancelSearch();
    }
  }

  @Override
  public void onCancelSearch() {
    mContainerLayout.removeAllViews();
    // GONE also removes the container's space from the layout.
    mContainerLayout.setVisibility(View.GONE);
  }

  public void searchFor(final String query) {
    // The loading view is shown before the presenter starts the search from the given query.
    showLoading();
    presenter.searchFromUri(query);
  }


}
