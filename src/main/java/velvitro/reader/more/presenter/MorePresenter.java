package velvitro.reader.more.presenter;

import java.util.List;

import velvitro.reader.more.view.MoreView;
import velvitro.reader.notification.model.NotificationCallbacks;
import velvitro.reader.notification.model.NotificationRepository;
import velvitro.reader.notification.model.database.Notification2;

public class MorePresenter {

    private MoreView view;
    private NotificationRepository  model;

    public MorePresenter(MoreView view) {
        this.view = view;
        this.model = new NotificationRepository();
    }

    public void fetchNotificationCount() {

        model.fetchNotifications(new NotificationCallbacks.LoadCallback() {
            @Override
            public void onLoaded(List<Notification2> notifications, int unreadNotificationsCount) {
                view.showNotificationCount(unreadNotificationsCount);
            }

            @Override
            public void onError(String error) {

            }
        });

    }
}
