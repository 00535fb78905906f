/*
 * Callback contract reporting whether something has gained or lost focus.
 */
package velvitro.reader.userData.presenter.adapter.model;

public interface FocusListener {
    void notifyHasFocus(boolean hasFocus);
}
