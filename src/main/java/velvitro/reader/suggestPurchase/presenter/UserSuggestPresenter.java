/*
 * Shows the user's own purchase suggestions. start asks the model for the server list, and
 * notifySuggestUser replaces the local store with it and pushes the result into
 * SuggestUserAdapter. Removing a suggestion goes through the model, and its onSuggestionResult
 * callback reloads the adapter from the local store. The filter menu changes which statuses the
 * adapter shows. getAdapter must be called before start's result arrives and before any filter
 * call, because those paths use userAdapter directly.
 */
package velvitro.reader.suggestPurchase.presenter;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

import velvitro.reader.search.model.network.response.SearchResponse;
import velvitro.reader.suggestPurchase.model.SuggestPurchaseContract;
import velvitro.reader.suggestPurchase.model.SuggestPurchaseModel;
import velvitro.reader.suggestPurchase.model.db.SuggestPurchaseUser;
import velvitro.reader.suggestPurchase.model.db.enums.SuggestionStatus;
import velvitro.reader.suggestPurchase.model.network.response.SuggestionEntry;
import velvitro.reader.suggestPurchase.presenter.adapter.SuggestUserAdapter;
import velvitro.reader.suggestPurchase.view.SuggestPurchaseView;
import velvitro.reader.suggestPurchase.view.widgets.FloatingMenuFilterSuggestPurchase;
import velvitro.reader.utils.subscriber.SimpleSubscriber;

public class UserSuggestPresenter extends SimpleSubscriber
        implements SuggestPurchaseContract.SuggestCallback, SuggestPurchaseContract.SuggestUserCallback,
        SuggestPurchaseCallbacks.SuggestUserListener, FloatingMenuFilterSuggestPurchase.FilterListener {

    private SuggestPurchaseView view;
    private SuggestUserAdapter userAdapter;
    private SuggestPurchaseModel model;

    public UserSuggestPresenter(SuggestPurchaseView view) {
        this.view = view;
        this.model = new SuggestPurchaseModel();
    }

    public void start() {
        // The presenter itself receives the list through notifySuggestUser.
        model.fetchUserSuggestions(this);
    }

    @Override
    public void notifySuggestUser(List<SuggestionEntry> result) {
        // The store is cleared before saving so that it ends up holding exactly the server's
        // entries, each wrapped as a SuggestPurchaseUser.
        model.clearLocalSuggestions();

        for (SuggestionEntry item : result)
            model.saveLocalSuggestion(new SuggestPurchaseUser(item));

        userAdapter.setUsers(model.getLocalSuggestions());
    }

    public SuggestUserAdapter getAdapter() {
        // The adapter is created once and starts from whatever the local store already holds, so
        // earlier results show before the fetch finishes.
        if (userAdapter == null) {
            userAdapter = new SuggestUserAdapter(this);
            userAdapter.setUsers(model.getLocalSuggestions());
        }

        return userAdapter;
    }

    @Override
    public void onRemoveSuggestion(SuggestPurchaseUser user) {
        // The row is not removed here; it disappears when onSuggestionResult reloads the adapter
        // from the store.
        model.deleteSuggestion(user, this);
    }

    @Override
    public void showEmptyState(boolean isEmpty) {
        view.showEmptyState(isEmpty);
    }

    @Override
    public void onSuggestionResult(SuggestionEntry suggestion) {
        refreshAdapter();
    }

    @Override
    public void onRequestError(Throwable error) {
        // Only timeouts and unknown-host failures show the no-internet dialog; every other error
        // is ignored.
        if (error instanceof SocketTimeoutException || error instanceof UnknownHostException) {
            view.showNoInternetDialog();
        }
    }

    @Override
    public void applyFilter(HashMap<SuggestionStatus, Boolean> newFilter) {
        // The map replaces the adapter's filter, and the list is filtered again at once.
        userAdapter.setStatuses(newFilter);
    }

    @Override
    public boolean isStatusShown(SuggestionStatus status) {
        return userAdapter.isStatusShown(status);
    }

    public void refresh() {
        refreshAdapter();
    }

    private void refreshAdapter() {
        userAdapter.setUsers(model.getLocalSuggestions());
    }

    @Override
    protected void handleCompleted() {
    }

    @Override
    protected void handleError(String errorMessage) {
    }

    @Override
    public void onCheckResult(String recordId, Boolean isSelected) {
    }

    @Override
    public void onRecordResult(String recordId, String recordCount) {
    }

    @Override
    public void onSearchResult(SearchResponse searchResponse) {
    }

    @Override
    public void onUserSelected(SuggestPurchaseUser user, boolean shouldRemove) {
    }
}
