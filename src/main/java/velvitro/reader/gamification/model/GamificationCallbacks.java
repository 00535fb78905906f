/*
 * Declares four callback interfaces, one for each gamification load. Each has a success method
 * that carries the parsed result and an onError that carries a message string; the repository's
 * subscribers call one of the two for each request.
 */
package velvitro.reader.gamification.model;

import android.util.Pair;

import com.google.gson.JsonObject;

import java.util.List;

import velvitro.reader.gamification.model.network.dto.BadgeResponse;
import velvitro.reader.gamification.model.network.dto.PictureResponse;
import velvitro.reader.gamification.model.network.dto.RankingResponse;

public interface GamificationCallbacks {

    interface RankingCallback {
        void onRankingLoaded(RankingResponse ranking);

        void onError(String error);
    }

    interface ScoreCallback {
        void onScoreLoaded(JsonObject score);

        void onError(String error);
    }
    interface ColorsCallback {
        /**
         * Each pair links a user id to that user's picture data, in the order the lookups
         * finished.
         */
        void onColorsLoaded(List<Pair<String, PictureResponse>> colors);
        void onError(String error);
    }
    interface BadgesCallback {
        void onBadgesLoaded(List<BadgeResponse> badges);
        void onError(String error);
    }
}
