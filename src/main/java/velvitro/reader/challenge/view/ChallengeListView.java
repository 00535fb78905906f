package velvitro.reader.challenge.view;

import java.util.List;

import velvitro.reader.challenge.model.network.dto.Challenge;

/**
 * List contract; challenges can be shown, the history replaced or appended to, or one challenge removed.
 */
public interface ChallengeListView {
    void showChallenges(List<Challenge> challenges);

    void removeChallenge(Challenge challenge);

    void showErrorView();

    void showLoading();

    void hideLoading();

    void showHistoryChallenges(List<Challenge> challenges);

    void appendHistoryChallenges(List<Challenge> challenges);
}
