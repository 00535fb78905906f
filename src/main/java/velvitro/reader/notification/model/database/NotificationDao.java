/*
 * Declares the local store operations for notifications; NotificationDaoImpl runs each one against
 * the `Notification` table.
 */
package velvitro.reader.notification.model.database;

import java.util.List;

public interface NotificationDao {
    void insert(Notification2 notification);

    void update(Notification2 notification);

    void delete(Notification2 notification);

    void deleteAll();

    List<Notification2> getAll();

    int countUnread();
}
