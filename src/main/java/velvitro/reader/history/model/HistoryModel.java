/*
 * Front for history data. It reads saved entries synchronously from the local DAO and sends list
 * and hide requests through the network service with the current user's id. Network results go to
 * subscriber objects built around the caller's callback.
 */
package velvitro.reader.history.model;

import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.history.model.db.HistoryDao;
import velvitro.reader.history.model.db.HistoryEntry;
import velvitro.reader.history.model.network.HistoryServiceProvider;
import velvitro.reader.history.model.subscriber.HistoryItemSubscriber;
import velvitro.reader.history.model.subscriber.HistoryListSubscriber;
import velvitro.reader.utils.AppPreferences;

import rx.Observable;
import rx.Single;

public class HistoryModel {

    private HistoryServiceProvider service;
    private HistoryDao dao;

    public HistoryModel() {
        this.service = new HistoryServiceProvider();
        this.dao = App.getDatabase().getHistoryDao();
    }

    public List<HistoryEntry> getEntries() {
        // Synchronous database read on the calling thread.
        return dao.getAll();
    }

    public void loadHistoryPage(int limit, int offset, HistoryCallbacks.LoadCallback callback) {
        // The user id is read at call time, so a user switch is picked up without rebuilding the
        // model; limit and offset travel as strings.
        service.getHistoryServices().getHistoryList(AppPreferences.getInstance().getUserId(),
                String.valueOf(limit), String.valueOf(offset))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HistoryListSubscriber(callback));
    }

    public void hideHistories(List<String> checkoutIds, HistoryCallbacks.HideCallback callback) {
        // Sends one hide request per id and merges the results as they complete, so they can
        // arrive out of order. An empty list sends nothing. The first failed request ends the
        // stream, so later results are not delivered.
        Observable.from(checkoutIds).flatMapSingle(c -> hideHistory(c)).subscribe(new HistoryItemSubscriber(callback));
    }

    private Single hideHistory(String checkoutId) {
        return service.getHistoryServices().putHideHistory(AppPreferences.getInstance().getUserId(), checkoutId);
    }

}
