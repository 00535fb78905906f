/*
 * Callback contract with a single refresh request for the implementing view.
 */
package velvitro.reader.settings.view;

public interface AudioView {
    void refresh();
}
