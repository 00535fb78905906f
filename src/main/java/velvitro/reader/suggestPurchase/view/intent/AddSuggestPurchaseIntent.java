/*
 * Builds the intent that opens the add-suggestion screen, optionally prefilled from a search
 * result, and starts it for a result from the activity given at construction.
 */
package velvitro.reader.suggestPurchase.view.intent;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.main.view.codes.PlaybackStateCodes;
import velvitro.reader.search.view.searchResult.item.SearchResult;
import velvitro.reader.suggestPurchase.view.AddSuggestPurchaseActivity;

public class AddSuggestPurchaseIntent extends Intent {

    private AppCompatActivity activity;

    /**
     * With this constructor none of the three search extras are put, so the receiving screen finds
     * those keys absent.
     */
    public AddSuggestPurchaseIntent(AppCompatActivity activity) {
        super(activity, AddSuggestPurchaseActivity.class);
        this.activity = activity;
    }

    public AddSuggestPurchaseIntent(AppCompatActivity activity, SearchResult searchResult) {
        super(activity, AddSuggestPurchaseActivity.class);
        this.activity = activity;
        // The extras carry the search result's collection id, query and filter. The receiving screen must
        // read them back under these exact key strings.
        putExtra("extra_intent_search_parameters_collections", searchResult.getCollectionId());
        putExtra("extra_intent_search_parameters_search_word", searchResult.getQuery());
        putExtra("extra_intent_search_parameters_search_filter_value", searchResult.getFilter());

    }

    /**
     * The result comes back to the stored activity's onActivityResult under the
     * REQUEST_ADD_SUGGEST_PURCHASE request code, which that activity checks to tell this result
     * apart.
     */
    public void startForResult() {
        activity.startActivityForResult(this, PlaybackStateCodes.REQUEST_ADD_SUGGEST_PURCHASE);
    }
}
