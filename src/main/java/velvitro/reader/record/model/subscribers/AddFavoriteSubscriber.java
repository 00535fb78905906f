/*
 * Handles the single result of an add-favourite request. On success it stores the returned item in
 * the local favourites table and reports the FAVORITE action to the presenter. On failure it
 * passes a message to the presenter under the same action.
 */
package velvitro.reader.record.model.subscribers;

import es.velvitro.nswales.R;
import velvitro.reader.base.view.App;
import velvitro.reader.favorites.model.db.Favorite;
import velvitro.reader.favorites.model.db.FavoriteDao;
import velvitro.reader.favorites.model.network.dto.FavoriteItem;
import velvitro.reader.record.model.RecordContract;
import velvitro.reader.utils.network.exceptions.ResponseException;
import rx.SingleSubscriber;

public class AddFavoriteSubscriber extends SingleSubscriber<FavoriteItem> {

    private FavoriteDao favoritesManager;
    private RecordContract.RecordListener presenter;

    public AddFavoriteSubscriber(RecordContract.RecordListener presenter) {
        this.presenter = presenter;
        // The DAO is taken from the app database when the subscriber is built, not when the result
        // arrives.
        this.favoritesManager = App.getDatabase().getFavoritesDao();
    }

    @Override
    public void onError(Throwable e) {
        // The server answers 409 when the patron has the most favourites the library allows.
        boolean full = e instanceof ResponseException && ((ResponseException) e).getStatusCode() == 409;
        this.presenter.showActionMessage(full ? App.getStringResource(R.string.LOAN_ERROR_MAX_TITLES) : e.getLocalizedMessage(), RecordContract.RecordAction.FAVORITE);
    }

    @Override
    public void onSuccess(FavoriteItem favoriteDto) {
        // A null item skips the local insert, but the presenter is still told the action
        // succeeded; the row is written before that call.
        if (favoriteDto != null) this.favoritesManager.insert(new Favorite(favoriteDto));
        this.presenter.showAction(RecordContract.RecordAction.FAVORITE);
    }
}
