/*
 * Passes a score-detail JsonObject to a ScoreCallback without parsing it, or on failure the
 * throwable's localized message; it serves both the overall and the by-month score loads.
 */
package velvitro.reader.gamification.model.subscriber;

import com.google.gson.JsonObject;

import velvitro.reader.gamification.model.GamificationCallbacks.ScoreCallback;

import rx.SingleSubscriber;

public class ScoreSubscriber extends SingleSubscriber<JsonObject> {

    private final ScoreCallback callback;

    public ScoreSubscriber(ScoreCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JsonObject score) {
        this.callback.onScoreLoaded(score);
    }

    @Override
    public void onError(Throwable e) {
        this.callback.onError(e.getLocalizedMessage());
    }
}
