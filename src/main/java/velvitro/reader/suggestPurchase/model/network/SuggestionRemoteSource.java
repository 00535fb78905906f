/*
 * Sends the user's suggestion requests to the library's REST service through Retrofit and RxJava
 * Singles, and reports results through SuggestPurchaseContract callbacks on the Android main
 * thread. Each public method builds a service for the library URL currently held in AppPreferences
 * and subscribes without keeping the subscription, so results arrive only through the callback.
 * Adding a suggestion also inserts it into the local table through the DAO, and deleting one
 * removes its row, which keeps that table in step with the server. A suggestion search runs the
 * record search, then starts a per-record lookup and an ISBN check built from its results.
 */
package velvitro.reader.suggestPurchase.model.network;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import velvitro.reader.base.view.App;
import velvitro.reader.record.model.network.dto.RecordDetail;
import velvitro.reader.search.model.network.response.SearchResponse;
import velvitro.reader.suggestPurchase.model.SuggestPurchaseContract;
import velvitro.reader.suggestPurchase.model.db.SuggestPurchaseDao;
import velvitro.reader.suggestPurchase.model.db.SuggestPurchaseUser;
import velvitro.reader.suggestPurchase.model.network.response.SuggestionEntry;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.RetrofitProvider;

import retrofit2.Response;

import rx.Single;

/**
 * This class with remote data for suggestions
 */
public class SuggestionRemoteSource {
    private final RetrofitProvider retrofitFactory;
    /**
     * This is the same DAO the model uses, taken from the app database, so rows written here show
     * up in the model's local reads.
     */
    private SuggestPurchaseDao localDao;

    /**
     * Constructor
     */
    public SuggestionRemoteSource() {
        this.retrofitFactory = RetrofitProvider.getInstance();
        this.localDao = App.getDatabase().getSuggestPurchaseDao();
    }

    /**
     * Built on each call rather than cached, so a change to the library URL in preferences takes
     * effect from the next request.
     */
    private SuggestionService createService() {
        return retrofitFactory.createRetrofit(AppPreferences
                .getInstance().getLibraryUrl())
                .create(SuggestionService.class);
    }

    /**
     * Retrieve all suggest user list
     *
     * @param callback the suggest user list search
     */
    public void requestUserSuggestions(final SuggestPurchaseContract.SuggestUserCallback callback) {
        SuggestionService service = createService();

        // onErrorReturn comes before doOnSuccess, so a failure becomes an empty list that still
        // reaches the callback; the caller cannot tell a failed request apart from a user with no
        // suggestions.
        service.requestSuggestionUser(AppPreferences.getInstance().getUserId())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturn(SuggestionRemoteSource::emptyListOnError)
                .doOnSuccess(callback::notifySuggestUser)
                .subscribe();
    }

    private static List<SuggestionEntry> emptyListOnError(Throwable throwable) {
        return new ArrayList<>();
    }

    /**
     * Search on suggest list
     *
     * @param offset     the position of item for paging
     * @param limit      the limits of items to query
     * @param facets     the facets to query
     * @param text       the text to look for
     * @param isCheckout whether to query the checkout catalog
     * @param callback   the suggest search
     */
    public void requestSuggestions(int offset, int limit, String facets, final String text, boolean isCheckout, final SuggestPurchaseContract.SuggestCallback callback) {
        Single observable;
        if (isCheckout) {
            observable = createService().requestSuggestionListCheckout(offset, limit, facets, text);
        } else {
            observable = createService().requestSuggestionList(offset, limit, facets, text);
        }

        // Errors from the search or from processRecords skip the remaining flatMap steps and reach
        // onErrorReturn, which sits after observeOn and so reports them on the main thread.
        observable
                .flatMap((rx.functions.Func1<SearchResponse, Single>) result -> notifySearchResults(callback, result))
                .flatMap(records -> {
                    return processRecords(callback, (List) records);
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    return reportSearchError(callback, (Throwable) throwable);
                })
                .subscribe();
    }

    private static Single notifySearchResults(SuggestPurchaseContract.SuggestCallback callback, SearchResponse result) {

        callback.onSearchResult(result);

        return Single.just(result.getRecords());
    }

    /**
     * Records with an empty id or ISBN are left out of the lookups, and the rest are joined with
     * commas, e.g. ids "12" and "40" become "12,40".
     */
    private Single processRecords(final SuggestPurchaseContract.SuggestCallback callback, List records) {
        List<String> ids = new ArrayList<>();
        List<String> isbns = new ArrayList<>();
        for (RecordDetail record : (List<RecordDetail>) records) {
            if (!record.getId().isEmpty())
                ids.add(record.getId());
            if (!record.getIsbn().isEmpty())
                isbns.add(record.getIsbn());
        }

        // Both lookups are separate subscriptions outside the returned Single. Their callbacks may
        // arrive in either order, and after the records have moved on, and their errors go
        // straight to onRequestError.
        Single.just(createService().requestSuggestionRecord(TextUtils.join(",", ids)).toObservable()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(response -> {
            notifyRecordResults(callback, response);
        }, throwable -> callback.onRequestError(throwable)));

        Single.just(createService().requestSuggestionCheck(TextUtils.join(",", isbns)).toObservable()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(response -> {
            notifyCheckResults(callback, response);
        }, throwable -> callback.onRequestError(throwable)));

        return Single.just(records);
    }

    private static void notifyRecordResults(SuggestPurchaseContract.SuggestCallback callback, Response response) {

        // Retrofit leaves body() null for an unsuccessful response, and then no record result is
        // delivered. Each entry's value is turned into text with String.valueOf.
        if (response.body() != null) {
            for (Object item : ((Map) response.body()).entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                callback.onRecordResult((String) entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    private static void notifyCheckResults(SuggestPurchaseContract.SuggestCallback callback, Response response) {

        if (response.body() != null) {
            for (Object item : ((Map) response.body()).entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                // Each value is cast to Boolean, so the values in the body must be booleans.
                callback.onCheckResult((String) entry.getKey(), (Boolean) (entry.getValue()));
            }
        }
    }

    private static List reportSearchError(SuggestPurchaseContract.SuggestCallback callback, Throwable throwable) {

        callback.onRequestError(throwable);

        return null;
    }

    /**
     * Adds an entry to user's suggestions list
     *
     * @param suggestionEntry the record to add
     * @param callback        the update to the view
     */
    public void addSuggestion(SuggestionEntry suggestionEntry, SuggestPurchaseContract.SuggestCallback callback) {
        SuggestionService service = createService();

        // doOnSuccess comes before onErrorReturn, so the null that reportAddError returns on
        // failure never reaches saveSuggestionResult.
        service.requestAddSuggest(AppPreferences.getInstance().getUserId(), suggestionEntry)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSuccess(suggestion -> {
                    saveSuggestionResult(callback, suggestion);
                })
                .onErrorReturn(throwable -> {
                    return reportAddError(callback, throwable);
                })
                .subscribe();
    }

    /**
     * The local row is written before the callback fires, so the presenter is told about a
     * suggestion that is already stored. A null entry is reported as an error with a bare
     * Throwable, and nothing is stored.
     */
    private void saveSuggestionResult(SuggestPurchaseContract.SuggestCallback callback, SuggestionEntry suggestion) {
        if (suggestion != null) {
            SuggestPurchaseUser suggestPurchaseUser = new SuggestPurchaseUser(suggestion);
            localDao.insert(suggestPurchaseUser);
            callback.onSuggestionResult(suggestion);
        } else {
            callback.onRequestError(new Throwable());
        }
    }

    private static SuggestionEntry reportAddError(SuggestPurchaseContract.SuggestCallback callback, Throwable throwable) {

        callback.onRequestError(throwable);

        return null;
    }


    /**
     * Deletes an entry from user's suggestions list
     *
     * @param id       the identifier of the suggestion
     * @param callback the update to the view
     */
    public void deleteSuggestion(String id, final SuggestPurchaseContract.SuggestCallback callback) {
        SuggestionService service = createService();

        // As in addSuggestion, the success handler sits before onErrorReturn, so a failed delete
        // only reports the error and leaves the local row in place.
        service.deleteAddSuggest(AppPreferences.getInstance().getUserId(), id)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSuccess(suggestion -> {
                    removeLocalSuggestion(callback, suggestion);
                })
                .onErrorReturn(throwable -> {
                    return reportDeleteError(callback, throwable);
                })
                .subscribe();
    }

    private void removeLocalSuggestion(SuggestPurchaseContract.SuggestCallback callback, SuggestionEntry suggestion) {
        // The row is removed by the id of the entry the server returns, because the DAO's delete
        // matches on id alone.
        localDao.delete(new SuggestPurchaseUser(suggestion));
        callback.onSuggestionResult(suggestion);
    }

    private static SuggestionEntry reportDeleteError(SuggestPurchaseContract.SuggestCallback callback, Throwable throwable) {

        callback.onRequestError(throwable);

        return null;
    }
}
