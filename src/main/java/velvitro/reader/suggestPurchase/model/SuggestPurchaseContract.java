package velvitro.reader.suggestPurchase.model;

import java.util.List;

import velvitro.reader.search.model.network.response.SearchResponse;
import velvitro.reader.suggestPurchase.model.network.response.SuggestionEntry;

/**
 * Contract between the suggest purchase model and the presenter to communicate results
 */
public interface SuggestPurchaseContract {
    /**
     * Callback to return the suggest list when requested
     */
    interface SuggestUserCallback {
        /**
         * Called with the suggest list when finished
         *
         * @param userSuggestList list of suggest entries
         */
        void notifySuggestUser(List<SuggestionEntry> userSuggestList);
    }

    /**
     * Callback returned to the presenter to update the results in the controller
     */
    interface SuggestCallback {
        /**
         * Called with the results when finished
         *
         * @param searchResponse the search response
         */
        void onSearchResult(SearchResponse searchResponse);

        /**
         * Called when a suggest record result come in
         *
         * @param recordId        the identifier of the record
         * @param recordCount     how many users suggested the record
         */
        void onRecordResult(String recordId, String recordCount);

        /**
         * Called when a check result come in
         *
         * @param recordId       the identifier of the record
         * @param isSelected     if it had found the check param
         */
        void onCheckResult(String recordId, Boolean isSelected);

        /**
         * Called in operation several response
         *
         * @param suggestion object result
         */
        void onSuggestionResult(SuggestionEntry suggestion);

        /**
         * Called if some error ocurred when querying the service
         *
         * @param error the occurred error
         */
        void onRequestError(Throwable error);
    }
}
