/*
 * Shows the user's badges in a list whose adapter and data come from a BadgesPresenter.
 * onCreateView binds the views, creates the presenter with this fragment as its RankingListView
 * and gives the presenter's adapter to the list; onStart asks the presenter to load badges and
 * shows the loading view. Of the RankingListView callbacks, showDisconnection and
 * hideDisconnection hide the loading view and swap between the list and a disconnection panel,
 * while showError changes nothing on screen.
 */
package velvitro.reader.gamification.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.gamification.presenter.BadgesPresenter;
import velvitro.reader.gamification.view.widget.BadgeDividerDecoration;
import velvitro.reader.main.view.SecondaryPaneFragment;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public class BadgeFragment extends SecondaryPaneFragment implements RankingListView {

    @BindView(R.id.recycle_badges)
    RecyclerView recycleParent;
    @BindView(R.id.loading_view)
    NotTouchableLoadingView loadingView;
    @BindView(R.id.view_disconnection)
    LinearLayout viewDisconnection;
    /**
     * Created in onCreateView, so it is null until the view exists; onStart relies on the
     * lifecycle having run onCreateView before it.
     */
    private BadgesPresenter presenter;

    public static BadgeFragment newInstance() {
        return new BadgeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned here must contain the three ids bound next, or binding fails.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // The presenter has to exist before its adapter is requested for the list below.
        presenter = new BadgesPresenter(this);

        recycleParent.setLayoutManager(new CustomLinearLayoutManager(activity));
        // Item decorations apply to every row of the outer list.
        recycleParent.addItemDecoration(new BadgeDividerDecoration(getContext()));
        recycleParent.setAdapter(presenter.getAdapter());

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Badges are requested again every time onStart() runs, not only when the view is first created.
        presenter.loadBadges();
        // Within this class only showDisconnection and hideDisconnection hide the loading view
        // again.
        setLoadingHidden(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list stops passing nested-scroll events up to its parents.
        recycleParent.setNestedScrollingEnabled(false);
    }

    // Passing true hides the loading view, false shows it
    private void setLoadingHidden(boolean hidden) {
        // Does nothing when the loading view field is null.
        if(loadingView != null)
            loadingView.setVisibility(hidden ? View.GONE : View.VISIBLE);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gamification_badge;
    }

    @Override
    public void showDisconnection() {
        setLoadingHidden(true);
        // The list and the disconnection panel are always switched in opposite directions, so only
        // one of them is shown.
        recycleParent.setVisibility(View.GONE);
        viewDisconnection.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDisconnection() {
        setLoadingHidden(true);
        recycleParent.setVisibility(View.VISIBLE);
        viewDisconnection.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {

    }
}
