/*
 * Presents one onboarding question: loadQuestion reads it by number, creates a ResponsesAdapter
 * for its type and shows the title and, if not empty, the description. Clicks on answers come back
 * through toggleSelection, which updates the answers' selected flags and passes the chosen answer
 * ids to the view with saveAnswer. loadQuestion must run before getAdapter returns an adapter or
 * any click can arrive.
 */
package velvitro.reader.onboarding.presenter;

import java.util.ArrayList;

import velvitro.reader.main.model.network.config.AppConfig.UserInterests.FormQuestion;
import velvitro.reader.onboarding.adapters.ResponsesAdapter;
import velvitro.reader.onboarding.model.OnBoardingDataSource;
import velvitro.reader.onboarding.view.OnBoardingView;

public class QuestionPresenter {

    private final OnBoardingView view;
    /**
     * Uuids of the answers currently chosen, sent to the view after each click.
     */
    private final ArrayList<String> selectedIds = new ArrayList<>();
    private final OnBoardingDataSource questionModel = new OnBoardingDataSource();
    private ResponsesAdapter adapter;
    private FormQuestion question;
    /**
     * Last row selected, -1 before any selection; it is not reset when that row is unselected by a
     * second click.
     */
    private int selectedPosition = -1;

    public QuestionPresenter(OnBoardingView view) {
        this.view = view;
    }

    private void bindAdapterListener() {
        adapter.setItemClickListener(this::toggleSelection);
    }

    // Only one answer is kept selected: choosing a new one clears the previous choice
    private void toggleSelection(int position) {
        // The answer objects are shared with the adapter, so this flag matches what the row shows.
        if (question.getAnswers().get(position).isSelected()) {
            selectedIds.remove(question.getAnswers().get(position).getUuid());
            adapter.toggleItem(position);
        } else {
            // Example: with row 2 chosen, clicking row 3 empties selectedIds, unselects row 2,
            // then adds row 3's uuid and selects it. If row 2 was already unselected by a second
            // click, deselectItem just redraws it.
            if (selectedPosition > -1) {
                selectedIds.clear();
                adapter.deselectItem(selectedPosition);
            }

            selectedIds.add(question.getAnswers().get(position).getUuid());
            adapter.toggleItem(position);
            selectedPosition = position;
        }

        view.saveAnswer(question.getId(), selectedIds);
    }

    public void loadQuestion(int questionNumber) {
        question = questionModel.getFormQuestion(questionNumber);
        // A new adapter is made on every load, so callers must fetch it again through getAdapter
        // after each loadQuestion.
        adapter = new ResponsesAdapter(question.getType());
        bindAdapterListener();
        view.setupResponses(question.getType());
        view.showQuestion(question.getTitle());

        if (question.getDescription().isEmpty()) {
            view.hideDescription();
        } else {
            view.showDescription(question.getDescription());
        }

        adapter.setItems(question.getAnswers());
    }

    public ResponsesAdapter getAdapter() {
        return adapter;
    }
}
