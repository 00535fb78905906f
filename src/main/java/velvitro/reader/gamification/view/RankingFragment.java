/*
 * Shows the user's ranking summary: month and all-time position, total and points, plus a score
 * label and the current month. onCreateView binds the views, creates a RankingSummaryPresenter
 * with this fragment as its RankingView and starts a load. The presenter then fills the screen by
 * calling setMonthPositions, setGlobalPositions or showError. Clicks on the info, ranking and
 * points controls log an analytics event and then open a dialog or another screen. The ranking
 * list opens only once the presenter holds stats.
 */
package velvitro.reader.gamification.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.gamification.presenter.RankingSummaryPresenter;
import velvitro.reader.gamification.view.launcher.RankingPanelLauncher;
import velvitro.reader.gamification.view.launcher.RankingPointLauncher;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public class RankingFragment extends BaseFragment implements RankingView {

    @BindView(R.id.currentMonth)
    AppCompatTextView currentMonth;
    @BindView(R.id.currentPositionMonth)
    AppCompatTextView currentPositionMonth;
    @BindView(R.id.positionMonthTotal)
    AppCompatTextView positionMonthTotal;
    @BindView(R.id.currentPointMonth)
    AppCompatTextView currentPointMonth;
    @BindView(R.id.currentPositionGlobal)
    AppCompatTextView currentPositionGlobal;
    @BindView(R.id.positionGlobalTotal)
    AppCompatTextView positionGlobalTotal;
    @BindView(R.id.currentPointGlobal)
    AppCompatTextView currentPointGlobal;
    @BindView(R.id.loading_view)
    NotTouchableLoadingView loadingView;
    @BindView(R.id.txtGlobalPoint)
    AppCompatTextView txtGlobalPoint;
    @BindView(R.id.txtMonthPoint)
    AppCompatTextView txtMonthPoint;

    /**
     * Created in onCreateView and null before then, which is why reloadData and onClickRankingList
     * check it.
     */
    private RankingSummaryPresenter presenter;

    public static RankingFragment newInstance() {
        return new RankingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_gamification_ranking, container, false);
        // Binding must happen before the presenter is created and loaded, since its callbacks
        // write into these view fields.
        ButterKnife.bind(this, view);
        presenter = new RankingSummaryPresenter(this);
        // Results come back through the RankingView methods below, not as a return value.
        presenter.load();
        currentMonth.setText(AppUtils.getCurrentMonthYear());
        loadScoreLabel();
        return view;
    }

    /**
     * Uses the configured custom label under the "ranking" / "scoreLabel" keys, or the built-in
     * learning-score string when that label is empty. The same text heads both the monthly and the
     * global points.
     */
    private void loadScoreLabel() {
        String label = AppPreferences.getInstance()
                .getConfigurationResponse()
                .getCustomLabel("ranking", "scoreLabel");
        if (label.isEmpty()) {
            label = App.getStringResource(R.string.GAMIFICATION_VELVITRO_LEARNING_SCORE);
        }
        txtGlobalPoint.setText(label);
        txtMonthPoint.setText(label);
    }

    /**
     * Starts another load on the existing presenter; before onCreateView has run it does nothing.
     */
    public void reloadData() {
        if (presenter != null) {
            presenter.load();
        }
    }

    // true hides the loading indicator, false shows it
    private void setLoadingHidden(boolean hidden) {
        // The binder sets loadingView to null on unbind, so a callback arriving after that skips
        // the change instead of failing.
        if (loadingView != null) {
            loadingView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setMonthPositions(int position, int total, int points) {
        // Only this callback and showError hide the loader; setGlobalPositions leaves it as it is.
        setLoadingHidden(true);
        currentPositionMonth.setText(String.valueOf(position));
        // With position 3, total 120 and points 45, the month row reads "3", "/ 120" and "45".
        positionMonthTotal.setText("/ ".concat(String.valueOf(total)));
        currentPointMonth.setText(String.valueOf(points));
    }

    @Override
    public void setGlobalPositions(int position, int total, int points) {
        currentPositionGlobal.setText(String.valueOf(position));
        positionGlobalTotal.setText("/ ".concat(String.valueOf(total)));
        currentPointGlobal.setText(String.valueOf(points));
    }

    @Override
    public void showError(String errorMessage) {
        // showErrorUnlessCdn comes from BaseFragment; the loader is hidden first so it does not
        // stay over the error.
        setLoadingHidden(true);
        showErrorUnlessCdn(errorMessage);
    }

    @OnClick({R.id.txtMoreInformationMonth, R.id.txtMoreInformationGlobal})
    public void onClickInformation(View v) {
        // Logged for both info links, before either display branch.
        AnalyticsTracker.getInstance().logEvent("event_info_ranking_points");

        // Tablets get the information layout in a dialog over this screen; other devices get a
        // full InformationPointActivity.
        if (AppUtils.isTablet()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // Inflated with no parent because the dialog builder attaches it through setView.
            View view = getLayoutInflater().inflate(R.layout.gamification_information_point, null);
            NestedScrollView pointInfoContainer = view.findViewById(R.id.containerInfoPoint);
            // The rounded card background is applied only in the dialog case.
            pointInfoContainer.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.background_card_rounded, null));
            builder.setView(view);
            builder.show();
        } else {
            Intent intent = new Intent(getContext(), InformationPointActivity.class);
            startActivity(intent);
        }
    }

    @OnClick({R.id.buttonRankingMonth, R.id.buttonRankingGlobal})
    public void onClickRankingList(View v) {
        // Any id other than buttonRankingGlobal, that is buttonRankingMonth, counts as the monthly
        // list. The same flag picks the analytics event and is passed to the launcher.
        boolean isGlobal = (v.getId() == R.id.buttonRankingGlobal);

        AnalyticsTracker.getInstance().logEvent(isGlobal
                ? "event_access_global_top_ten_by_platform"
                : "event_access_monthly_top_ten_by_platform");

        // When there is no presenter or getStats returns null, no panel opens and the generic
        // error string is shown instead.
        if (presenter != null && presenter.getStats() != null) {
            new RankingPanelLauncher(App.getCurrentActivity(), presenter.getStats(), isGlobal)
                    .start();
        } else {
            showErrorUnlessCdn(App.getStringResource(R.string.REUSABLE_KEY_GENERIC_ERROR));
        }
    }

    @OnClick({R.id.buttonPointMonth, R.id.buttonPointGlobal})
    public void onClickRankingPoint(View v) {
        // Same id test as the ranking buttons: buttonPointGlobal means global, anything else means
        // monthly.
        boolean isGlobal = (v.getId() == R.id.buttonPointGlobal);

        AnalyticsTracker.getInstance().logEvent(isGlobal
                ? "event_access_global_points"
                : "event_access_monthly_points");

        // Unlike the ranking list, this needs no loaded stats; the launcher gets only the activity
        // and the flag.
        new RankingPointLauncher(App.getCurrentActivity(), isGlobal)
                .start();
    }

}
