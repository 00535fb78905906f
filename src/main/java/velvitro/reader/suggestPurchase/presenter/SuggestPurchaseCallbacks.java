/*
 * Declares the listener contracts between the suggestion adapters and their presenters.
 * UserSuggestPresenter implements SuggestUserListener for the user's own suggestion list, and
 * SuggestPurchasePresenter implements SearchSuggestListener for search rows and their suggest
 * buttons.
 */
package velvitro.reader.suggestPurchase.presenter;

import java.util.List;

import velvitro.reader.record.model.entity.Record;
import velvitro.reader.suggestPurchase.model.db.SuggestPurchaseUser;
import velvitro.reader.suggestPurchase.view.widgets.AddSuggestPurchaseButton;

public interface SuggestPurchaseCallbacks {

    interface SuggestUserListener {
        void onRemoveSuggestion(SuggestPurchaseUser user);

        void onUserSelected(SuggestPurchaseUser user, boolean shouldRemove);

        void showEmptyState(boolean isEmpty);
    }

    interface SearchSuggestListener {
        void onRecordSelected(Record record, boolean shouldRemove);

        List<SuggestPurchaseUser> getSuggestUsers();

        void onSuggestButtonClicked(Record record, AddSuggestPurchaseButton.SuggestStatus suggestStatus);
    }
}
