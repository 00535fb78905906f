/*
 * Result callbacks for loading statistics: totals (fresh or cached), the record that the totals
 * point to, and an error message when loading that record fails.
 */
package velvitro.reader.statistics.model;

import velvitro.reader.record.model.entity.Record;
import velvitro.reader.statistics.model.storage.ReadingTotal;

public interface StatisticsCallbacks {
    /**
     * Interface Listener response
     */
    interface Listener {
        void onStatisticsLoaded(ReadingTotal totalStats);
        void onRecordLoaded(Record record);
        void onError(String errorMessage);
    }
}
