/*
 * Runs favorites operations for the user whose id is read from AppPreferences on every call.
 * Network requests go through FavoritesNetworkClient, most are observed on the Android main
 * thread, and subscriber classes turn their results into the callbacks from FavoritesCallbacks.
 * checkFavorite reuses the page request and scans the returned favorites for one record id.
 * getFavorites is the one method that reads the local Room table instead of the network.
 */
package velvitro.reader.favorites.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velvitro.reader.base.view.App;
import velvitro.reader.favorites.model.FavoritesCallbacks.FavoriteItemCallback;
import velvitro.reader.favorites.model.FavoritesCallbacks.FavoriteListCallback;
import velvitro.reader.favorites.model.FavoritesCallbacks.HoldCallback;
import velvitro.reader.favorites.model.FavoritesCallbacks.LibraryItemCallback;
import velvitro.reader.favorites.model.db.Favorite;
import velvitro.reader.favorites.model.db.FavoriteDao;
import velvitro.reader.favorites.model.network.FavoritesNetworkClient;
import velvitro.reader.favorites.model.subscriber.FavoriteAddSubscriber;
import velvitro.reader.favorites.model.subscriber.FavoritePostSubscriber;
import velvitro.reader.favorites.model.subscriber.FavoritesLoadSubscriber;
import velvitro.reader.favorites.model.subscriber.FirstFavoriteSubscriber;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.utils.AppPreferences;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Single;

public class FavoritesModel {

  private FavoritesNetworkClient network;
  private FavoriteDao dao;

  public FavoritesModel() {
    network = new FavoritesNetworkClient();
    // The DAO is taken once from the app-wide database and used only by getFavorites.
    dao = App.getDatabase().getFavoritesDao();
  }

  /**
   * Limit and offset are sent as decimal strings, for example 20 and 10 become "20" and "10".
   */
  public void loadFavoritesPage(int limit, int offset, final FavoriteListCallback callback) {
    // Results are delivered on the main thread, so the callback may update views directly.
    network.getFavorites(
      AppPreferences.getInstance().getUserId(),
      String.valueOf(limit),
      String.valueOf(offset)
    ).observeOn(AndroidSchedulers.mainThread()).subscribe(new FavoritesLoadSubscriber(callback));
  }

  /**
   * Requests a page with limit and offset both "0", reports true at the first favorite whose
   * record id equals recordId, and reports false if none match or the list is empty; errors pass
   * through as strings.
   */
  public void checkFavorite(final String recordId, final FavoriteCheckCallback callback) {
    network.getFavorites(
      AppPreferences.getInstance().getUserId(),
      String.valueOf(0),
      String.valueOf(0)
    ).observeOn(AndroidSchedulers.mainThread()).subscribe(new FavoritesLoadSubscriber(new FavoriteListCallback() {
      @Override
      public void onSuccess(List<Favorite> items) {
        for (Favorite favorite : items) {
          if (favorite.getRecordId().equals(recordId)) {
            callback.onCheckResult(true); return;
          }
        }
        callback.onCheckResult(false);
      }

      @Override
      public void onError(String error) {
        callback.onError(error);
      }
    }));
  }

  public void deleteFavorites(List<String> recordIds, FavoriteItemCallback callback) {
    // Starts one delete per record id, merged into one stream for FirstFavoriteSubscriber; no
    // observeOn is applied here, so the callback runs on whichever thread the delete results
    // arrive on. An empty list sends no request.
    Observable.from(recordIds).flatMapSingle((String s) -> deleteFavorite(s)).subscribe(
          new FirstFavoriteSubscriber(callback)
    );
  }

  private Single deleteFavorite(String recordId) {
    // Deletes one record for the current user id.
    return network.deleteFavorite(AppPreferences.getInstance().getUserId(), recordId);
  }

  /**
   * Both checkout and hold send the same two options: the stored patron id and the favorites-screen
   * origin.
   */
  public void requestCheckout(final Favorite favorite, final LibraryItemCallback callback) {
    Map<String, String> options = new HashMap<>();
    options.put("patronId", AppPreferences.getInstance().getUserId());
    options.put("from", RegisterScreenType.USER_FAVORITES_SCREEN.getTypeRegister());
    // The record id goes in the request itself; the user id and the favorites-screen origin travel
    // in the options map.
    network.requestCheckout(
            favorite.getRecordId(),
            options
    ).observeOn(AndroidSchedulers.mainThread()).subscribe(
            new FavoriteAddSubscriber(callback)
    );
  }

  public void requestHold(final Favorite favorite, final HoldCallback callback) {
    Map<String, String> options = new HashMap<>();
    options.put("patronId", AppPreferences.getInstance().getUserId());
    options.put("from", RegisterScreenType.USER_FAVORITES_SCREEN.getTypeRegister());

    // Same options as requestCheckout, but the result goes to FavoritePostSubscriber and arrives
    // as a HoldDto.
    network.requestHold(
            favorite.getRecordId(),
            options
    ).observeOn(AndroidSchedulers.mainThread()).subscribe(
            new FavoritePostSubscriber(callback)
    );
  }

  public List<Favorite> getFavorites() {
    // Reads every stored row synchronously on the calling thread; Room refuses such queries on the
    // main thread unless the database is configured to allow them.
    return dao.getAll();
  }

  /**
   * Reports a yes or no answer instead of data, with errors as strings as in FavoriteListCallback.
   */
  public interface FavoriteCheckCallback {

    void onCheckResult(boolean hasFavorite);

    void onError(String error);

  }

}
