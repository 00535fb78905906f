/*
 * Phone layout of the statistics screen: a two-page ViewPager with tabs, where page 0 shows latest
 * use and page 1 shows totals. The pager's current item is the position passed to the share
 * methods, so the page on screen decides the share text and card. The share action lives in the
 * options menu and is visible only while shareEnabled is set. Statistics lists from the presenter
 * pass through renderStatistics into the pager adapter, which forwards them to whichever page
 * fragments exist.
 */
package velvitro.reader.statistics_new.framework.ui.views;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import es.velvitro.nswales.R;

public class StatisticsFragment extends StatisticsBaseFragment implements StatisticsView {

    public static StatisticsFragment newInstance() {
        StatisticsFragment fragment = new StatisticsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.statistics_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            case R.id.action_shared:
                // The current item is 0 or 1, matching the page positions that buildShareText and
                // buildShareCard test.
                shareStatisticsEvent(viewPager.getCurrentItem());
                return true;
            default:
                // Returning false leaves other menu items to other handlers.
                return false;
        }
    }

    @OnClick({R.id.backgroundStatistics, R.id.statistics_scorm, R.id.statistics_video, R.id.statistics_audio, R.id.statistics_all, R.id.statistics_ebook})
    public void onClick(View view) {
        // A tap on the dim background carries an id that none of shareStatistics's cases match, so
        // it only closes the panel.
        shareStatistics(view.getId(), viewPager.getCurrentItem());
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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With only two pages, this keeps both page fragments instantiated, so setData reaches
        // both once they exist.
        viewPager.setOffscreenPageLimit(2);
        // Only the visible page is resumed; the other page stays at most started.
        pagerAdapter = new StatisticsPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void renderStatistics(List<Object> statisticsContent) {
        // pagerAdapter is created in onViewCreated, so a list delivered before that point would
        // hit a null adapter.
        pagerAdapter.setData(statisticsContent);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // shareEnabled is set and cleared by showShareMenu and hideShareMenu, which invalidate the
        // menu so that this runs again.
        menu.findItem(R.id.action_shared).setVisible(shareEnabled);
        super.onPrepareOptionsMenu(menu);
    }


    /**
     * Keeps one instance per page. setData reaches only the pages already instantiated; pages
     * instantiated later receive the stored data.
     */
    public class StatisticsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Last list received. It is kept for pages that are instantiated later.
         */
        List<Object> data;
        /**
         * Set in instantiateItem and consumed in finishUpdate, so the stored list is sent again
         * once the new page has been committed.
         */
        boolean pendingData;
        StatisticsTotalFragment totalFragment;
        StatisticsLatestUseFragment latestUseFragment;

        public StatisticsPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        /**
         * The two pages take the list through different methods: setData for latest use,
         * showStatistics for totals.
         */
        public void setData(List<Object> data) {
            this.data = data;
            if (latestUseFragment != null) {
                this.latestUseFragment.setData(data);
            }
            if (totalFragment != null) {
                this.totalFragment.showStatistics(data);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 returns the totals page. The cached instance is reused
            // instead of creating a new one.
            if (position == 0) {
                if (latestUseFragment == null) {
                    latestUseFragment = StatisticsLatestUseFragment.newInstance();
                }
                return latestUseFragment;
            } else {
                if (totalFragment == null) {
                    totalFragment = StatisticsTotalFragment.newInstance();
                }
                return totalFragment;
            }
        }

        @NonNull @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The superclass may return a fragment the FragmentManager already holds instead of
            // calling getItem, so the cached fields are pointed at whatever instance is actually
            // used.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                latestUseFragment = (StatisticsLatestUseFragment) fragment;
            } else {
                totalFragment = (StatisticsTotalFragment) fragment;
            }
            // Any instantiation while a list is stored re-sends it to both pages at the next
            // finishUpdate. Before the first list, nothing is pending.
            pendingData = data != null;
            return fragment;
        }

        /**
         * A page added in instantiateItem is only created when this commits, so the stored data
         * is handed on after that.
         */
        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            super.finishUpdate(container);
            if (pendingData) {
                pendingData = false;
                setData(data);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from tabTitles by position, so getCount must not exceed its two entries.
            return StatisticsFragment.this.getString(tabTitles[position]);
        }

        @Override
        public int getCount() {
            return 2;
        }

        // No adapter state is saved
        @Nullable @Override
        public Parcelable saveState() {
            return null;
        }
    }

    private final int[] tabTitles = new int[]{
            R.string.STATS_TITLE_LAST_USAGE,
            R.string.STRING_STATISTICS_LABEL_TOTAL
    };


    @BindView(R.id.tab_layout) protected TabLayout tabLayout;
    @BindView(R.id.view_pager) protected ViewPager viewPager;

    private StatisticsPagerAdapter pagerAdapter;

}
