/*
 * Declares what a question page must show and report: the answer layout for a question type, the
 * question and description text, and the chosen answers.
 */
package velvitro.reader.onboarding.view;

import java.util.ArrayList;

public interface OnBoardingView {

    void setupResponses(String type);

    void showQuestion(String question);

    void showDescription(String description);

    void hideDescription();

    void saveAnswer(int questionId, ArrayList<String> responses);


}
