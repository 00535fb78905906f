/*
 * Coordinates notification operations between the server client and the local DAO, sending the
 * current user id from AppPreferences with every request. Remote results are moved to the Android
 * main thread before they reach the subscriber wrapping each callback. A notification marked read
 * on the server is then set to unread = false and updated in the local table.
 */
package velvitro.reader.notification.model;

import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.notification.model.database.Notification2;
import velvitro.reader.notification.model.database.NotificationDao;
import velvitro.reader.notification.model.network.NotificationNetworkClient;
import velvitro.reader.notification.model.task.NotificationActionSubscriber;
import velvitro.reader.notification.model.task.NotificationListSubscriber;
import velvitro.reader.notification.model.task.SaveNotificationsSubscriber;
import velvitro.reader.utils.AppPreferences;

import rx.Observable;
import rx.Single;

public class NotificationRepository {
    private NotificationNetworkClient network = new NotificationNetworkClient();
    /**
     * Resolved once at construction, so App.getDatabase() must already be available when the
     * repository is created.
     */
    private NotificationDao dao = App.getDatabase().getNotificationDao();

    public List<Notification2> getNotifications() {
        return dao.getAll();
    }

    public void fetchNotifications(NotificationCallbacks.LoadCallback callback) {
        network.getNotificationList(AppPreferences.getInstance().getUserId())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new NotificationListSubscriber(callback));
    }

    public void deleteNotifications(List<Notification2> deleteList, NotificationCallbacks.MarkCallback callback) {
        // flatMapSingle issues one request per item without waiting for the previous one, so
        // replies can arrive in any order. An empty list completes at once without a request, and
        // the first failure ends the stream.
        Observable.from(deleteList)
            .flatMapSingle(notification -> deleteRemote(notification))
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new SaveNotificationsSubscriber(deleteList, callback));
    }

    private Single deleteRemote(Notification2 notification) {
        return network.deleteNotification(AppPreferences.getInstance().getUserId(), notification.getId());
    }

    /* Mark as read all notifications */
    public void markNotificationsAsRead(List<Notification2> toMarkList, NotificationCallbacks.DeleteCallback callback) {

        Observable.from(toMarkList)
            .flatMapSingle(notification -> markRemoteRead(notification))
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new NotificationActionSubscriber(callback));
    }

    private Single markRemoteRead(Notification2 notification) {
        // doOnSuccess sits before observeOn here, so the local update runs on the thread where the
        // network Single succeeds, not on the main thread.
        return network.markNotificationRead(AppPreferences.getInstance().getUserId(), notification.getId())
            .doOnSuccess(result -> onRemoteRead(notification, result));
    }

    private void onRemoteRead(Notification2 notification, Void result) {
        markLocalRead(notification);
    }


    /* Mark a single notification as read */
    public void markNotificationRead(Notification2 notification, NotificationCallbacks.DeleteCallback callback) {
            network.markNotificationRead(AppPreferences.getInstance().getUserId(), notification.getId())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSuccess(result -> onNotificationRead(notification, result))
                .subscribe(new NotificationActionSubscriber(callback));
    }

    private void onNotificationRead(Notification2 notification, Void result) {
        markLocalRead(notification);
    }

    /* LOCAL */

    private void markLocalRead(Notification2 notification) {
        notification.setUnread(false);

        dao.update(notification);
    }

}
