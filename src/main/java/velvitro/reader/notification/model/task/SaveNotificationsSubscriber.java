/*
 * Finishes a batch server action on a list of local notifications. When the Void stream completes,
 * each given row is deleted through the DAO and the MarkCallback is told of success. An error
 * forwards its localized message and leaves the rows in the table. Emitted items go to onSaved,
 * which does nothing.
 */
package velvitro.reader.notification.model.task;

import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.notification.model.NotificationCallbacks;
import velvitro.reader.notification.model.database.Notification2;
import velvitro.reader.notification.model.database.NotificationDao;

import rx.Subscriber;

public class SaveNotificationsSubscriber extends Subscriber<Void> {

    private final NotificationCallbacks.MarkCallback callback;
    private NotificationDao dao;
    /**
     * The caller's list is held by reference. Its rows are removed only in onCompleted, after the
     * stream has finished.
     */
    private List<Notification2> notifications;

    public SaveNotificationsSubscriber(List<Notification2> notifications,
                                       NotificationCallbacks.MarkCallback callback) {
        this.callback = callback;
        this.notifications = notifications;
        this.dao = App.getDatabase().getNotificationDao();
    }

    @Override
    public void onCompleted() {
        // Elimina las notificaciones de la base de datos local al completar.
        for (Notification2 notification : notifications) {
            dao.delete(notification);
        }

        // Success is reported only after every DAO delete has returned, so the callback sees the
        // table already updated.
        callback.onSuccess();
    }

    @Override
    public void onNext(Void isModified) {
        onSaved(isModified);
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e.getLocalizedMessage());
    }

    public void onSaved(Void isModified) {
    }
}
