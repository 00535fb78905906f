package velvitro.reader.challenge.view;

/**
 * Contract for the create-challenge form: one call per invalid field, one for a created challenge,
 * and errors as a plain message string.
 */
public interface ChallengeStateView {
    void showNameError();

    void showTargetError();

    void showEndDateError();

    void onChallengeCreated();

    void showError(String errorMessage);
}
