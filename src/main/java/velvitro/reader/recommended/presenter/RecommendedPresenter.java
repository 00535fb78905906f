package velvitro.reader.recommended.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import velvitro.reader.recommended.model.RecommendedContract;
import velvitro.reader.recommended.model.RecommendedModel;
import velvitro.reader.recommended.model.storage.RecommendedRecord;
import velvitro.reader.recommended.view.RecommendedView;
import velvitro.reader.utils.AppPreferences;

/**
 * Each path that calls setLoadingHidden(false) later calls setLoadingHidden(true): removeItemLater, onItemCheckedOut
 * or onError.
 */
public class RecommendedPresenter implements RecommendedContract.Listener
        , RecommendedView.CheckoutUndoListener {


    private final RecommendedView view;
    private RecommendedModel model = new RecommendedModel();

    public RecommendedPresenter(RecommendedView view) {
        this.view = view;
        // Runs before attach, so the first screen reflects stored records, not a network load.
        onReady();
    }

    private void loadRecommendations() {
        model.loadRecommendations(this);
    }

    public void updateTutorial() {
        view.setTutorialHidden(!AppPreferences.getInstance().isRecommendedTutorialVisible());
    }

    public void attach() {
        loadRecommendations();
        view.setTutorialHidden(!AppPreferences.getInstance().isRecommendedTutorialVisible());
    }

    @Override
    public void onError(String message) {
        view.setLoadingHidden(true);
        view.showError(message);
    }

    @Override
    public void onReady() {
        updateEmptyState();
    }

    private void updateEmptyState() {
        if (model.hasItems())
            view.showRecommendedPages();
        else
            view.showUnavailable();
    }


    private void removeItem(RecommendedRecord recommendedRecord) {
        // With zero or one stored record the empty list is shown first, even when a record is
        // processed next.
        if (model.getItemCount() <= 1) {
            view.showEmptyList();
        }
        if (recommendedRecord != null) {
            view.setLoadingHidden(false);
            // Runs off the calling thread, so the one-second sleep in removeItemLater doesn't block it.
            new Thread(() -> {
                removeItemLater(recommendedRecord);
            }).start();
        }
    }

    /**
     * Waits a second on a background thread, then hides the record,
     * refreshes the view and offers to undo.
     *
     * @param recommendedRecord the selected record
     */
    private void removeItemLater(RecommendedRecord recommendedRecord) {
        SystemClock.sleep(1000);
        new Handler(Looper.getMainLooper()).post(() -> {
            // Hidden before updateEmptyState so that hasItems no longer counts this record.
            model.hideItem(recommendedRecord);
            updateEmptyState();
            view.setLoadingHidden(true);
            view.showRemoveCheckoutMessage(recommendedRecord, this);
        });
    }

    private void restoreItem(RecommendedRecord recommendedRecord) {
        // Acts only on a record flagged by hideItem. Clearing the flag first means a repeated
        // undo on the same record does nothing.
        if (recommendedRecord != null && recommendedRecord.isDeleted()) {
            recommendedRecord.setDeleted(false);
            model.updateItem(recommendedRecord);
            view.showRecommendedPages();
        }
    }


    public void rejectItem(RecommendedRecord recommendedRecord) {
        removeItem(recommendedRecord);
    }

    public void checkoutItem(RecommendedRecord recommendedRecord) {
        view.setLoadingHidden(false);
        model.requestCheckout(recommendedRecord, this);
    }

    @Override
    public void onItemCheckedOut(RecommendedRecord recommendedRecord) {
        // Hidden before updateEmptyState so that hasItems no longer counts this record.
        model.hideItem(recommendedRecord);
        updateEmptyState();
        view.showAcceptCheckoutMessage();
        view.setLoadingHidden(true);
    }

    @Override
    public void onEmpty() {
        view.showEmptyList();
    }

    @Override
    public void onUndoCheckout(RecommendedRecord recommendedRecord) {
        restoreItem(recommendedRecord);
    }

    /**
     * Null when i is at or past the number of stored records.
     */
    public RecommendedRecord getItem(int i) {
        return model.getItem(i);
    }

    public int getItemCount() {
        return model.getItemCount();
    }

    public void exitTutorial() {
        AppPreferences.getInstance().hideRecommendedTutorial();
        view.setTutorialHidden(true);
    }

    public void closeTutorial() {
        AppPreferences.getInstance().hideRecommendedTutorial();
        view.setTutorialHidden(true);
    }

}
