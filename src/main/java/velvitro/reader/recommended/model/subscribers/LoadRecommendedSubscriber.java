/*
 * Receives a recommended-item list from a single-value stream, merges it into the local
 * recommended table, and then reports to the listener. An empty network result counts as empty
 * only when the table is empty too. Otherwise, each item whose id is not yet stored is inserted,
 * and rows already stored are kept. On an error, the throwable's localized message is passed on.
 */
package velvitro.reader.recommended.model.subscribers;

import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.recommended.model.RecommendedContract;
import velvitro.reader.recommended.model.storage.RecommendedDao;
import velvitro.reader.recommended.model.storage.RecommendedRecord;
import velvitro.reader.recommended.model.network.response.RecommendedItem;

import rx.SingleSubscriber;

public class LoadRecommendedSubscriber extends SingleSubscriber<List<RecommendedItem>> {

    private final RecommendedContract.Listener listener;

    private RecommendedDao repository;

    public LoadRecommendedSubscriber(RecommendedContract.Listener listener) {
        this.listener = listener;
        this.repository = App.getDatabase().getRecommendedListDao();
    }

    @Override
    public void onSuccess(List<RecommendedItem> items) {
        // Example: if the network returns no items but the table holds three rows, onEmpty is
        // skipped and the loop does nothing, so only onReady fires.
        if (items.isEmpty() && repository.getAll().isEmpty()) {
            listener.onEmpty();
        } else {
            for(RecommendedItem recommendedData: items) {
                // The lookup by id keeps duplicates out: an item already stored is left unchanged
                // rather than inserted again.
                if (repository.getById(recommendedData.getId()) == null) {
                    repository.insert(new RecommendedRecord(recommendedData));
                }
            }
        }

        // This runs after onEmpty as well.
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (listener != null) {
            listener.onError(e.getLocalizedMessage());
        }
    }

}
