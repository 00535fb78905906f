/*
 * Wraps the notification REST endpoints for one patron. Each method builds a service from the
 * shared Retrofit provider and returns that service's Single without subscribing, so no request is
 * sent until the caller subscribes.
 */
package velvitro.reader.notification.model.network;

import java.util.List;

import velvitro.reader.notification.model.network.dto.NotificationDto;
import velvitro.reader.utils.network.RetrofitProvider;

import rx.Single;

public class NotificationNetworkClient {

    private final RetrofitProvider manager;

    public NotificationNetworkClient() {
        manager = RetrofitProvider.getInstance();
    }

    /**
     * Calls createDefaultRetrofit and create on every use, so each request method gets its service
     * proxy anew.
     */
    public NotificationServices getService() {
        return manager.createDefaultRetrofit().create(NotificationServices.class);
    }

    public Single<List<NotificationDto>> getNotificationList(String patronId) {
        return getService().getNotificationList(patronId);
    }

    public Single<Void> markNotificationRead(String patronId, String notificationId) {
        return getService().postNotificationRead(patronId, notificationId);
    }

    public Single<Void> deleteNotification(String patronId, String notificationId) {
        return getService().deleteNotification(patronId, notificationId);
    }
}
