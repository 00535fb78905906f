package velvitro.reader.suggestPurchase.model;

import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.suggestPurchase.model.db.SuggestPurchaseDao;
import velvitro.reader.suggestPurchase.model.db.SuggestPurchaseUser;
import velvitro.reader.suggestPurchase.model.db.enums.SuggestionStatus;
import velvitro.reader.suggestPurchase.model.network.SuggestionRemoteSource;
import velvitro.reader.suggestPurchase.model.network.response.SuggestionEntry;

/**
 * This class with remote data for suggestions
 */
public class SuggestPurchaseModel {

    /**
     * Search service
     **/
    private SuggestionRemoteSource remoteSource;
    private SuggestPurchaseDao localDao;

    /**
     * Constructor
     */
    public SuggestPurchaseModel() {
        // Both this model and the remote source take the DAO from the App database. The remote
        // source writes rows only after the server replies.
        this.remoteSource = new SuggestionRemoteSource();
        this.localDao = App.getDatabase().getSuggestPurchaseDao();
    }

    /**
     * Retrieve all suggest user list
     *
     * @param callback the suggest user list search
     */
    public void fetchUserSuggestions(final SuggestPurchaseContract.SuggestUserCallback callback) {
        remoteSource.requestUserSuggestions(callback);
    }

    /**
     * Search on suggest list
     *
     * @param offset   the position of item for paging
     * @param limit    the limits of items to query
     * @param facets   the facets to query
     * @param text     the text to look for
     * @param callback the suggest search
     */
    public void searchSuggestions(int offset, int limit, String facets, final String text, final SuggestPurchaseContract.SuggestCallback callback) {
        // isCheckout false selects the general records query, with text as the search term.
        remoteSource.requestSuggestions(offset, limit, facets, text, false, callback);
    }

    /**
     * Search on checkout library for suggest items
     *
     * @param offset     the position of item for paging
     * @param limit      the limits of items to query
     * @param facets     the facets to query
     * @param collection the collection id to look for
     * @param callback   the suggest search
     */
    public void searchSuggestionsCheckout(int offset, int limit, String facets, final String collection, final SuggestPurchaseContract.SuggestCallback callback) {
        // The collection id travels in the text slot. With isCheckout true, the remote source
        // sends it as collectionId.
        remoteSource.requestSuggestions(offset, limit, facets, collection, true, callback);
    }

    /**
     * Clean all the local suggest table
     */
    public void clearLocalSuggestions() {
        localDao.deleteAll();
    }

    /**
     * Inserts a new Suggest in the Local DB
     *
     * @param suggestPurchaseUser model parameter of table DB
     */
    public void saveLocalSuggestion(SuggestPurchaseUser suggestPurchaseUser) {
        localDao.insert(suggestPurchaseUser);
    }

    /**
     * Retrieves all the local suggest
     *
     * @return List<SuggestPurchaseUser> suggests list return
     */
    public List<SuggestPurchaseUser> getLocalSuggestions() {
        return localDao.getAll();
    }

    /**
     * Find a local suggest by info thes the key
     *
     * @param info parameter to search
     * @return SuggestPurchaseUser suggest object return
     */
    public SuggestPurchaseUser getLocalSuggestion(String info) {
        return localDao.findByInfo(info);
    }

    /**
     * Adds an entry to user's suggestions list
     *
     * @param record   the record to add
     * @param callback the update to the view
     */
    public void addSuggestion(final Record record, final SuggestPurchaseContract.SuggestCallback callback) {
        // New suggestions are always sent with WAITING status.
        SuggestionEntry entry = new SuggestionEntry(record);
        entry.setStatus(SuggestionStatus.WAITING.toString());

        remoteSource.addSuggestion(entry, callback);
    }

    /**
     * remove an entry by Record from user's suggestions list
     *
     * @param record   the record to remove suggestion by match record id info
     * @param callback the update to the view
     */
    public void removeSuggestionByRecord(Record record, final SuggestPurchaseContract.SuggestCallback callback) {
        // The record id is matched against the stored info field. If no local row matches,
        // deleteSuggestion does nothing and the callback is never called.
        SuggestPurchaseUser suggest = localDao.findByInfo(record.getRecordId());
        deleteSuggestion(suggest, callback);
    }

    /**
     * Deletes a suggest entry from user's suggestions list
     *
     * @param suggestPurchaseUser the suggestion to remove
     * @param callback            the update to the view
     */
    public void deleteSuggestion(final SuggestPurchaseUser suggestPurchaseUser, final SuggestPurchaseContract.SuggestCallback callback) {
        // A null suggestion is ignored silently and no callback fires.
        if (suggestPurchaseUser != null) {
            // This status change stays on this object only and is not written to the local table.
            // The row itself is removed only after the server replies.
            suggestPurchaseUser.setStatus(SuggestionStatus.ERASED.toString());

            // The numeric id is sent as text, so 42 becomes "42".
            remoteSource.deleteSuggestion(String.valueOf(suggestPurchaseUser.getId()), callback);
        }
    }
}
