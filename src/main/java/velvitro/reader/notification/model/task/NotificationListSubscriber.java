/*
 * Gets the fetched list as the result of a Single. It converts each DTO into a Notification2 row
 * and inserts it through the DAO. The new rows then go to the LoadCallback. An error sends only
 * the localized message and leaves the table untouched.
 */
package velvitro.reader.notification.model.task;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.notification.model.NotificationCallbacks;
import velvitro.reader.notification.model.database.Notification2;
import velvitro.reader.notification.model.database.NotificationDao;
import velvitro.reader.notification.model.network.dto.NotificationDto;

import rx.SingleSubscriber;

/**
 * Stores fetched notifications locally and reports the stored rows together with the DAO's countUnread
 * value.
 */
public class NotificationListSubscriber extends SingleSubscriber<List<NotificationDto>> {

    /**
     * Belongs to this instance, so only its first onSuccess clears the table. A later success on
     * the same subscriber would add rows rather than replace them.
     */
    private boolean firstLoad;
    private NotificationCallbacks.LoadCallback callback;
    private NotificationDao dao;

    public NotificationListSubscriber(NotificationCallbacks.LoadCallback callback) {
        this.callback = callback;

        dao = App.getDatabase().getNotificationDao();
        firstLoad = true;
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e.getLocalizedMessage());
    }

    @Override
    public void onSuccess(List<NotificationDto> notificationDtoList) {
        // La primera respuesta sustituye lo guardado en la base de datos local.
        if (firstLoad) {
            dao.deleteAll();
            firstLoad = false;
        }

        List<Notification2> notificationList = new ArrayList<>();
        for (NotificationDto dto : notificationDtoList) {
            // Each DTO becomes exactly one inserted row. An empty response leaves the table empty
            // after the first clear and reports an empty list with the DAO's count.
            Notification2 notification2 = new Notification2(dto);
            dao.insert(notification2);
            notificationList.add(notification2);
        }

        // countUnread covers the whole table, not only this batch. Rows kept from an earlier
        // success on the same subscriber are therefore counted too.
        callback.onLoaded(notificationList, dao.countUnread());
    }
}
