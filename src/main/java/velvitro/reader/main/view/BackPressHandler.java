/*
 * Asked on a back press; returning true means the press was handled and nothing is popped.
 */
package velvitro.reader.main.view;

public interface BackPressHandler {
    boolean canGoBack();
}
