/*
 * Receives one emission as a raw Object, treats it as a list of FavoriteItem and reports only its
 * first element. An empty list produces no callback, and completion is ignored.
 */
package velvitro.reader.favorites.model.subscriber;

import java.util.List;

import velvitro.reader.favorites.model.FavoritesCallbacks.FavoriteItemCallback;
import velvitro.reader.favorites.model.network.dto.FavoriteItem;

import rx.Subscriber;

public class FirstFavoriteSubscriber extends Subscriber<Object> {

    private final FavoriteItemCallback callback;

    public FirstFavoriteSubscriber(final FavoriteItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(final Throwable throwable) {
        callback.onError(throwable);
    }

    @Override
    public void onNext(Object result) {
        // The unchecked cast means that any emission which is not a List throws ClassCastException
        // inside onNext.
        sendFirst((List)result);
    }

    public void sendFirst(List<FavoriteItem> items) {
        if (items.size() > 0) {
            callback.onSuccess(items.get(0));
        }
    }
}
