package velvitro.reader.gamification.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public class RankingFragment_ViewBinding implements Unbinder {
    private RankingFragment fragment;

    private View infoMonthView;
    private View infoGlobalView;
    private View rankingMonthButton;
    private View rankingGlobalButton;
    private View pointMonthButton;
    private View pointGlobalButton;

    /**
     * Every listener extends DebouncingOnClickListener, so a quick repeat click cannot open a
     * second dialog or screen.
     */
    public RankingFragment_ViewBinding(final RankingFragment fragment, View source) {
        this.fragment = fragment;
        fragment.currentPositionMonth = Utils.b(source, R.id.currentPositionMonth, "field 'currentPositionMonth'", AppCompatTextView.class);
        fragment.positionMonthTotal = Utils.b(source, R.id.positionMonthTotal, "field 'positionMonthTotal'", AppCompatTextView.class);
        fragment.currentPointMonth = Utils.b(source, R.id.currentPointMonth, "field 'currentPointMonth'", AppCompatTextView.class);
        fragment.currentMonth = Utils.b(source, R.id.currentMonth, "field 'currentMonth'", AppCompatTextView.class);
        fragment.txtGlobalPoint = Utils.b(source, R.id.txtGlobalPoint, "field 'txtGlobalPoint'", AppCompatTextView.class);
        fragment.txtMonthPoint = Utils.b(source, R.id.txtMonthPoint, "field 'txtMonthPoint'", AppCompatTextView.class);
        fragment.currentPositionGlobal = Utils.b(source, R.id.currentPositionGlobal, "field 'currentPositionGlobal'", AppCompatTextView.class);
        fragment.positionGlobalTotal = Utils.b(source, R.id.positionGlobalTotal, "field 'positionGlobalTotal'", AppCompatTextView.class);
        fragment.currentPointGlobal = Utils.b(source, R.id.currentPointGlobal, "field 'currentPointGlobal'", AppCompatTextView.class);
        fragment.loadingView = Utils.b(source, R.id.loading_view, "field 'loadingView'", NotTouchableLoadingView.class);

        // The month and global info links share onClickInformation, which does not tell them
        // apart.
        infoMonthView = Utils.a(source, R.id.txtMoreInformationMonth, "method 'onClickInformation'");
        infoMonthView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickInformation(v);
            }
        });

        infoGlobalView = Utils.a(source, R.id.txtMoreInformationGlobal, "method 'onClickInformation'");
        infoGlobalView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickInformation(v);
            }
        });

        // Both ranking buttons share onClickRankingList. It picks global or monthly by comparing
        // the view id with buttonRankingGlobal, so these ids must stay in step.
        rankingMonthButton = Utils.a(source, R.id.buttonRankingMonth, "method 'onClickRankingList'");
        rankingMonthButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickRankingList(v);
            }
        });

        rankingGlobalButton = Utils.a(source, R.id.buttonRankingGlobal, "method 'onClickRankingList'");
        rankingGlobalButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickRankingList(v);
            }
        });

        // Points follow the same pattern: onClickRankingPoint checks for buttonPointGlobal.
        pointMonthButton = Utils.a(source, R.id.buttonPointMonth, "method 'onClickRankingPoint'");
        pointMonthButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickRankingPoint(v);
            }
        });

        pointGlobalButton = Utils.a(source, R.id.buttonPointGlobal, "method 'onClickRankingPoint'");
        pointGlobalButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickRankingPoint(v);
            }
        });
    }
}
