/*
 * Contract through which a presenter drives the purchase-suggestion search screen. It covers
 * refreshing results, reporting errors, opening a record's details, going back, toggling the
 * filter loading state and showing the suggestion count.
 */
package velvitro.reader.suggestPurchase.view;

import velvitro.reader.record.model.entity.Record;
import velvitro.reader.search.presenter.adapter.SearchResultsFilterFormatsAdapter;

public interface AddSuggestPurchaseView {

    void updateResults();
    void showErrorUnlessCdn(String s);

    void showRecordDetail(Record record);


    void handleBack();

    void setFilterLoaded(boolean loaded);

    String getLoadingMessage();

    void setSuggestCount(int max);

    /**
     * Callback for a filter choice. It receives an id and the formats adapter.
     */
    interface SearchFilterListener {

        void onFilterSelected(String id, SearchResultsFilterFormatsAdapter valueSelected);

    }
}
