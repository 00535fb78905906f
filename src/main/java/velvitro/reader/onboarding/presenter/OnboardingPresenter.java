/*
 * Drives the onboarding screen: loadData shows the intro with the user's name, showQuestions
 * switches to the question pages and creates one empty response per question, setResponse stores
 * the answers chosen on each page, and sendResponses or skipOnboarding report to the server
 * through the model classes. showQuestions must run before setResponse or hasResponse, since both
 * index the responses list it fills. The view is closed only from the success callbacks; on errors
 * they just log, so the screen stays open.
 */
package velvitro.reader.onboarding.presenter;

import java.util.ArrayList;

import timber.log.Timber;
import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.onboarding.model.OnBoardingDataSource;
import velvitro.reader.onboarding.model.SendResponsesModel;
import velvitro.reader.onboarding.model.SkipResponseModel;
import velvitro.reader.onboarding.model.network.response.QuestionResponse;
import velvitro.reader.onboarding.view.OnBoardingActivityView;

public class OnboardingPresenter {

    private final OnBoardingActivityView view;
    private final ArrayList<QuestionResponse> responses = new ArrayList<>();
    private final OnBoardingDataSource onboardingData = new OnBoardingDataSource();
    private final SendResponsesModel responsesModel = new SendResponsesModel();
    private final SkipResponseModel skipModel = new SkipResponseModel();

    public OnboardingPresenter(OnBoardingActivityView view) {
        this.view = view;
    }

    /**
     * Puts the view in its intro state, where only the intro and the user name are visible.
     */
    public void loadData() {
        view.showUserName(onboardingData.getUserName());
        view.showIntro();
        view.hideQuestions();
        view.hidePageCounter();
        view.hideProgress();
    }

    public void showQuestions() {
        view.hideIntro();
        view.showPageCounter();
        view.showProgress();
        // Questions and responses both iterate getFormQuestions, so response i belongs to the
        // question on page i as long as that list keeps its order between the two calls.
        view.showQuestions(onboardingData.getUserInterests().getFormQuestions());
        refreshResponses();
    }

    // One empty response per question, filled in as the user answers
    private void refreshResponses() {
        // Cleared first, so calling showQuestions again does not duplicate entries.
        responses.clear();
        for (AppConfig.UserInterests.FormQuestion question : onboardingData.getUserInterests().getFormQuestions()) {
            QuestionResponse response = new QuestionResponse();
            response.setQuestionId(question.getId());
            responses.add(response);
        }
    }

    /**
     * The position must lie within the questions from the last showQuestions(), otherwise get
     * throws IndexOutOfBoundsException.
     */
    public void setResponse(int position, ArrayList<String> answers) {
        responses.get(position).setResponses(answers);
    }

    public void sendResponses() {
        // Every response is sent, including those still empty for unanswered questions.
        Timber.d("Send responses %s", responses.toString());
        responsesModel.sendResponses(onboardingData.getUserId(),
                responses,
                new SendResponsesModel.SendResponsesCallback() {
                    @Override
                    public void onSuccess() {
                        Timber.tag("Success confirm responses");
                        // Closes the screen as confirmed only after the server accepted the
                        // responses.
                        view.closeConfirmed();
                    }

                    @Override
                    public void onError(String message) {
                        Timber.e("Error confirm response %s", message);
                    }
                });
    }

    public void skipOnboarding() {
        skipModel.skipResponse(onboardingData.getUserId(),
                new SkipResponseModel.SkipResponseCallback() {
                    @Override
                    public void onSuccess() {
                        Timber.tag("Success skip");
                        // Closes the screen as cancelled only after the skip succeeded.
                        view.closeCancelled();
                    }

                    @Override
                    public void onError(String message) {
                        Timber.e("Error confirm response %s", message);
                    }
                });
    }

    public boolean hasResponse(int position) {
        // True when at least one answer id is stored for that page.
        return responses.get(position).getResponses().size() > 0;
    }
}
