/*
 * Gives the recommendations presenter access to recommended records. Fetching and checkout go
 * through the network source, and records are read and updated in the local database. Each count
 * or item read asks the store for its full list again.
 */
package velvitro.reader.recommended.model;

import velvitro.reader.base.view.App;
import velvitro.reader.recommended.model.storage.RecommendedDao;
import velvitro.reader.recommended.model.storage.RecommendedRecord;
import velvitro.reader.recommended.model.network.RecommendedRemoteDataSource;
import velvitro.reader.utils.AppPreferences;

public class RecommendedModel {

    private RecommendedRemoteDataSource network = new RecommendedRemoteDataSource();
    private RecommendedDao store = App.getDatabase().getRecommendedListDao();

    public void loadRecommendations(RecommendedContract.Listener listener) {
        // Without a stored params response nothing is fetched, and the listener gets an error with
        // an empty message.
        if (AppPreferences.getInstance().getParamsResponse() == null)
            listener.onError("");
        else
            network.fetchRecommended(listener);
    }

    public void requestCheckout(RecommendedRecord recommendedRecord, RecommendedContract.Listener listener) {
        network.requestCheckout(recommendedRecord, listener);
    }

    public boolean hasItems() {
        return store.getAll().size() > 0;
    }

    public void hideItem(RecommendedRecord recommendedRecord) {
        // A true deleted flag marks a hidden record; the presenter's undo acts only while it is
        // set.
        recommendedRecord.setDeleted(true);
        store.update(recommendedRecord);
    }

    public RecommendedRecord getItem(int i) {
        // An index past the end gives null, so with three records getItem(3) returns null.
        return store.getAll().size() > i ? store.getAll().get(i) : null;
    }

    public int getItemCount() {
        return store.getAll().size();
    }

    public void updateItem(RecommendedRecord recommendedRecord) {
        store.update(recommendedRecord);
    }
}
