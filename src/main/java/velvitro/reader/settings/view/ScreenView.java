package velvitro.reader.settings.view;

/**
 * Shows or hides the empty-list view, and opens a reminder by its id.
 */
public interface ScreenView {
    void setEmptyViewVisible(boolean visible);
    void openReminder(int reminderId);
}
