/*
 * Offers three operations on visualizations for the current user: read the cached rows from the
 * Room DAO, fetch one page from the network service, and hide a list of visualizations with one
 * service call per item. The service factory and the DAO are created together with the repository,
 * so App.getDatabase() must already work at that point. Results of the network calls go to the
 * caller's callbacks through subscriber classes.
 */
package velvitro.reader.visualization.model;

import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.visualization.model.local.Visualization;
import velvitro.reader.visualization.model.local.VisualizationDao;
import velvitro.reader.visualization.model.network.VisualizationServiceFactory;
import velvitro.reader.visualization.model.subscriber.HideVisualizationSubscriber;
import velvitro.reader.visualization.model.subscriber.VisualizationListSubscriber;

import rx.Observable;
import rx.Single;

public class VisualizationRepository {

    private VisualizationServiceFactory api = new VisualizationServiceFactory();
    private VisualizationDao dao = App.getDatabase().getVisualizationDao();

    public List<Visualization> getVisualizations() {
        // Runs the query on the calling thread and returns the rows newest date first.
        return dao.getAll();
    }

    /**
     * limit and offset are sent as strings. The result reaches the callback through
     * VisualizationListSubscriber.
     */
    public void loadVisualizations(int limit, int offset, VisualizationCallbacks.LoadCallback callback) {
        api.getVisualizationServices()
                .getVisualizationList(AppPreferences.getInstance().getUserId(),
                        String.valueOf(limit),
                        String.valueOf(offset))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new VisualizationListSubscriber(callback));
    }

    public void hideVisualizations(List<Visualization> list, VisualizationCallbacks.HideCallback callback) {
        // An empty list emits nothing and makes no service calls.
        Observable<Visualization> observable = Observable.from(list);

        // flatMapSingle subscribes to every request without waiting, so results arrive in the
        // order they complete. With no observeOn, the subscriber runs on whichever thread each
        // Single emits.
        observable.flatMapSingle(visualizationItem -> hideSingleVisualization(visualizationItem))
                .subscribe(new HideVisualizationSubscriber(callback));
    }

    private Single hideSingleVisualization(Visualization visualization) {
        return api.getVisualizationServices()
                .putHideVisualization(AppPreferences.getInstance().getUserId(),
                        visualization.getVisualizationId(),
                        visualization.getType());
    }
}
