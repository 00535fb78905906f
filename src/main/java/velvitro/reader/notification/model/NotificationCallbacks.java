/*
 * Groups the result listeners the repository hands to its subscribers: one for a loaded list with
 * its unread count, and two success-or-error listeners for delete and mark operations.
 */
package velvitro.reader.notification.model;

import java.util.List;

import velvitro.reader.notification.model.database.Notification2;

public interface NotificationCallbacks {

    interface LoadCallback {
        void onLoaded(List<Notification2> notificationList, int unreadCount);
        void onError(String errorMessage);
    }

    interface DeleteCallback {
        void onSuccess();
        void onError(String errorMessage);
    }

    interface MarkCallback {
        void onSuccess();
        void onError(String errorMessage);
    }
}
