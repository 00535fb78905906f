/*
 * Passes a loaded RankingResponse to a RankingCallback, or on failure the throwable's localized
 * message, which is null when the exception has no message.
 */
package velvitro.reader.gamification.model.subscriber;

import velvitro.reader.gamification.model.GamificationCallbacks.RankingCallback;
import velvitro.reader.gamification.model.network.dto.RankingResponse;

import rx.SingleSubscriber;

public class RankingSubscriber extends SingleSubscriber<RankingResponse> {

    private final RankingCallback callback;

    public RankingSubscriber(RankingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(RankingResponse rankingRows) {
        this.callback.onRankingLoaded(rankingRows);
    }

    @Override
    public void onError(Throwable e) {
        this.callback.onError(e.getLocalizedMessage());
    }
}
