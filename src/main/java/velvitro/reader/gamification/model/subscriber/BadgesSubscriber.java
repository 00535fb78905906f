/*
 * Forwards the result of a badges request to a BadgesCallback. On success it passes the list, and
 * on error it passes the throwable's localized message, which may be null when the exception has
 * no message.
 */
package velvitro.reader.gamification.model.subscriber;

import java.util.List;

import velvitro.reader.gamification.model.GamificationCallbacks.BadgesCallback;
import velvitro.reader.gamification.model.network.dto.BadgeResponse;

import rx.SingleSubscriber;

public class BadgesSubscriber extends SingleSubscriber<List<BadgeResponse>> {

    private final BadgesCallback callback;

    public BadgesSubscriber(BadgesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<BadgeResponse> badges) {
        this.callback.onBadgesLoaded(badges);
    }

    @Override
    public void onError(Throwable e) {
        this.callback.onError(e.getLocalizedMessage());
    }
}
