/*
 * Loads the platform ranking and reports where the current user stands in it. The whole response
 * is kept for getStats. The all-time and monthly slot lists are each scanned for the user id
 * stored in AppPreferences, and the position, total user count and score from each go to the view.
 * A null response shows the generic error string instead.
 */
package velvitro.reader.gamification.presenter;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.gamification.model.GamificationCallbacks;
import velvitro.reader.gamification.model.GamificationRepository;
import velvitro.reader.gamification.model.network.dto.RankingEntry;
import velvitro.reader.gamification.model.network.dto.RankingResponse;
import velvitro.reader.gamification.model.network.dto.RankingStats;
import velvitro.reader.gamification.view.RankingView;
import velvitro.reader.utils.AppPreferences;

/**
 * Presenter for {@link RankingView} implementation.
 */
public class RankingSummaryPresenter implements GamificationCallbacks.RankingCallback {

    private RankingResponse stats;
    private GamificationRepository model;
    private RankingView view;

    public RankingSummaryPresenter(RankingView view) {
        this.model = new GamificationRepository();
        this.view = view;
    }

    public void load() {
        model.loadRanking(this);
    }

    @Override
    public void onRankingLoaded(RankingResponse rankings) {
        // The response is stored before the null check, so after a null response getStats also
        // returns null.
        stats = rankings;

        if (rankings != null) {
            RankingStats rankingTime = rankings.getPlatformAlltime();
          
            // A value of -1 means the user has no all-time slot, and it is passed to the view
            // unchanged.
            int globalPosition = -1;
            int globalPoints = -1;
            // The first slot whose user equals the stored id wins, and the break ends the scan
            // there.
            for (RankingEntry rankingEntry : rankingTime.getSlots()) {
                if (rankingEntry.getUser().equals(AppPreferences.getInstance().getUserId())) {
                    globalPosition = rankingEntry.getPosition();
                    globalPoints = rankingEntry.getScore();
                    break;
                }
            }

            RankingStats rankingMonth = rankings.getPlatformMonth();

            // The monthly scan follows the same rule, with -1 again meaning the user is absent
            // from the month's slots.
            int monthlyPosition = -1;
            int monthlyPoints = -1;
            for (RankingEntry rankingMonthEntry : rankingMonth.getSlots()) {
                if (rankingMonthEntry.getUser().equals(AppPreferences.getInstance().getUserId())) {
                    monthlyPosition = rankingMonthEntry.getPosition();
                    monthlyPoints = rankingMonthEntry.getScore();
                    break;
                }
            }

            // With no view attached, the positions are computed but not shown.
            if(view != null) {
                view.setGlobalPositions(globalPosition, rankingTime.getTotalUsers(),globalPoints);
                view.setMonthPositions(monthlyPosition, rankingMonth.getTotalUsers(),monthlyPoints);
            }

        }else {
            view.showError(App.getAppContext().getString(R.string.REUSABLE_KEY_GENERIC_ERROR));
        }
    }

    public RankingResponse getStats() {
        return stats;
    }

    @Override
    public void onError(String error) {
        if (view != null) {
            view.showError(error);
        }
    }
}
