/*
 * Callbacks the active-challenges presenter uses to drive the list screen: dialogs, errors, empty
 * and loading states, and list updates.
 */
package velvitro.reader.challenge.view;

import velvitro.reader.challenge.model.network.dto.Challenge;

public interface ChallengesFragmentView {
    void showDeleteDialog(Challenge challenge);

    void showGenericError();

    void showDeleteError();

    void showEmptyView();

    void hideEmptyView();

    void showLoading();

    void hideLoading();

    void reloadList();

    void removeChallenge(Challenge challenge);
}
