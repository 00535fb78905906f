/*
 * Connects RankingFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's fields and wires the six clickable views to the fragment's three
 * click handlers. Buttons that share a handler pass their own view, so the handler tells month
 * from global by id. unbind reverses all of this and may run only once; the fragment reference
 * doubles as the flag that says whether the bindings are live.
 */
package velvitro.reader.gamification.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public class RankingFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind clears it first, and a second unbind finds it null and throws.
     */
    private RankingFragment fragment;

    /**
     * Kept so unbind can remove each click listener; the fragment holds no reference to these six
     * views.
     */
    private View infoMonthView;
    private View infoGlobalView;
    private View rankingMonthButton;
    private View rankingGlobalButton;
    private View pointMonthButton;
    private View pointGlobalButton;

    /**
     * source is the root view inflated in onCreateView, and every lookup searches beneath it.
     */
    public RankingFragment_ViewBinding(final RankingFragment fragment, View source) {
        this.fragment = fragment;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted text names the field in that message. The order of assignments here differs from
        // the field declarations and has no effect.
        fragment.currentPositionMonth = Utils.findRequiredViewAsType(source, R.id.currentPositionMonth, "field 'currentPositionMonth'", AppCompatTextView.class);
        fragment.positionMonthTotal = Utils.findRequiredViewAsType(source, R.id.positionMonthTotal, "field 'positionMonthTotal'", AppCompatTextView.class);
        fragment.currentPointMonth = Utils.findRequiredViewAsType(source, R.id.currentPointMonth, "field 'currentPointMonth'", AppCompatTextView.class);
        fragment.currentMonth = Utils.findRequiredViewAsType(source, R.id.currentMonth, "field 'currentMonth'", AppCompatTextView.class);
        fragment.txtGlobalPoint = Utils.findRequiredViewAsType(source, R.id.txtGlobalPoint, "field 'txtGlobalPoint'", AppCompatTextView.class);
        fragment.txtMonthPoint = Utils.findRequiredViewAsType(source, R.id.txtMonthPoint, "field 'txtMonthPoint'", AppCompatTextView.class);
        fragment.currentPositionGlobal = Utils.findRequiredViewAsType(source, R.id.currentPositionGlobal, "field 'currentPositionGlobal'", AppCompatTextView.class);
        fragment.positionGlobalTotal = Utils.findRequiredViewAsType(source, R.id.positionGlobalTotal, "field 'positionGlobalTotal'", AppCompatTextView.class);
        fragment.currentPointGlobal = Utils.findRequiredViewAsType(source, R.id.currentPointGlobal, "field 'currentPointGlobal'", AppCompatTextView.class);
        fragment.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", NotTouchableLoadingView.class);

        // Both info links call onClickInformation with the clicked view, which that handler does
        // not read.
        infoMonthView = Utils.findRequiredView(source, R.id.txtMoreInformationMonth, "method 'onClickInformation'");
        // DebouncingOnClickListener ignores a click that arrives before the last accepted one has
        // been handled, so a quick double tap opens one dialog or screen, not two.
        infoMonthView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickInformation(v);
            }
        });

        infoGlobalView = Utils.findRequiredView(source, R.id.txtMoreInformationGlobal, "method 'onClickInformation'");
        infoGlobalView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickInformation(v);
            }
        });

        // The month and global ranking buttons share onClickRankingList, which reads v.getId() to
        // choose the list.
        rankingMonthButton = Utils.findRequiredView(source, R.id.buttonRankingMonth, "method 'onClickRankingList'");
        rankingMonthButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickRankingList(v);
            }
        });

        rankingGlobalButton = Utils.findRequiredView(source, R.id.buttonRankingGlobal, "method 'onClickRankingList'");
        rankingGlobalButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickRankingList(v);
            }
        });

        // The points buttons follow the same pattern, and onClickRankingPoint tells them apart by
        // id.
        pointMonthButton = Utils.findRequiredView(source, R.id.buttonPointMonth, "method 'onClickRankingPoint'");
        pointMonthButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickRankingPoint(v);
            }
        });

        pointGlobalButton = Utils.findRequiredView(source, R.id.buttonPointGlobal, "method 'onClickRankingPoint'");
        pointGlobalButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickRankingPoint(v);
            }
        });
    }

    @Override
    public void unbind() {
        RankingFragment fragment = this.fragment;
        // A second unbind fails here instead of touching the already-cleared view fields.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binder counts as unbound from this point on.
        this.fragment = null;

        // Nulling the fragment's fields lets the views be collected while the fragment lives on;
        // the null check in RankingFragment.setLoadingHidden covers calls made after this point.
        fragment.currentPositionMonth = null;
        fragment.positionMonthTotal = null;
        fragment.currentPointMonth = null;
        fragment.currentMonth = null;
        fragment.txtGlobalPoint = null;
        fragment.txtMonthPoint = null;
        fragment.currentPositionGlobal = null;
        fragment.positionGlobalTotal = null;
        fragment.currentPointGlobal = null;
        fragment.loadingView = null;

        // Each listener is removed before its reference is dropped, so the views no longer point
        // back to the fragment.
        infoMonthView.setOnClickListener(null);
        infoMonthView = null;
        infoGlobalView.setOnClickListener(null);
        infoGlobalView = null;
        rankingMonthButton.setOnClickListener(null);
        rankingMonthButton = null;
        rankingGlobalButton.setOnClickListener(null);
        rankingGlobalButton = null;
        pointMonthButton.setOnClickListener(null);
        pointMonthButton = null;
        pointGlobalButton.setOnClickListener(null);
        pointGlobalButton = null;
    }
}
