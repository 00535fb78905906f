/*
 * Connects a create-challenge screen to ChallengeModel. createChallenge passes the form values
 * along with the current user id, and the presenter itself receives the outcome as the
 * CreateChallengeCallback. Each validation failure becomes a field error on the view, and success
 * becomes onChallengeCreated.
 */
package velvitro.reader.challenge.presenter;

import velvitro.reader.challenge.model.ChallengeCallbacks;
import velvitro.reader.challenge.model.ChallengeModel;
import velvitro.reader.challenge.model.network.dto.Challenge;
import velvitro.reader.challenge.view.ChallengeStateView;
import velvitro.reader.utils.AppPreferences;

public class CreateChallengePresenter implements ChallengeCallbacks.CreateChallengeCallback, ChallengeCreator {

  private final ChallengeStateView view;
  ChallengeModel model = new ChallengeModel();

  public CreateChallengePresenter(ChallengeStateView view) {
    this.view = view;
  }

  @Override
  public void createChallenge(String name, String type, int amount, String timeUnit, long endDate) {
    String userId = AppPreferences.getInstance().getUserId();
    this.model.createChallenge(userId, name, type, amount, timeUnit, endDate, this);
  }

  @Override
  public void onSuccess(Challenge challenge) {
    view.onChallengeCreated();
  }

  @Override
  public void onError(String error) {
    // error is the server response text when the failure was a ResponseException; otherwise it
    // carries no response text.
    view.showError(error);
  }

  @Override
  public void onEmptyName() {
    view.showNameError();
  }

  @Override
  public void onInvalidAmount() {
    // An amount of zero is shown as an error on the target field.
    view.showTargetError();
  }

  @Override
  public void onExpiredDate() {
    view.showEndDateError();
  }
}
