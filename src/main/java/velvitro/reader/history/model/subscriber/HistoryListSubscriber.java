package velvitro.reader.history.model.subscriber;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.history.model.HistoryCallbacks;
import velvitro.reader.history.model.db.HistoryDao;
import velvitro.reader.history.model.db.HistoryEntry;
import velvitro.reader.history.model.network.dto.HistoryItemDto;

import rx.SingleSubscriber;

/**
 * This class is used to process the history list response from the server. It is responsible for
 * notifying the view via listener and for clearing the stored items on the first response
 */

public class HistoryListSubscriber extends SingleSubscriber<List<HistoryItemDto>> {

    private List<HistoryEntry> items = new ArrayList<>();
    private final HistoryCallbacks.LoadCallback listener;
    private boolean firstLoad;
    private HistoryDao store;

    public HistoryListSubscriber(HistoryCallbacks.LoadCallback listener) {
        this.listener = listener;
        // The store is fetched once, so every response this subscriber handles goes to the same
        // DAO.
        this.store = App.getDatabase().getHistoryDao();
        this.firstLoad = true;
    }

    @Override
    public void onSuccess(List<HistoryItemDto> itemDtos) {
        // Only the first successful response clears the table; later responses are inserted on top
        // of what earlier ones stored.
        if (firstLoad) {
            store.deleteAll();
            firstLoad = false;
        }

        // This is a fresh list each time, so the listener gets only this response's entries rather
        // than a running total.
        items = new ArrayList<>();
        for (HistoryItemDto itemDto : itemDtos) {
            HistoryEntry recent = new HistoryEntry(itemDto);
            store.insert(recent);
            items.add(recent);
        }
        listener.onLoaded(items);
    }

    @Override
    public void onError(Throwable e) {
        // A failure leaves the stored entries in place, so the caller can still fall back to them.
        listener.onError(e);
    }
}
