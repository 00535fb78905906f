/*
 * Passes the result of a hold request, success or failure, straight to the HoldCallback without
 * doing anything else with it.
 */
package velvitro.reader.favorites.model.subscriber;

import velvitro.reader.favorites.model.FavoritesCallbacks.HoldCallback;
import velvitro.reader.holds.model.network.dto.HoldDto;

import rx.SingleSubscriber;

public class FavoritePostSubscriber extends SingleSubscriber<HoldDto> {
    private final HoldCallback callback;

    public FavoritePostSubscriber(final HoldCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final HoldDto result) {
        callback.onSuccess(result);
    }

    @Override
    public void onError(final Throwable throwable) {
        callback.onError(throwable);
    }
}
