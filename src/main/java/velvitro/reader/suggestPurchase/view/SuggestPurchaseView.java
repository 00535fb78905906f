package velvitro.reader.suggestPurchase.view;

/**
 * Screen callbacks for the suggest-purchase flow: a no-connection dialog and an empty state.
 */
public interface SuggestPurchaseView {

    void showNoInternetDialog();

    void showEmptyState(boolean isEmpty);
}
