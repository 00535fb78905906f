/*
 * Shows one onboarding question, chosen by the zero-based position stored in the fragment
 * arguments. It creates a QuestionPresenter and passes itself as the OnBoardingView, then asks the
 * presenter to load that position once the view is bound. The view methods here fill the text and
 * lay out the answer list. saveAnswer forwards answers to the host activity through
 * QuestionAnswerListener, and onAttach requires the host to implement that interface.
 */
package velvitro.reader.onboarding.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import es.velvitro.nswales.R;

import java.util.ArrayList;

import velvitro.reader.onboarding.presenter.QuestionPresenter;

public class QuestionFragment extends Fragment implements OnBoardingView {

    @BindView(R.id.rvResponses)
    protected RecyclerView rvResponses;
    @BindView(R.id.tvQuestion)
    protected AppCompatTextView tvQuestion;

    @BindView(R.id.tvDescription)
    protected AppCompatTextView tvDescription;
    private QuestionPresenter presenter;

    /**
     * Stays 0 when there are no arguments.
     */
    private int position;
    /**
     * Set in onAttach to the host activity. saveAnswer relies on it.
     */
    private QuestionAnswerListener callback;

    /**
     * Callback definition to pass events to the host
     */
    interface QuestionAnswerListener {

        void onAnswer(int questionId, ArrayList<String> responses);
    }

    /**
     * The index is stored under position_question and read back in onCreate. Because it lives in
     * the arguments, it is still there when the fragment is recreated.
     */
    public static QuestionFragment newInstance(int page) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putInt("position_question", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position_question");
        }
        // Created before onViewCreated, which is the first place that uses it.
        presenter = new QuestionPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setupResponses(String type) {
        // A type equal to RADIOBUTTON gets a vertical list, and any other value gets a
        // row-direction flexbox packed to the start. A null type throws here.
        if (type.equals("RADIOBUTTON")) {
            LinearLayoutManager llm = new LinearLayoutManager(requireContext());
            rvResponses.setLayoutManager(llm);
        } else {
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(requireContext(), FlexDirection.ROW);
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rvResponses.setLayoutManager(flexboxLayoutManager);
        }
        // Nested scrolling is turned off so the list does not scroll on its own inside its parent.
        rvResponses.setAdapter(presenter.getAdapter());
        rvResponses.setNestedScrollingEnabled(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, because loading fills the bound views.
        presenter.loadQuestion(position);
    }

    @Override
    public void showQuestion(String question) {
        tvQuestion.setText(question);
    }

    @Override
    public void showDescription(String description) {
        // The view is made visible first because hideDescription may have set it to GONE.
        tvDescription.setVisibility(View.VISIBLE);
        tvDescription.setText(description);
    }

    @Override
    public void hideDescription() {
        tvDescription.setVisibility(View.GONE);
    }

    @Override
    public void saveAnswer(int questionId, ArrayList<String> answers) {
        callback.onAnswer(questionId, answers);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // A host that does not implement the interface fails here, and the exception is
            // rethrown with the host's name in the message.
            callback = (QuestionAnswerListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement Callback ");
        }
    }
}
