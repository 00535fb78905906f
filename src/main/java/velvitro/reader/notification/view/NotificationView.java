/*
 * Methods NotificationFragment implements so it can be updated from outside: detail display,
 * loading, errors, empty state and select-all state.
 */
package velvitro.reader.notification.view;

import velvitro.reader.notification.model.database.Notification2;

public interface NotificationView {

  void showNotificationDetail(Notification2 item);

  void showNoInternetDialog();

  void onDeleteFailed();

  void onLoadStarted();

  void hideSelectAllBar();

  void showEmptyState(boolean isEmpty);

  void setAllSelected(boolean allSelected);
}
