/*
 * Runs onboarding in two stages: an intro panel, then a ViewPager2 with one QuestionFragment per
 * configured question and a closing page. The presenter decides which panels, counters and
 * progress are shown by calling the OnBoardingActivityView methods. Each question page reports
 * answers back through onAnswer, and they are stored in the presenter by pager position. Swiping
 * is disabled, so the user moves only with Return and Continue, and Continue is enabled only for
 * pages that already have an answer. Save, skip and close each log an analytics event, and the
 * close paths pass the launch extra who_open_activity back to the caller.
 */
package velvitro.reader.onboarding.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.warkiz.tickseekbar.TickSeekBar;

import timber.log.Timber;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.onboarding.presenter.OnboardingPresenter;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.widgets.ButtonView;

public class OnBoardingActivity extends BaseActivity implements QuestionFragment.QuestionAnswerListener, OnBoardingActivityView {

    @BindView(R.id.clIntro)
    ConstraintLayout clIntro;
    @BindView(R.id.clQuestionsContainer)
    ConstraintLayout clQuestionsContainer;
    @BindView(R.id.lyPageCounter)
    LinearLayout lyPageCounter;
    @BindView(R.id.vpQuestions)
    ViewPager2 vpQuestions;
    @BindView(R.id.tvUser)
    AppCompatTextView tvUser;
    @BindView(R.id.btStart)
    ButtonView btStart;
    @BindView(R.id.tvNotShowEver)
    AppCompatTextView tvNotShowEver;
    @BindView(R.id.close_button)
    AppCompatImageView btClose;
    @BindView(R.id.tvCurrentPage)
    AppCompatTextView tvCurrentPage;
    @BindView(R.id.tvTotalPages)
    AppCompatTextView tvTotalPages;
    @BindView(R.id.tvReturn)
    AppCompatTextView tvReturn;
    @BindView(R.id.tvContinue)
    AppCompatTextView tvContinue;
    @BindView(R.id.btSave)
    ButtonView btSave;
    @BindView(R.id.tsProgress)
    TickSeekBar tsProgress;
    @BindView(R.id.viewProgress)
    View viewProgress;

    /**
     * Created in onCreate and used by every handler. It holds the loaded questions and the
     * collected answers.
     */
    private OnboardingPresenter presenter;
    /**
     * Stays null until showQuestions runs. The page callback and the progress and counter updates
     * read it, so pages must not change before that.
     */
    private QuestionsPagerAdapter adapter;

    /**
     * Maps each pager position to a page. Positions below the question count become question
     * pages, and the final position becomes the closing page.
     */
    private class QuestionsPagerAdapter extends FragmentStateAdapter {
        private final List<AppConfig.UserInterests.FormQuestion> questions;

        public QuestionsPagerAdapter(FragmentActivity manager, List<AppConfig.UserInterests.FormQuestion> questions) {
            super(manager);
            this.questions = questions;
        }

        @Override
        public Fragment createFragment(int position) {

            // With 3 questions getItemCount is 4, so positions 0 to 2 give QuestionFragments and
            // position 3 gives the LastPageFragment.
            if (position == getItemCount()-1) {
                return LastPageFragment.newInstance();
            }
            // The fragment gets only its index and loads its own question by that position.
            return QuestionFragment.newInstance(position);
        }

        // One extra page after the questions for the closing screen
        @Override
        public int getItemCount() {
            return questions.size()+1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        ButterKnife.bind(this);

        // Must exist before loadData, which only forwards to it.
        presenter = new OnboardingPresenter(this);

        loadData();
        setupPageListener();
        // Without this a swipe could move past a question that has no answer, because only the
        // Continue button is gated.
        disableUserInput();

    }

    private void disableUserInput() {
        vpQuestions.setUserInputEnabled(false);
    }

    private void setupPageListener() {
        vpQuestions.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // No Return button on the first page, since there is no earlier page.
                if (position == 0) {
                    hideReturnButton();
                } else {
                    showReturnButton();
                }
                // The closing page swaps Continue for Save, which sends the answers.
                if (position == adapter.getItemCount()-1) {
                    hideContinueButton();
                    showSaveButton();
                } else {
                    hideSaveButton();
                    showContinueButton();

                    // Checked again on each page change, so going back to an answered page keeps
                    // Continue enabled and a new page starts disabled.
                    setContinueEnabled(presenter.hasResponse(position));
                }

                // Both updates read the adapter, which is set by this point because pages exist
                // only after showQuestions.
                updatePageCounter();
                updateProgress(position);

            }
                });
    }

    /**
     * Example with 3 questions: position 2 gives 100*2/3 = 66 by integer division, and the closing
     * page at position 3 gives 100. Multiplying before dividing keeps early pages from rounding
     * down to 0.
     */
    private void updateProgress(int position) {
        // getItemCount()-1 equals the number of questions. With no questions only the closing page exists, so
        // progress is full.
        if (adapter.getItemCount()-1 > 0) {
            tsProgress.setProgress(100 * position / (adapter.getItemCount()-1));
        } else {
            tsProgress.setProgress(100);
        }
    }

    /**
     * Both numbers are zero-padded to two digits with ASCII digits. Page 0 shows 01, and the total
     * counts the closing page, so 3 questions show 04.
     */
    private void updatePageCounter() {
        // Update the counter
        tvCurrentPage.setText(String.format(Locale.ROOT, "%02d", (vpQuestions.getCurrentItem() + 1)));
        tvTotalPages.setText(String.format(Locale.ROOT, "%02d", (adapter.getItemCount())));
    }


    private void loadData() {
        presenter.loadData();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        Timber.d("onPostCreate");

    }

    @Override
    public void showQuestions(List<AppConfig.UserInterests.FormQuestion> questions) {
         // The adapter is built only on the first call. A later call reuses it with the first
         // question list and ignores the new argument.
         if (adapter == null) {
             adapter = new QuestionsPagerAdapter(this, questions);
         }
        vpQuestions.setAdapter(adapter);
        // One tick per page, including the closing page.
        setupProgress(adapter.getItemCount());

        clQuestionsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideQuestions() {
        clQuestionsContainer.setVisibility(View.GONE);
    }

    @Override
    public void showIntro() {
        clIntro.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideIntro() {
        clIntro.setVisibility(View.GONE);
    }

    public void showSaveButton() {
        btSave.setVisibility(View.VISIBLE);
    }

    /**
     * A disabled Continue is both unclickable and dimmed to 0.38 alpha.
     */
    private void setContinueEnabled(boolean enabled) {
        if (enabled) {
            tvContinue.setEnabled(true);
            tvContinue.setAlpha(1.0f);
        } else {
            tvContinue.setEnabled(false);
            tvContinue.setAlpha(0.38f);
        }
    }

    public void hideSaveButton() {
        btSave.setVisibility(View.GONE);
    }

    public void showContinueButton() {
        tvContinue.setVisibility(View.VISIBLE);
    }

    public void hideContinueButton() {
        tvContinue.setVisibility(View.GONE);
    }

    public void showReturnButton() {
        tvReturn.setVisibility(View.VISIBLE);
    }

    public void hideReturnButton() {
        tvReturn.setVisibility(View.GONE);
    }

    @Override
    public void showUserName(String userName) {
      // The user name fills the placeholder in the ONBOARDING_DEAR_USER string.
      tvUser.setText(String.format(Locale.ROOT, getString(R.string.ONBOARDING_DEAR_USER), userName));
    }

    @Override
    public void hidePageCounter() {
        // INVISIBLE keeps the counter's layout space, while GONE would let the neighbouring views
        // move.
        lyPageCounter.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideProgress() {
        tsProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showProgress() {
        tsProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPageCounter() {
        lyPageCounter.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeCancelled() {
        Intent returnIntent = new Intent();
        // getExtras returns null when the intent was launched without extras, and getInt falls
        // back to 0 when the key is absent.
        returnIntent.putExtra("who_open_activity", getIntent().getExtras().getInt("who_open_activity"));
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    public void closeConfirmed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("who_open_activity", getIntent().getExtras().getInt("who_open_activity"));
        // Same extra as closeCancelled, but with RESULT_OK.
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    public void setupProgress(int ticks) {
        // setOnClickListener also makes the view clickable, so taps on the overlay and the seekbar
        // are taken here and do nothing.
        viewProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unable to press the seekbar
            }
        });
        tsProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unable to press the seekbar
            }
        });

        tsProgress.setTickCount(ticks);
    }

    /**
     * Asks the presenter to move from the intro to the questions.
     */
    @OnClick(R.id.btStart)
    protected void onClickBtStart(View v) {
        presenter.showQuestions();
    }

    @OnClick(R.id.tvReturn)
    protected void onClickReturn(View v) {
        // The button is hidden on page 0, so this does not step below the first page.
        vpQuestions.setCurrentItem(vpQuestions.getCurrentItem()-1, true);
    }

    @OnClick(R.id.tvContinue)
    protected void onClickContinue(View v) {
        // The button is enabled only when the current page has an answer, and it is hidden on the
        // closing page.
        vpQuestions.setCurrentItem(vpQuestions.getCurrentItem()+1, true);
    }

    @OnClick(R.id.btSave)
    protected void onClickSave(View v) {
        AnalyticsTracker.getInstance().logEvent("event_send_onboarding_form");
        // The presenter handles the send and its outcome.
        presenter.sendResponses();
    }

    @OnClick(R.id.tvNotShowEver)
    protected void onClickNotShowEver(View v) {
        AnalyticsTracker.getInstance().logEvent("event_skip_onboarding_form");

        // Skipping goes through the presenter.
        presenter.skipOnboarding();
    }

    @OnClick(R.id.close_button)
    protected void onClickClose(View v) {
        AnalyticsTracker.getInstance().logEvent("event_ignore_onboarding_form");
        // Closing makes no request and returns RESULT_CANCELED.
        closeCancelled();
    }

    @Override
    public void onAnswer(int questionId, ArrayList<String> answers) {
        // The answer is stored under the pager's current item, not under the questionId argument.
        presenter.setResponse(vpQuestions.getCurrentItem(), answers);
        // Continue is enabled without looking at what the answer list holds.
        setContinueEnabled(true);
    }
}
