/*
 * Loads public challenges into a banner view and keeps a copy of the last successful list. The
 * loading flag drops calls made while a request is in flight, and both callbacks clear it. On
 * error the view receives the cached list, which is empty if no load has succeeded yet, so the
 * banner keeps its last known items.
 */
package velvitro.reader.catalogue.presenter;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.catalogue.view.widgets.BannerView;
import velvitro.reader.challenge.model.ChallengeModel;
import velvitro.reader.challenge.model.PublicChallengesCallback;
import velvitro.reader.challenge.model.network.dto.Challenge;

public class ChallengePresenter {

    private final ChallengeModel challengeModel;
    private final BannerView challengeView;
    private boolean loading = false;

    private final List<Challenge> challenges = new ArrayList<>();

    public ChallengePresenter(BannerView challengeView) {
        this.challengeView = challengeView;
        this.challengeModel = new ChallengeModel();
    }

    public void loadChallenges() {
        if (!loading) {
            loading = true;
            challengeModel.loadPublicChallenges(new PublicChallengesCallback() {
                @Override
                public void onLoaded(List<Challenge> challengeList) {
                    loading = false;
                    // Clear then addAll replaces the cache; the view itself is given the
                    // callback's list.
                    challenges.clear();
                    challenges.addAll(challengeList);
                    challengeView.showBannerItems(challengeList);
                }

                @Override
                public void onError() {
                    loading = false;
                    challengeView.showBannerItems(challenges);
                }
            });
        }
    }

    /**
     * Returns the internal list itself, so later loads change what the caller holds.
     */
    public List<Challenge> getChallenges() {
        return challenges;
    }
}
