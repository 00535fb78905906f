/*
 * Coordinates the notification screen. It owns the repository and the list adapter. It fills the
 * adapter first from stored rows and then from the network. It sends mark-read and delete actions
 * through the repository, and their callbacks update the adapter and the empty-state view. On
 * failure, network availability decides between a no-internet dialog and a delete-failed message.
 * getAdapter must run before reload, onHiddenChanged or any callback that touches the adapter.
 */
package velvitro.reader.notification.presenter;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.main.view.MainView;
import velvitro.reader.notification.model.NotificationCallbacks;
import velvitro.reader.notification.model.NotificationRepository;
import velvitro.reader.notification.model.database.Notification2;
import velvitro.reader.notification.presenter.adapter.NotificationAdapter;
import velvitro.reader.notification.view.NotificationView;
import velvitro.reader.utils.network.CookieHelper;

public class NotificationPresenter {
    private final MainView mainView;
    private NotificationView view;
    private NotificationAdapter adapter;
    private NotificationRepository model;

    public NotificationPresenter(MainView mainView, NotificationView view) {
        this.mainView = mainView;
        this.model = new NotificationRepository();
        this.view = view;
    }

    public NotificationAdapter getAdapter() {
        // The adapter is created only here; onHiddenChanged, reload and the load callbacks
        // dereference it, so this must run first.
        if (adapter == null) adapter = new NotificationAdapter(this);

        return adapter;
    }

    public void onHiddenChanged(boolean hidden) {
        adapter.finishActionMode(hidden);

        // Showing the pane again reloads so the list shows stored rows again.
        if (!hidden) reload();
    }

    /**
     * Shared by the three action callbacks. The message text is never shown; only network
     * availability picks the view method. The empty state is rechecked afterwards.
     */
    private void showActionError(String message) {
        if (!CookieHelper.isNetworkAvailable()) {
            view.showNoInternetDialog();
        } else {
            view.onDeleteFailed();
        }
        updateEmptyState();
    }

    private void loadNotifications() {
        model.fetchNotifications(new NotificationCallbacks.LoadCallback() {
            @Override
            public void onError(String message) {
                // Offline with an empty list, this falls back to the stored rows. If rows are
                // already shown, they are kept as they are.
                if (!CookieHelper.isNetworkAvailable() && adapter.getItemCount() == 0) {
                    adapter.setItems(model.getNotifications());
                }
                updateEmptyState();
            }

            @Override
            public void onLoaded(List<Notification2> notifications, int unreadCount) {
                adapter.setItems(notifications);
                updateEmptyState();
            }
        });
    }

    /**
     * Muestra u oculta el estado vacío según si la lista está vacía.
     */
    private void updateEmptyState() {
        if (view != null && adapter != null) {
            view.showEmptyState(adapter.getItemCount() == 0);
        }
    }

    public void reload() {
        // Stored rows appear at once. The network fetch then replaces them when onLoaded arrives.
        adapter.setItems(model.getNotifications());
        loadNotifications();
    }

    public void hideSelectAllBar() {
        view.hideSelectAllBar();
    }

    public void setAllSelected(boolean allSelected) {
        view.setAllSelected(allSelected);
    }

    public void markAllAsRead() {
        List<Notification2> notifications = new ArrayList<>();
        // The double cast views the adapter's untyped item list as Notification2. Only unread
        // items are collected, so with nothing unread the list passed on is empty.
        for (Notification2 notification : (List<Notification2>) (List) adapter.getItems()) {
            if (notification.isUnread()) {
                notifications.add(notification);
            }
        }

        view.onLoadStarted();
        model.markNotificationsAsRead(notifications, new NotificationCallbacks.DeleteCallback() {
            @Override
            public void onError(String message) {
                showActionError(message);
            }

            @Override
            public void onSuccess() {
                // Redraws every row without replacing the adapter's item list.
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }
        });
    }

    public void markAsRead(Notification2 notification) {
        model.markNotificationRead(notification, new NotificationCallbacks.DeleteCallback() {
            @Override
            public void onError(String message) {
                showActionError(message);
            }

            @Override
            public void onSuccess() {
                // Replaces the items with the stored rows, then notifies each row whose id matches
                // the notification.
                adapter.setItems(model.getNotifications());
                adapter.refreshItemById(notification);
                updateEmptyState();
            }
        });
    }

    /**
     * The adapter's onItemsDeleted calls this with the selected rows, nulls already dropped.
     */
    public void deleteNotifications(final List<Notification2> notifications) {
        view.onLoadStarted();
        model.deleteNotifications(notifications, new NotificationCallbacks.MarkCallback() {
            @Override
            public void onError(String message) {
                showActionError(message);
            }

            @Override
            public void onSuccess() {
                // Rows leave the adapter only after the repository reports success, and each one
                // is matched by id.
                for (Notification2 notification : notifications) {
                    adapter.removeItemById(notification);
                }
                updateEmptyState();
            }
        });
    }

    public void openNotification(Notification2 notification) {
        view.showNotificationDetail(notification);
    }
}
