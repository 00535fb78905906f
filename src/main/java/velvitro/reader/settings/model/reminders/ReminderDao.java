/*
 * Declares reminder storage; insert returns the new row id and getById returns null when nothing
 * matches.
 */
package velvitro.reader.settings.model.reminders;

import java.util.List;

public interface ReminderDao {

    List<Reminder> getAll();

    Reminder getById(int id);

    void deleteAll();

    long insert(Reminder reminder);

    void update(Reminder reminder);

    void delete(Reminder reminder);

}
