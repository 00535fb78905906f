/*
 * Holds the View2 contract that the notification list adapter implements for item clicks,
 * select-all state and selection-mode changes.
 */
package velvitro.reader.notification.presenter;

public interface NotificationContract {

    interface View2 {
        void onItemClick(android.view.View view, int position);

        void setAllSelected(boolean allSelected);

        void onSelectionModeChanged(boolean selectionMode);
    }
}
