/*
 * The list, loading, error and delete-confirmation operations that the favorites screen exposes;
 * FavoritesFragment implements them.
 */
package velvitro.reader.favorites.view;

public interface FavoritesView {

    void showEmptyState(boolean isEmpty);

    void showNoInternetDialog();

    void showErrorUnlessCdn(String msg);

    void showLoading();

    void showMaxTitlesError();

    void showDeleteConfirm();

    void showDeleteAllConfirm();
}
