package velvitro.reader.challenge.view;

import java.util.List;

import velvitro.reader.challenge.model.network.dto.Challenge;

/**
 * List contract; challenges can be shown, appended, updated as a list, or added one at a time.
 */
public interface ChallengeListView {
    void showChallenges(List<Challenge> challenges);

    void addChallenge(Challenge challenge);

    void hideEmptyView();

    void showLoading();

    void hideLoading();

    void appendChallenges(List<Challenge> challenges);

    void updateChallenges(List<Challenge> challenges);
}
