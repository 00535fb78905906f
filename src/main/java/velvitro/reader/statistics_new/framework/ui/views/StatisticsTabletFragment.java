/*
 * Tablet layout of the statistics screen: both statistics pages are shown together as child
 * fragments inside flMain instead of in a pager. Sharing starts from the child pages through
 * listener callbacks rather than from an options menu. selectedTab records which page asked and is
 * then used as the position for the share panel and the share action. Presenter lists reach both
 * children through renderStatistics.
 */
package velvitro.reader.statistics_new.framework.ui.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import es.velvitro.nswales.R;

public class StatisticsTabletFragment extends StatisticsBaseFragment implements StatisticsLatestUseFragment.LatestUseListener, StatisticsTotalFragment.ShareListener {

    public static StatisticsTabletFragment newInstance() {
        StatisticsTabletFragment fragment = new StatisticsTabletFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick({R.id.backgroundStatistics, R.id.statistics_scorm, R.id.statistics_video, R.id.statistics_audio, R.id.statistics_all, R.id.statistics_ebook})
    public void onClick(View view) {
        // selectedTab holds the page that last opened the panel, so the card and text match that
        // page.
        shareStatistics(view.getId(), selectedTab);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistics2, container, false);
        bindViews(view);
        ButterKnife.bind(this, view);
        setLoadingState(mTitle, false);
        return view;
    }

    private void setupFragments() {
        // Runs only when neither child exists, so a second onViewCreated on the same instance adds
        // no duplicates.
        if (latestUseFragment == null && totalFragment == null) {
            latestUseFragment = StatisticsLatestUseFragment.newInstance();
            totalFragment = StatisticsTotalFragment.newInstance();
            // Listeners are set on the new instances before they are added, so the children can
            // call back as soon as their views exist.
            latestUseFragment.setListener(this);
            totalFragment.setShareListener(this);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(flMain.getId(), latestUseFragment, latestUseFragment.getClass().getName());
            ft.add(flMain.getId(), totalFragment, totalFragment.getClass().getName());
            // commitNow attaches the children at once, so renderStatistics calls that follow can
            // reach them.
            ft.commitNow();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupFragments();
    }


    private StatisticsTotalFragment totalFragment;
    private StatisticsLatestUseFragment latestUseFragment;
    /**
     * 0 means the latest-use page and 1 the totals page, matching the pager positions in
     * StatisticsFragment, so buildShareText and buildShareCard give the same results.
     */
    private int selectedTab = 0;

    @Override
    public void onShareLastUse() {
        // Set before the event because the later option tap reads selectedTab in onClick.
        selectedTab = 0;
        shareStatisticsEvent(selectedTab);
    }

    @Override
    public void onShare() {
        selectedTab = 1;
        shareStatisticsEvent(selectedTab);
    }

    @Override
    public void renderStatistics(List<Object> statisticsContent) {
        // A list arriving before setupFragments has run is not stored anywhere, so it is not
        // shown.
        if (latestUseFragment != null) latestUseFragment.setData(statisticsContent);
        if (totalFragment != null) totalFragment.showStatistics(statisticsContent);
    }

    /**
     * Container that both child fragments are added to by id.
     */
    @BindView(R.id.flMain) protected LinearLayout flMain;
}
