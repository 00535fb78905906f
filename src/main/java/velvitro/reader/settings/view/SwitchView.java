/*
 * Receives a checked state to show on the implementing view's switch.
 */
package velvitro.reader.settings.view;

public interface SwitchView {
    void setChecked(boolean isChecked);
}
