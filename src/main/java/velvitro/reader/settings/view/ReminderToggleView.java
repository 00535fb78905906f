package velvitro.reader.settings.view;

/**
 * Callback that shows whether auto-accept holds is on or off.
 */
public interface ReminderToggleView {
    void showAutoAcceptHolds(boolean enabled);
}
