package velvitro.reader.onboarding.view;

import java.util.List;

import velvitro.reader.main.model.network.config.AppConfig;

/**
 * Calls from OnboardingPresenter into the questionnaire screen. OnBoardingActivity implements it.
 * The screen starts on the intro panel and moves to the question pager once the user starts.
 */
public interface OnBoardingActivityView {

    /**
     * Builds the question pager, with one page per question plus the closing page, and shows it.
     */
    void showQuestions(List<AppConfig.UserInterests.FormQuestion> questions);

    /**
     * Hides the questions container.
     */
    void hideQuestions();

    /**
     * Shows the intro panel.
     */
    void showIntro();

    void hideIntro();

    /**
     * Greets the user by the given name on the intro panel.
     */
    void showUserName(String userName);

    void hidePageCounter();

    void hideProgress();

    void showProgress();

    void showPageCounter();

    /**
     * Closes the screen with RESULT_CANCELED.
     */
    void closeCancelled();

    /**
     * Closes the screen with RESULT_OK.
     */
    void closeConfirmed();
}
