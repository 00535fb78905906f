/*
 * Forwards the user-to-picture pairs from a colors request to a ColorsCallback, or the localized
 * error message on failure. Failures of single-user lookups are already replaced upstream with
 * empty pictures, so onError sees only other failures.
 */
package velvitro.reader.gamification.model.subscriber;

import android.util.Pair;

import java.util.List;

import velvitro.reader.gamification.model.GamificationCallbacks.ColorsCallback;
import velvitro.reader.gamification.model.network.dto.PictureResponse;

import rx.SingleSubscriber;

public class ColorsSubscriber extends SingleSubscriber<List<Pair<String,PictureResponse>>> {

    private final ColorsCallback callback;

    public ColorsSubscriber(ColorsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<Pair<String,PictureResponse>> colors) {
        this.callback.onColorsLoaded(colors);
    }

    @Override
    public void onError(Throwable e) {
        this.callback.onError(e.getLocalizedMessage());
    }
}
