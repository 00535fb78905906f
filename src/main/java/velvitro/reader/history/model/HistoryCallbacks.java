/*
 * Callback pairs for history work: one receives a hidden item's response, the other a loaded list
 * of entries, and each has an error path.
 */
package velvitro.reader.history.model;

import java.util.List;

import velvitro.reader.history.model.db.HistoryEntry;
import velvitro.reader.history.model.network.dto.HistoryItemDto;

public interface HistoryCallbacks {
    interface HideCallback {
        void onHidden(HistoryItemDto response);
        void onError(Throwable throwable);
    }

    interface LoadCallback {
        void onLoaded(List<HistoryEntry> list);
        void onError(Throwable throwable);
    }
}
