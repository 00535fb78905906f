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
 * Each path that calls showLoading(false) later calls showLoading(true): fetchItem, onItemLoaded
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

    private void registerListener() {
        model.loadRecommendations(this);
    }

    public void updateNetworkState() {
        view.setTutorialVisible(!AppPreferences.getInstance().isRecommendedTutorialVisible());
    }

    public void attach() {
        registerListener();
        view.setTutorialVisible(!AppPreferences.getInstance().isRecommendedTutorialVisible());
    }

    @Override
    public void onError(String message) {
        view.showLoading(true);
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


    private void prepareItem(RecommendedRecord recommendedRecord) {
        // With zero or one stored record the empty list is shown first, even when a record is
        // processed next.
        if (model.getItemCount() <= 1) {
            view.showEmptyList();
        }
        if (recommendedRecord != null) {
            view.showLoading(false);
            // Runs off the calling thread, so the one-second sleep in fetchItem doesn't block it.
            new Thread(() -> {
                fetchItem(recommendedRecord);
            }).start();
        }
    }

    /**
     * Waits a second on a background thread, then stores the record,
     * refreshes the view and offers to undo.
     *
     * @param recommendedRecord the selected record
     */
    private void fetchItem(RecommendedRecord recommendedRecord) {
        SystemClock.sleep(1000);
        new Handler(Looper.getMainLooper()).post(() -> {
            // Stored before updateEmptyState so that hasItems counts this record.
            model.storeItem(recommendedRecord);
            updateEmptyState();
            view.showLoading(true);
            view.showRemoveCheckoutMessage(recommendedRecord, this);
        });
    }

    private void discardItem(RecommendedRecord recommendedRecord) {
        // Acts only on a record flagged by storeItem. Clearing the flag first means a repeated
        // undo on the same record does nothing.
        if (recommendedRecord != null && recommendedRecord.isDeleted()) {
            recommendedRecord.setDeleted(false);
            model.deleteItem(recommendedRecord);
            view.showRecommendedPages();
        }
    }


    public void selectItem(RecommendedRecord recommendedRecord) {
        prepareItem(recommendedRecord);
    }

    public void downloadItem(RecommendedRecord recommendedRecord) {
        view.showLoading(false);
        model.fetchPage(recommendedRecord, this);
    }

    @Override
    public void onItemLoaded(RecommendedRecord recommendedRecord) {
        // Stored before updateEmptyState so that hasItems counts this record.
        model.storeItem(recommendedRecord);
        updateEmptyState();
        view.showAcceptCheckoutMessage();
        view.showLoading(true);
    }

    @Override
    public void onEmpty() {
        view.showEmptyList();
    }

    @Override
    public void onUndoCheckout(RecommendedRecord recommendedRecord) {
        discardItem(recommendedRecord);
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

    public void refresh() {
        AppPreferences.getInstance().hideRecommendedTutorial();
        view.setTutorialVisible(true);
    }

    public void reload() {
        AppPreferences.getInstance().hideRecommendedTutorial();
        view.setTutorialVisible(true);
    }

}
