package velvitro.reader.settings.view;

/**
 * Callback that shows whether the reminder toggle is on or off.
 */
public interface ReminderToggleView {
    void setReminderEnabled(boolean enabled);
}
