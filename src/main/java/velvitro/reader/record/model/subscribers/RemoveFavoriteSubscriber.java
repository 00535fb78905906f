/*
 * Handles the result of a remove-favourite request. On success it deletes the matching local
 * favourite and reports FAVORITE to the presenter; on failure it shows the error's localized
 * message under the same action.
 */
package velvitro.reader.record.model.subscribers;

import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.favorites.model.db.Favorite;
import velvitro.reader.favorites.model.db.FavoriteDao;
import velvitro.reader.favorites.model.network.dto.FavoriteItem;
import velvitro.reader.record.model.RecordContract;
import rx.SingleSubscriber;

public class RemoveFavoriteSubscriber extends SingleSubscriber<List<FavoriteItem>> {

    private FavoriteDao favoritesManager;
    private RecordContract.RecordListener presenter;

    public RemoveFavoriteSubscriber(RecordContract.RecordListener presenter) {
        this.presenter = presenter;
        this.favoritesManager = App.getDatabase().getFavoritesDao();
    }

    @Override
    public void onError(Throwable e) {
        this.presenter.showActionMessage(e.getLocalizedMessage(), RecordContract.RecordAction.FAVORITE);
    }

    @Override
    public void onSuccess(List<FavoriteItem> favoriteDto) {
        // Only the first returned item is used to build the row to delete; an empty list throws
        // IndexOutOfBoundsException before the presenter is told.
        this.favoritesManager.delete(new Favorite(favoriteDto.get(0)));
        this.presenter.showAction(RecordContract.RecordAction.FAVORITE);
    }
}
