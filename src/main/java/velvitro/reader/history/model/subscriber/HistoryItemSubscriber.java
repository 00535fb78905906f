package velvitro.reader.history.model.subscriber;

import velvitro.reader.base.view.App;
import velvitro.reader.history.model.HistoryCallbacks;
import velvitro.reader.history.model.db.HistoryEntry;
import velvitro.reader.history.model.network.dto.HistoryItemDto;

import rx.Subscriber;

/**
 * This class is used to process the server response for a hidden history item. It removes the
 * matching entry from the local database and calls the listener back with the item returned from
 * server.
 */

public class HistoryItemSubscriber extends Subscriber {

    private final HistoryCallbacks.HideCallback listener;

    public HistoryItemSubscriber(HistoryCallbacks.HideCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(Object o) {
        // Every emitted value must be a HistoryItemDto; any other type makes this cast throw
        // ClassCastException.
        HistoryItemDto item = (HistoryItemDto) o;
        handleItem(item);
    }

    /**
     * onNext and a failure reach the listener; completion ends here without a callback.
     */
    @Override
    public void onCompleted() { }

    @Override
    public void onError(Throwable t) {
        listener.onError(t);
    }

    public void handleItem(HistoryItemDto item) {
        if ((item.getCheckoutId() == null || item.getCheckoutId().isEmpty()) && item.getItemId() != null) {
            // Use item ID as checkout one if not defined
            item.setCheckoutId(item.getItemId());
        }
        // The entry is built after the checkout id fallback, so it carries the item id when the
        // server sent no checkout id.
        App.getDatabase().getHistoryDao()
                .delete(new HistoryEntry(item));
        listener.onHidden(item);
    }
}
