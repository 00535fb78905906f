/*
 * Turns a history page response into local Visualization entities, writes each one through
 * VisualizationDao, and hands the list it built to LoadCallback, while failures reach the callback
 * as a message. On its first success the subscriber empties the table before inserting.
 */
package velvitro.reader.visualization.model.subscriber;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;

import velvitro.reader.visualization.model.VisualizationCallbacks.LoadCallback;
import velvitro.reader.visualization.model.local.Visualization;
import velvitro.reader.visualization.model.local.VisualizationDao;
import velvitro.reader.visualization.model.network.dto.VisualizationHistoryResponse;
import velvitro.reader.visualization.model.network.dto.VisualizationItem;

import rx.SingleSubscriber;

public class VisualizationListSubscriber extends SingleSubscriber<VisualizationHistoryResponse> {

    private LoadCallback callback;
    private List<Visualization> items;
    private VisualizationDao repository;
    private boolean firstLoad;

    public VisualizationListSubscriber(LoadCallback callback) {
        items = new ArrayList<>();
        this.callback = callback;
        // The DAO is taken from the app database at construction time, so App.getDatabase() must
        // be ready before this subscriber is created.
        this.repository = App.getDatabase().getVisualizationDao();
        firstLoad = true;
    }

    @Override
    public void onSuccess(VisualizationHistoryResponse visualizationHistoryResponse) {
        // firstLoad starts true, so deleteAll runs before the first batch of inserts from this
        // instance and never runs again for it.
        if (firstLoad) {
            repository.deleteAll();
            firstLoad = false;
        }
        items = new ArrayList<>();
        // Each element is inserted on its own and kept in response order; an empty page still
        // sends an empty list to the callback.
        for (VisualizationItem visualizationHistoryItem : visualizationHistoryResponse.getElements()) {
            Visualization visualization = new Visualization(visualizationHistoryItem);
            repository.insert(visualization);
            items.add(visualization);
        }
        callback.onSuccess(items);
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e.getLocalizedMessage());
    }
}
