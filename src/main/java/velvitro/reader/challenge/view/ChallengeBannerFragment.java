/*
 * Shows one Challenge passed in through the fragment arguments: its name, progress bar, progress
 * text and days remaining, plus an info button that explains the challenge type. newInstance
 * stores the challenge under a key that bindChallenge reads back once the view exists. If the
 * arguments or the challenge are missing, every view keeps its layout defaults and no info
 * listener is attached.
 */
package velvitro.reader.challenge.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.challenge.model.network.dto.Challenge;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.AnalyticsTracker;

public class ChallengeBannerFragment extends BaseFragment {

    @BindView(R.id.tvTitle)
    protected AppCompatTextView tvTitle;
    @BindView(R.id.tvProgress)
    protected AppCompatTextView tvProgress;
    @BindView(R.id.tvDays)
    protected AppCompatTextView tvDaysRemaining;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.ivInfo)
    protected AppCompatImageView ivInfo;

    //region Init methods
    public ChallengeBannerFragment() {
        //Required empty public constructor
    }

    /**
     * The key "key_challenge_data" must match the one read in bindChallenge.
     */
    public static ChallengeBannerFragment newInstance(Challenge challenge) {
        Bundle args = new Bundle();
        args.putParcelable("key_challenge_data", challenge);
        ChallengeBannerFragment fragment = new ChallengeBannerFragment();
        fragment.setArguments(args);
        return fragment;
    }
    //endregion

    //region Lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_challenge_active, container, false);
        assert view != null;
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindChallenge();
    }
    //endregion

    //region Self methods
    private void bindChallenge() {
        // Without arguments or a stored challenge, nothing below runs.
        Challenge challenge = getArguments() != null ? getArguments().getParcelable("key_challenge_data") : null;
        if (challenge != null) {
            tvTitle.setText(challenge.getName());

            int actualProgress = AppUtils.parseIntSafe(challenge.getProgress());
            int actualTarget = AppUtils.parseIntSafe(challenge.getTarget());
            // The max is set before the progress because ProgressBar clamps progress to the
            // current max; the other order could cut the value short.
            progressBar.setMax(actualTarget);
            progressBar.setProgress(actualProgress);

            long today = System.currentTimeMillis();
            // Remaining time is split into whole days and leftover milliseconds. With two and a
            // half days left, daysRemaining is 2 and the leftover is positive, so "3" is shown.
            // With exactly two days left, "2" is shown.
            long diff = challenge.getEndDate() - today;
            // One day, 86,400,000 ms, which also fits in an int.
            long millisPerDay = 24 * 60 * 60 * 1000;
            int daysRemaining = (int) (diff / millisPerDay);
            double daysRemainingLostMillis = diff % millisPerDay;
            // Division truncates toward zero, so anything from just under one day in the past up
            // to just under one day ahead gives 0 and "ends today". Only 24 hours or more past the
            // end date gives a negative count and "finished".
            if (daysRemaining == 0) {
                tvDaysRemaining.setText(getString(R.string.REUSABLE_KEY_ENDS_TODAY));
            } else if (daysRemaining < 0) {
                tvDaysRemaining.setText(R.string.CHALLENGES_STATUS_FINISHED);
            } else if (daysRemainingLostMillis > 0) {
                tvDaysRemaining.setText(String.valueOf(daysRemaining + 1));
            } else {
                tvDaysRemaining.setText(String.valueOf(daysRemaining));
            }

            // The progress text takes the parsed progress first and the target second, the same
            // values given to the bar.
            tvProgress.setText(String.format(getString(R.string.REUSABLE_CHALLENGE_PROGRESS), actualProgress, actualTarget));

            // The listener captures this challenge, so the dialog describes the bound challenge's
            // type.
            ivInfo.setOnClickListener(v -> showInfoDialog(challenge, v));
        }
    }

    private void showInfoDialog(Challenge challenge, View v) {
        int challengeInfoResId;

        AnalyticsTracker.getInstance().logEvent("event_challenges_info");

        // The type arrives as a string; any value without its own case below falls back to the
        // hours text.
        ChallengeType challengeType = ChallengeType.fromString(challenge.getType());
        switch (challengeType) {
            case CHECKOUT_TITLES_CHALLENGE:
                challengeInfoResId = R.string.CHALLENGES_INFO_TYPE_CHECKOUTS;
                timber.log.Timber.d("CHECKOUT_TITLES_CHALLENGE");
                break;
            case TITLES_READ_CHALLENGE:
                challengeInfoResId = R.string.CHALLENGES_INFO_TYPE_TITLES;
                timber.log.Timber.d("TITLES_READ_CHALLENGE");
                break;
            case READING_TIME_CHALLENGE:
                challengeInfoResId = R.string.CHALLENGES_INFO_TYPE_HOURS;
                timber.log.Timber.d("READING_TIME_CHALLENGE");
                break;
            default:
                challengeInfoResId = R.string.CHALLENGES_INFO_TYPE_HOURS;
                timber.log.Timber.e("not type challenge");
        }

        showResDialog(R.string.CHALLENGES_JOIN, challengeInfoResId, R.string.REUSABLE_KEY_ACCEPT,
                (dialog, which) -> dialog.dismiss());
    }
    //endregion
}
