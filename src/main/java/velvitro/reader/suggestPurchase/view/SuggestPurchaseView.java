package velvitro.reader.suggestPurchase.view;

/**
 * Screen callbacks for the suggest-purchase flow: a no-connection dialog and a loading state.
 */
public interface SuggestPurchaseView {

    void showNoInternetDialog();

    void setLoading(boolean loading);
}
