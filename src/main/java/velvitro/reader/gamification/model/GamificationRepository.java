/*
 * Fetches the current user's ranking, score details and badges, plus avatar data for each user,
 * from the gamification API and hands the results to callbacks. Each public method builds a
 * Retrofit Single, wraps the callback in a matching subscriber and subscribes at once. Nothing is
 * cached or returned, so every call makes a new request. Ranking, score and badge results are
 * observed on the Android main thread, and the user id is read from AppPreferences at call time.
 */
package velvitro.reader.gamification.model;

import android.util.Pair;

import com.google.gson.JsonObject;

import java.util.List;

import velvitro.reader.gamification.model.network.GamificationClient;
import velvitro.reader.gamification.model.network.dto.BadgeResponse;
import velvitro.reader.gamification.model.network.dto.PictureResponse;
import velvitro.reader.gamification.model.network.dto.RankingResponse;
import velvitro.reader.gamification.model.subscriber.BadgesSubscriber;
import velvitro.reader.gamification.model.subscriber.ColorsSubscriber;
import velvitro.reader.gamification.model.subscriber.RankingSubscriber;
import velvitro.reader.gamification.model.subscriber.ScoreSubscriber;

import velvitro.reader.utils.AppPreferences;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

public class GamificationRepository {

    private final GamificationClient api = new GamificationClient();

    public void loadRanking(final GamificationCallbacks.RankingCallback callback) {
        Single<RankingResponse> rxRanking = api.getService().getRanking(AppPreferences.getInstance().getUserId());
        rxRanking.observeOn(AndroidSchedulers.mainThread()).subscribe(new RankingSubscriber(callback));
    }

    public void loadRankingPoints(final GamificationCallbacks.ScoreCallback callback) {
        Single<JsonObject> rxRankingPoints = api.getService().getRankingPoint(AppPreferences.getInstance().getUserId());
        rxRankingPoints.observeOn(AndroidSchedulers.mainThread()).subscribe(new ScoreSubscriber(callback));
    }

    public void loadRankingPointsByMonth(final GamificationCallbacks.ScoreCallback callback, String month) {
        // month is sent as the month query parameter; the same endpoint without it backs
        // loadRankingPoints.
        Single<JsonObject> rxRankingPoints = api.getService().getRankingPointMonth(AppPreferences.getInstance().getUserId(), month);
        rxRankingPoints.observeOn(AndroidSchedulers.mainThread()).subscribe(new ScoreSubscriber(callback));
    }

    public void loadColors(List<String> users, final GamificationCallbacks.ColorsCallback callback) {
        // flatMapSingle runs one lookup per user, and toList gathers every pair into one list, so
        // the callback fires once. An empty users list yields an empty list. Pairs arrive in the
        // order they complete, which need not match the order of users.
        Observable.from(users)
                .flatMapSingle(this::fetchColor)              // color de cada usuario
                .toList()
                .toSingle()
                .subscribe(new ColorsSubscriber(callback));

    }

    private Single<Pair<String, PictureResponse>> fetchColor(String user) {
        return api.getService()
                .getColorByUser(user).onErrorResumeNext(Single.just(new PictureResponse()))  // si falla, imagen vacía
                .map(picture -> toPair(user, picture));
    }

    private static Pair<String, PictureResponse> toPair(String user, PictureResponse picture) {
        return new Pair<>(user, picture);
    }

    public void loadBadges(final GamificationCallbacks.BadgesCallback callback) {
        Single<List<BadgeResponse>> rxBadges = api.getService().getBadges(AppPreferences.getInstance().getUserId());
        rxBadges.observeOn(AndroidSchedulers.mainThread()).subscribe(new BadgesSubscriber(callback));
    }

}
