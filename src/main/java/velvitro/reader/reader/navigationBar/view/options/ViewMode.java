/*
 * Four reader states, each holding a number in a private field.
 */
package velvitro.reader.reader.navigationBar.view.options;

public enum ViewMode {
    VIEW_MODE_LOADING(0),
    VIEW_MODE_READING(1),
    VIEW_MODE_EDIT(2),
    VIEW_MODE_ANNOTATION(3);

    private final int numVal;

    ViewMode(final int numVal) {
        this.numVal = numVal;
    }
}
