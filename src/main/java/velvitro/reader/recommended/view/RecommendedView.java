package velvitro.reader.recommended.view;

import velvitro.reader.recommended.model.storage.RecommendedRecord;

/**
 * Recommended view interface.
 */

public interface RecommendedView {

    /**
     * Shows a removal notice whose undo action hands the record back to undoListener.
     */
    void showRemoveCheckoutMessage(RecommendedRecord recommendedRecord, CheckoutUndoListener undoListener);

    void setLoadingHidden(boolean hidden);

    void showRecommendedPages();

    void showUnavailable();

    void showEmptyList();

    void showAcceptCheckoutMessage();

    void setTutorialHidden(boolean hidden);

    void showError(String error);

    /**
     * Callbacks the tutorial view uses when the user exits or closes the tutorial.
     */
    interface ExpandCollapseListener {
        void onTutorialExit();
        void onTutorialClose();
    }

    /**
     * Receives the record whose removal the user chose to undo.
     */
    interface CheckoutUndoListener {
        void onUndoCheckout(RecommendedRecord recommendedRecord);
    }

}
