/*
 * Shows one or two ranking lists in a swipeable pager with tabs: the platform ranking on page 0
 * and, when present, the centre ranking on page 1. readExtras takes a RankingResponse from the
 * intent and picks the monthly or all-time stats by a boolean extra. setupPages then fills the
 * date line, builds the pager adapter and links the tabs. Each page is a RankingPanelFragment
 * holding its stats and the shared user label map, and each page change logs an analytics event.
 */
package velvitro.reader.gamification.view;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.nswales.R;

import java.util.HashMap;

import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.gamification.model.network.dto.RankingResponse;
import velvitro.reader.gamification.model.network.dto.RankingStats;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.AnalyticsTracker;

public class RankingPanelActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewPagerRankingPanel)
    ViewPager viewPagerRankingPanel;
    @BindView(R.id.dateCurrentMonth)
    AppCompatTextView dateCurrentMonth;

    /**
     * Parcelable read from the "ranking_response_object" extra; it is null if the launching intent
     * lacks it.
     */
    RankingResponse rankingResponse;
    /**
     * The response's users map, passed unchanged to both page fragments.
     */
    HashMap<String, String> labels;
    // extra "ranking_type_month_all": true selects the all-time rankings
    private boolean allTime;

    /**
     * Set in readExtras from the allTime flag. Both stay null if the response extra is
     * missing.
     */
    private RankingStats platformRanking;
    private RankingStats centreRanking;

    /**
     * Cached by RankingPagerAdapter.getItem, so repeated requests for the same page return the
     * same instance.
     */
    private RankingPanelFragment platformFragment;
    private RankingPanelFragment centreFragment;

    private RankingPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamification_ranking_panel);
        ButterKnife.bind(this);
        hideToolbarIfShown();
        // Order matters: readExtras reads the extras and sets allTime and the rankings,
        // which setupPages then uses for the date line and the pages.
        readExtras();
        setupPages();
    }

    /**
     * Depends on readExtras having run. With no response, both rankings are null and allTime is
     * false, so the date line shows and the tabs are hidden.
     */
    private void setupPages() {
        if (allTime) {
            dateCurrentMonth.setVisibility(View.GONE);
        } else {
            dateCurrentMonth.setText(AppUtils.getCurrentMonthYear());
        }

        // There are at most two pages, so a limit of 2 keeps every page's fragment alive while
        // swiping.
        viewPagerRankingPanel.setOffscreenPageLimit(2);
        // With this behaviour only the visible page's fragment is resumed; the other is held at
        // started.
        pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPagerRankingPanel.setAdapter(pagerAdapter);
        // Registered after setAdapter; of the three listener methods, only onPageSelected does any
        // work.
        viewPagerRankingPanel.addOnPageChangeListener(this);
        // The tab titles come from getPageTitle.
        tabLayout.setupWithViewPager(viewPagerRankingPanel);

        // getCount gives one page both when centreRanking is null and when it has no slots, but
        // only the null case hides the tab strip.
        if (centreRanking == null) tabLayout.setVisibility(View.GONE);
    }

    /**
     * If the response extra is missing, nothing here is set: labels, platformRanking and
     * centreRanking stay null and allTime stays false.
     */
    private void readExtras() {
        this.rankingResponse = getIntent().getParcelableExtra("ranking_response_object");

        if (rankingResponse != null) {
            this.labels = rankingResponse.getUsersMap();
            this.allTime = getIntent().getBooleanExtra("ranking_type_month_all", false);
            this.platformRanking = allTime ? rankingResponse.getPlatformAlltime() : rankingResponse.getPlatformMonth();
            this.centreRanking = allTime ? rankingResponse.getCenterAlltime() : rankingResponse.getCenterMonth();
        }
    }

    /**
     * Routed through onBackPressed, so closing by the icon follows the same path as the back key.
     */
    @OnClick(R.id.imageClose)
    public void closeActivity() {
        onBackPressed();
    }

    /**
     * Page 0 is the platform ranking and any other page is the centre ranking. When allTime is
     * true the global event names are logged, in line with its all-time meaning.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            AnalyticsTracker.getInstance().logEvent(
                    allTime
                            ? "event_access_global_top_ten_by_platform"
                            : "event_access_monthly_top_ten_by_platform"
            );
        } else {
            AnalyticsTracker.getInstance().logEvent(
                    allTime
                            ? "event_access_global_top_ten_by_centre"
                            : "event_access_monthly_top_ten_by_centre"
            );
        }
    }

    /**
     * Left empty, since only page selection is logged.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class RankingPagerAdapter extends FragmentStatePagerAdapter {
        public RankingPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // Created on first request. A null platformRanking is passed through, and the
                // fragment then loads nothing.
                if (platformFragment == null) {
                    platformFragment = new RankingPanelFragment(platformRanking, labels);
                }
                return platformFragment;
            }

            if (centreFragment == null) {
                centreFragment = new RankingPanelFragment(centreRanking, labels);
            }
            return centreFragment;
        }

        @Override
        public int getCount() {
            // Two pages only when centreRanking exists and has at least one slot; a centre ranking
            // with 0 slots gives 1 page.
            return centreRanking != null && centreRanking.getSlots().size() != 0 ? 2 : 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the centre title, matching getItem.
            return App.getStringResource(position == 0
                    ? R.string.GAMIFICATION_RANKING_BY_PLATFORM
                    : R.string.GAMIFICATION_RANKING_BY_CENTRE);
        }
    }
}
