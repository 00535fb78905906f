/*
 * Declares a single callback that reports whether something currently has focus.
 */
package velvitro.reader.signUp.presenter.adapters.model;

public interface FieldFocusListener {
    void notifyHasFocus(boolean hasFocus);
}
