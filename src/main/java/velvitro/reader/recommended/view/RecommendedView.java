package velvitro.reader.recommended.view;

import velvitro.reader.recommended.model.storage.RecommendedRecord;

/**
 * Recommended view interface.
 */

public interface RecommendedView {

    /**
     * Shows a removal notice whose undo action hands the record back to undoListener.
     */
    void showRemoveCheckoutMessage(RecommendedRecord categoryRecord, CheckoutUndoListener undoListener);

    void showLoading(boolean isVisible);

    void showRecommendedPages();

    void showUnavailable();

    void showEmptyList();

    void showAcceptCheckoutMessage();

    void setTutorialVisible(boolean isVisible);

    void showError(String error);

    /**
     * Callbacks the tutorial view uses to collapse or expand the recommended items.
     */
    interface ExpandCollapseListener {
        void collapseItems();
        void expandItems();
    }

    /**
     * Receives the record whose removal the user chose to undo.
     */
    interface CheckoutUndoListener {
        void onUndoCheckout(RecommendedRecord recommendedRecord);
    }

}
