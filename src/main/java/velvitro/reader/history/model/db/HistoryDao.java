/*
 * Local store of history entries: list all, find one by record id, insert, delete one, or clear
 * everything.
 */
package velvitro.reader.history.model.db;

import java.util.List;

public interface HistoryDao {
    List<HistoryEntry> getAll();

    HistoryEntry findByRecordId(String recordId);

    void insert(HistoryEntry book);

    void deleteAll();

    void delete(HistoryEntry book);
}
