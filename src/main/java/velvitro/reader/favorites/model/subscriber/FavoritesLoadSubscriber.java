/*
 * Turns each page of favorites from the network into Favorite rows. It writes them to the local
 * favorites table and reports the page to the callback. The table is cleared only once per
 * subscriber, so the stored copy grows page by page after a fresh start.
 */
package velvitro.reader.favorites.model.subscriber;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.favorites.model.FavoritesCallbacks.FavoriteListCallback;
import velvitro.reader.favorites.model.db.Favorite;
import velvitro.reader.favorites.model.db.FavoriteDao;
import velvitro.reader.favorites.model.network.dto.FavoriteItem;

import rx.SingleSubscriber;

public class FavoritesLoadSubscriber extends SingleSubscriber<List<FavoriteItem>> {
    private FavoriteListCallback callback;
    private FavoriteDao store;
    /**
     * Stays true until the first successful page, which makes the deleteAll below run only once
     * per instance.
     */
    private boolean firstLoad;
    private List<Favorite> items = new ArrayList<>();

    public FavoritesLoadSubscriber(final FavoriteListCallback callback) {
        this.callback = callback;
        this.store = App.getDatabase().getFavoritesDao();
        this.firstLoad = true;
    }

    @Override
    public void onError(Throwable throwable) {
        // Reports only the message text, so the callback never receives the Throwable itself.
        callback.onError(throwable.getLocalizedMessage());
    }

    @Override
    public void onSuccess(List<FavoriteItem> results) {
        if (firstLoad) {
            // Removes favorites left over from an earlier session before this instance writes its
            // first page.
            store.deleteAll();
            firstLoad = false;
        }

        // A new list each time means the callback receives only this page's items, not everything
        // loaded so far.
        this.items = new ArrayList<>();
        for (FavoriteItem item : results) {
            Favorite favorite = new Favorite(item);
            store.insert(favorite);
            this.items.add(favorite);
        }

        this.callback.onSuccess(this.items);
    }

}
