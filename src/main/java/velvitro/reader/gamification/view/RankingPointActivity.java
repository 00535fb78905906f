/*
 * Shows points, monthly or all-time, as a total above a list. onCreate binds the views, reads the
 * all-time flag, asks a PointsPresenter to load with that flag and sets the date line. The
 * presenter answers through showPoints or showErrorDialog. showPoints posts each view update so it
 * runs on the UI thread, and the list uses the presenter's adapter with a divider between rows.
 */
package velvitro.reader.gamification.view;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.gamification.presenter.PointsPresenter;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public class RankingPointActivity extends BaseActivity implements RankingPointView {

    @BindView(R.id.txtTotal)
    AppCompatTextView txtTotal;
    @BindView(R.id.rvPoints)
    RecyclerView rvPoints;
    @BindView(R.id.dateCurrentMonth)
    AppCompatTextView dateCurrentMonth;
    @BindView(R.id.contentTotal)
    ConstraintLayout contentTotal;
    @BindView(R.id.loading_view)
    NotTouchableLoadingView loadingView;

    /**
     * Created once in onCreate and used again by setupRecyclerView for its adapter.
     */
    private PointsPresenter presenter;
    // extra "ranking_type_month_all": true selects the all-time points
    private boolean allTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamification_point_info);
        ButterKnife.bind(this);
        hideToolbarIfShown();

        presenter = new PointsPresenter(this);
        // Read before load, because the presenter gets the flag and showCurrentMonth uses it for
        // the date line.
        allTime = getIntent().getBooleanExtra("ranking_type_month_all", false);
        presenter.load(allTime);
        showCurrentMonth();
    }

    /**
     * All-time mode hides the date line; monthly mode shows the current month and year there.
     */
    private void showCurrentMonth() {
        if (allTime) {
            dateCurrentMonth.setVisibility(View.GONE);
        } else {
            dateCurrentMonth.setText(AppUtils.getCurrentMonthYear());
        }
    }

    private void showTotal(int total) {
        txtTotal.setText(String.valueOf(total));
    }

    /**
     * Each step is posted to the view it changes, so showPoints can be called from off the UI
     * thread.
     */
    @Override
    public void showPoints(int total) {
        // total is captured by the lambda; for example, 250 shows as "250".
        txtTotal.post(() -> showTotal(total));
        contentTotal.post(this::showContent);
        loadingView.post(this::hideLoading);
        // The adapter is read from the presenter when this posted step runs, not when showPoints
        // is called.
        rvPoints.post(this::setupRecyclerView);
    }

    private void showContent() {
        contentTotal.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void setupRecyclerView() {
        rvPoints.setLayoutManager(new CustomLinearLayoutManager(App.getAppContext(), RecyclerView.VERTICAL, false));
        rvPoints.setAdapter(presenter.getAdapter());

        DefaultItemAnimator animator = new DefaultItemAnimator();
        rvPoints.setItemAnimator(animator);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                App.getAppContext(),
                DividerItemDecoration.VERTICAL
        );
        // Replaces the divider's default drawable with line_divider.
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(App.getAppContext(), R.drawable.line_divider));
        rvPoints.addItemDecoration(mDividerItemDecoration);
    }

    private void hideTotals() {
        contentTotal.setVisibility(View.GONE);
    }

    @Override
    public void showErrorDialog(String errorMessage) {
        // The total block is hidden through a post, while the error message is shown right away.
        loadingView.post(this::hideTotals);
        showErrorMessage(errorMessage);
    }

    /**
     * Same close behaviour as the back key.
     */
    @OnClick(R.id.imageClose)
    public void closeActivity() {
        onBackPressed();
    }
}
