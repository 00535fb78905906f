/*
 * Declares the storage operations for reading statistics: writing, updating and deleting event
 * rows and per-user total rows, and reading them back.
 */
package velvitro.reader.statistics.model.storage;

import java.util.List;

public interface ReadingDao {

    void insertTotal(ReadingTotal total);

    void insertEvent(ReadingEvent event);

    void deleteEvent(ReadingEvent event);

    void updateEvent(ReadingEvent event);

    void deleteTotals();

    void deleteAllEvents();

    List<ReadingEvent> getAllEvents();

    ReadingTotal getTotalByUser(String userId);

    List<ReadingEvent> getOpenEventsByCheckout(String checkoutId);
}
