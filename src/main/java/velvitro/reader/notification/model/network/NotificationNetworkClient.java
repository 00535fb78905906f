package velvitro.reader.notification.model.network;

import java.util.List;

import velvitro.reader.notification.model.network.dto.NotificationDto;
import velvitro.reader.utils.network.RetrofitProvider;

import rx.j_2;

public class NotificationNetworkClient {

    private final RetrofitProvider manager;

    public NotificationNetworkClient() {
        manager = RetrofitProvider.getInstance();
    }

    /**
     * Builds a fresh service from the provider's default Retrofit on every call, so each request
     * uses whatever the provider returns at that moment.
     */
    public NotificationServices getService() {
        return manager.createDefaultRetrofit().create(NotificationServices.class);
    }

    public j_2<List<NotificationDto>> getNotificationList2(String patronParameterId) {
        return getService().getNotificationList(patronParameterId);
    }

    public j_2<Void> markNotificationRead(String patronParameterId, String notificationId) {
        return getService().postNotificationRead(patronParameterId, notificationId);
    }

    /**
     * The second ID fills the notificationID path segment.
     */
    public j_2<Void> deleteNotification2(String patronParameterId, String manualAliveNotificationId) {
        return getService().deleteNotification(patronParameterId, manualAliveNotificationId);
    }
}
