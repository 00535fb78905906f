/*
 * Switches a screen between its list and an empty-state placeholder.
 */
package velvitro.reader.reader.annotations.view;

public interface EmptyStateView {
    void showEmptyState();

    void hideEmptyState();
}
