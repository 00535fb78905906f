/*
 * Drives the search screen by turning typed text, suggestions, filter taps and URIs into
 * SearchModel requests, and model callbacks into SearchView updates. Each entry point sets the
 * query fields, shows loading and calls the model. The four result callbacks and searchFromUri end
 * in showResults, which builds a fresh SearchResult from the fields held at that moment. Filter
 * data arrives separately: the facet list fills filters, the home groups fill filterGroups, and
 * the visible list is derived from both. Suggest requests are delayed on a Timer, so the model is
 * called from the timer's thread.
 */
package velvitro.reader.search.presenter;

import android.net.Uri;

import androidx.fragment.app.FragmentManager;

import timber.log.Timber;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import velvitro.reader.base.view.App;
import velvitro.reader.main.model.filter.SearchFilters;
import velvitro.reader.search.model.SearchContract;
import velvitro.reader.search.model.SearchModel;
import velvitro.reader.search.model.facet.Facet;
import velvitro.reader.search.model.facet.FacetValue;
import velvitro.reader.search.model.facet.SearchFacets;
import velvitro.reader.search.model.facet.SearchSection;
import velvitro.reader.search.presenter.adapter.SearchDropDownAdapter;
import velvitro.reader.search.presenter.adapter.SearchFilterItemAdapter;
import velvitro.reader.search.presenter.adapter.SearchFilterPagerAdapter;
import velvitro.reader.search.presenter.adapter.SearchFiltersListener;
import velvitro.reader.search.view.SearchView;
import velvitro.reader.search.view.searchResult.item.SearchResult;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.CookieHelper;

/**
 * Holds the state of the current search (query, filter key, catalogue id and facet value) and
 * hands it to SearchResult when results arrive. Each entry point resets the fields it does not use,
 * so values from an earlier search don't reach the next result.
 */
public class SearchPresenter
        implements
        SearchContract.SearchResultListener,
        SearchContract.SearchDetailListener,
        SearchContract.SearchRecordListener,
        SearchContract.SearchFacetListener,
        SearchContract.SearchQueryListener,
        SearchContract.SearchSuggestListener,
        SearchFiltersListener {

    /**
     * Facet keys that are never shown as filter tabs; collectVisibleFilters drops them, along with
     * hiddenFacet.
     */
    protected List<String> excludedFacets = Arrays.asList(
            "availability_facet_ss",
            "ppu_facet_ss",
            "listas_ls",
            "thema_facet_ss"
    );

    private final List<SearchSection> suggestions;
    private final SearchModel searchModel;

    /**
     * filters holds every facet last received. visibleFilters is the subset shown, and it is
     * refilled in place because the pager adapter was handed this same list instance.
     */
    private List<Facet> filters, visibleFilters;
    private List<Facet> filterGroups;
    private Facet selectedFilter;

    /**
     * Key of the facet that the home filter groups already cover. loadFilterGroups sets it, and it
     * is left out of visibleFilters.
     */
    private String hiddenFacet;
    private String fieldPrefix;
    private String filterKey;
    private String recordIds;
    private String catalogueId;
    private String suggestField;
    private String query;
    private String title;

    /**
     * Facet value of the current search; null after text, catalogue, record-id and cleared
     * searches.
     */
    private FacetValue currentFacetValue;

    private SearchFilterPagerAdapter filterAdapter;
    private SearchFilterItemAdapter tabsAdapter;
    private SearchResult searchResult;
    /**
     * Holds the pending suggest request, if there is one.
     */
    private Timer suggestTimer;
    private final SearchView view;
    /**
     * Read once from the configuration when the presenter is built.
     */
    private final boolean showPurchaseSuggestions;

    public SearchPresenter(SearchView view) {
        this.query = "";
        this.filterKey = "";
        this.catalogueId = "";
        this.recordIds = "";
        this.selectedFilter = null;
        this.filters = new ArrayList<>();
        this.visibleFilters = new ArrayList<>();
        this.filterGroups = new ArrayList<>();
        this.suggestions = new ArrayList<>();
        this.fieldPrefix = "";
        this.suggestField = "";
        this.title = "";
        this.hiddenFacet = "";
        this.view = view;
        this.suggestTimer = new Timer();
        this.searchModel = new SearchModel();
        showPurchaseSuggestions = AppPreferences.getInstance().getConfigurationResponse().getShowPurchaseSuggestions();
    }

    /**
     * Resets the query fields and asks for the default facets. The answer comes back through one
     * of the listener methods.
     */
    public void clearSearch() {
        recordIds = "";
        catalogueId = "";
        filterKey = "";
        query = "";
        view.showLoading();
        currentFacetValue = null;
        searchModel.loadFacets(this);
    }

    /**
     * The title is stored as query, which SearchResult receives; the request itself uses only
     * catalogueId.
     */
    public void searchCatalogue(String catalogueId, String title) {
        this.query = title;
        this.filterKey = "";
        currentFacetValue = null;
        // String.valueOf turns a null id into the text "null".
        this.catalogueId = String.valueOf(catalogueId);
        view.showLoading();
        searchModel.loadCollection(this.catalogueId, this);
    }

    public void searchByRecordIds(String recordIds, String title) {
        query = title;
        filterKey = "";
        currentFacetValue = null;
        catalogueId = "";
        this.recordIds = recordIds;
        view.showLoading();
        searchModel.loadRecordsByIds(this.recordIds, this);
    }

    public void searchFullText(String term, String prefix) {
        query = term.replace("\n", "");
        catalogueId = "";
        filterKey = "";
        currentFacetValue = null;
        view.showLoading();

        // With no prefix the term searches all fields: term "rain" with prefix "" sends
        // "allfields_txt:rain".
        if(prefix.equalsIgnoreCase("")) prefix = "allfields_txt:";
        searchModel.loadFacetsByWord(prefix + term,this);
    }

    /**
     * position indexes the current suggestion list. The list is emptied once the section opens, so
     * a later call needs a fresh onSuggestionsLoaded.
     */
    public void selectSuggestion(int position) {
        openSection(suggestions.get(position));
        suggestions.clear();
    }

    private void openSection(SearchSection section) {
        // A section with a value opens that result directly; a section without one runs a search
        // for its id.
        if (section.getValue() == null || section.getValue().isEmpty()) searchSection(section);
        else view.openResult(section.getValue());
    }

    public void selectSearchType(String fieldPrefix, String suggestField) {
        this.fieldPrefix = fieldPrefix;
        this.suggestField = suggestField;
        // With an empty search box the default view is shown. Otherwise suggestions are requested
        // within the new field.
        if (view.getCurrentSearchText().isEmpty()) view.showSearchAll();
        else searchModel.loadSuggestions(view.getCurrentSearchText(), this.suggestField, this);

    }

    private void searchSection(SearchSection section) {
        // Quotes the id as a phrase and picks a field prefix. For example, id Smith in field
        // fndPartAuthor_ss sends author:"Smith". Fields other than the author and subject ones
        // fall back to all fields in searchFullText.
        query = "\"".concat(section.getId()).concat("\"");
        String prefix = "";
        filterKey = "";
        catalogueId = "";
        currentFacetValue = null;
        view.showLoading();
        if(section.getField().equalsIgnoreCase("fndPartAuthor_ss"))
            prefix = "author:";
        else if(section.getField().equalsIgnoreCase("fndPartSubject_ss"))
            prefix = "subject:";
        searchFullText(query, prefix);
    }

    @Override
    public void onFilterSelected(Facet facet, int selected) {
        // A negative selected means the facet itself was chosen: its name becomes the query, and a
        // FacetValue is built from that name. Otherwise the chosen value's name is the query, and
        // the stored value is used.
        query = selected < 0 ? facet.getName() : facet.getValueName(selected);
        filterKey = facet.getKey();
        catalogueId = "";
        currentFacetValue = selected < 0 ? new FacetValue(query, -1, Collections.singletonList(query)) : facet.getValues().get(selected);
        view.showLoading();
        // Author and collection facets run as prefixed full-text searches. searchFullText then
        // clears filterKey and currentFacetValue that were just set.
        if(facet.getKey().contains("autor_facet")) searchFullText(currentFacetValue.getValue(), "author:");
        else if(facet.getKey().contains("coleccion_facet_ss")) searchFullText(currentFacetValue.getValue(), "series2:");
        else searchModel.refineSearch(filterKey,currentFacetValue, this);
    }

    @Override
    public void onFacetValueSelected(Facet facet, FacetValue facetValue) {
        // Unlike onFilterSelected, this records selectedFilter, which is passed on to SearchResult.
        // query and filterKey are cleared.
        view.showLoading();
        query = "";
        filterKey = "";
        currentFacetValue = facetValue;
        selectedFilter = facet;
        searchModel.refineByValue(facet.getKey(),facetValue.getValue(), this);
    }

    /**
     * The first case-insensitive match found in the facets is applied through onFilterSelected;
     * collection types search only the coleccion_facet_ss facet. With no match, the materia type
     * refines by key and value joined, so "materia_facet_ss:" and "Poetry" give
     * "materia_facet_ss:Poetry". Any other type is used as a full-text prefix.
     */
    public void selectFacetByValue(String value, String type) {
        // query takes the value only when it is empty. onFilterSelected and searchFullText
        // overwrite it, so it lasts only on the materia refine path.
        if (query.isEmpty()) query = value;
        if (type.equals(App.getStringResource(R.string.REUSABLE_KEY_COLLECTION))) {
            for (Facet facet : filters) if (facet.getKey().equals("coleccion_facet_ss"))
                for (FacetValue facetValue : facet.getValues())
                    if (facetValue.getValue().equalsIgnoreCase(value)) {
                        onFilterSelected(facet, facet.getValues().indexOf(facetValue));
                        return;
                    }
        }
        else for (Facet facet : filters) for (FacetValue facetValue : facet.getValues())
            if (facetValue.getValue().equalsIgnoreCase(value)) {
                onFilterSelected(facet, facet.getValues().indexOf(facetValue));
                return;
            }
        if(type.equals("materia_facet_ss:")) searchModel.refineByQuery(type.concat(value), this);
        else searchFullText(value, type);

    }

    public void loadFilters(boolean loadFilters) {
        // With false, no request is made and the pager shows the filters already held.
        if (loadFilters) searchModel.loadFilters(this);
        else view.showPagerResults();
    }

    public void collapseFilters() {
        if (tabsAdapter != null) tabsAdapter.collapseAll();
    }

    private void showEmptyState() {
        view.showSearchAll();
        view.showPager();
    }

    public void requestSuggest(String query) {
        scheduleSuggest(query);
    }

    @Override
    public void onError(String error) {
        // Without a network, a connection error is shown in place of the server message.
        if (!CookieHelper.isNetworkAvailable()) view.showConnectionError();
        else view.showErrorUnlessCdn(error);
    }

    @Override
    public void onFacetsLoaded(SearchFacets records) {
        // Handled as a text search: an empty result shows the not-found view without purchase
        // suggestions.
        showResults(records, false, true);
    }

    @Override
    public void onResultLoaded(SearchFacets records) {
        // Flagged as a catalogue search for SearchResult and the view.
        showResults(records, true, false);
    }

    @Override
    public void onRefineLoaded(SearchFacets records) {
        showResults(records, false, false);
    }

    @Override
    public void onRecordsLoaded(SearchFacets records) {
        showResults(records, false, false);
    }

    /**
     * SearchResult is rebuilt on every response, even an empty one, so getSearchResult always
     * reflects the latest response. When the result is empty, text searches show the plain
     * not-found view and the others pass showPurchaseSuggestions.
     */
    private void showResults(SearchFacets records, boolean catalogueSearch, boolean textSearch) {
        searchResult = new SearchResult(query, filterKey, currentFacetValue, catalogueId, records, selectedFilter, fieldPrefix, catalogueSearch, textSearch);
        // A null response and a response with no record ids both show the not-found view.
        if (records == null || records.getRecordIds().length == 0)
            if (textSearch) view.showNotFoundView(false);
            else view.showNotFoundView(showPurchaseSuggestions);
        else view.showSearchResult(query,filterKey, currentFacetValue, catalogueId, records, selectedFilter, catalogueSearch, textSearch);
    }

    @Override
    public void onFiltersReceived(List<Facet> facets) {
        filters = facets;
        // Groups load only on the first call. loadFilterGroups has to run before
        // collectVisibleFilters because it sets hiddenFacet, which the visible list excludes.
        if (filterGroups == null || filterGroups.size() == 0) loadFilterGroups();
        collectVisibleFilters();
        view.showPagerResults();
    }

    @Override
    public void onFiltersLoaded(String title, List<Facet> searchFilters) {
        // Here the groups come from the model instead of SearchFilters, and hiddenFacet is not
        // changed.
        filterGroups = new ArrayList<>();
        this.title = title;
        filterGroups.addAll(searchFilters);
        showEmptyState();
    }


    public void loadFilterGroups() {
        SearchFilters searchFilters = new SearchFilters();
        // Without a home title or a filter list, the current groups, title and hiddenFacet stay as
        // they are.
        if(searchFilters.getHomeFilterTitle() == null || searchFilters.getHomeFilterTitle().isEmpty() || searchFilters.getFilters() == null) return;

        filterGroups = new ArrayList<>();
        filterGroups.addAll(searchFilters.getFilters());
        title = searchFilters.getHomeFilterTitle();
        hiddenFacet = searchFilters.getHomeFilterFieldName();
    }

    private void collectVisibleFilters() {
        visibleFilters.clear();
        for (Facet facet : filters) if (!excludedFacets.contains(facet.getKey()) && !hiddenFacet.equals(facet.getKey())) visibleFilters.add(facet);
    }

    public SearchFilterPagerAdapter createPagerAdapter(FragmentManager fragmentManager) {
        // Built once: later calls return the same adapter and ignore the new FragmentManager. It
        // takes its tab adapter from getFiltersAdapter, which builds that adapter too if needed.
        if (filterAdapter == null)
            filterAdapter = new SearchFilterPagerAdapter(fragmentManager, 1, visibleFilters, getFiltersAdapter(), title, this);
        return filterAdapter;
    }

    public SearchFilterItemAdapter getFiltersAdapter() {
        // Built once, around the filterGroups list current at that moment.
        if (tabsAdapter == null) tabsAdapter = new SearchFilterItemAdapter(filterGroups, this);
        return tabsAdapter;
    }

    @Override
    public void onSuggestionsLoaded(List<SearchSection> sections) {
        // Clearing and refilling keeps the same list that getSuggestionsAdapter hands out and
        // selectSuggestion indexes.
        suggestions.clear();
        suggestions.addAll(sections);
        view.showSuggestList();
    }

    public void noop() {/* noop */}

    public SearchResult getSearchResult() {
        // Null until the first response reaches showResults.
        return searchResult;
    }

    private void scheduleSuggest(final String text) {
        Timber.d("-------  launchRequestSuggestAfter5Seconds  -------");
        // Replace any pending request so only the latest text is sent after one second
        suggestTimer.cancel();
        // A cancelled Timer rejects new tasks, so each schedule needs a fresh one.
        suggestTimer = new Timer();

        TimerTask timerTask = new TimerTask() {
            public void run() {
                // Runs on the timer thread. suggestField is read when the task fires, not when it
                // is scheduled.
                searchModel.loadSuggestions(text, suggestField, SearchPresenter.this);
            }
        };

        suggestTimer.schedule(timerTask, new Date(System.currentTimeMillis() + 1000));
    }

    public SearchDropDownAdapter getSuggestionsAdapter() {
        // A new adapter on each call, filled from the shared suggestions list.
        SearchDropDownAdapter adapter = new SearchDropDownAdapter(App.getAppContext(), 0);
        adapter.setItems(suggestions);
        return adapter;
    }

    public void searchFromUri(final String newUri) {
        Uri uri = Uri.parse(newUri);
        // Offset 0 and 24 results. order, facets and word come from the URI's query parameters,
        // and a missing parameter is passed as null.
        searchModel.searchWithFacets(0, 24,
                uri.getQueryParameter("order"),
                uri.getQueryParameter("facets"),
                uri.getQueryParameter("word"),
                null,
                true,
                new SearchContract.SearchListener() {
                    @Override
                    public void onError(String error) {
                        // Unlike onError above, this makes no network check.
                        view.showErrorUnlessCdn(error);
                    }

                    @Override
                    public void onSearchLoaded(SearchFacets records) {
                        showResults(records, false, false);
                    }
                });
    }

}
