/*
 * Hosts the gamification section as two tabs in a ViewPager: a ranking page at position 0 and a
 * badges page at position 1, each a child fragment created on first request and kept in a field.
 * onCreateView picks the section title from the configuration's badge flag, shows the loading
 * state under that title and creates a GamificationAccessPresenter; onViewCreated then wires the
 * pager, tabs and page listener, and hides the tab strip when the presenter denies access. onStart
 * reloads the ranking page when it exists, and selecting the badges page logs an analytics event.
 */
package velvitro.reader.gamification.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.gamification.presenter.GamificationAccessPresenter;
import velvitro.reader.main.view.SecondaryPaneFragment;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.analytics.AnalyticsTracker;

public class GamificationFragment extends SecondaryPaneFragment implements ViewPager.OnPageChangeListener, RankingListView {

    @BindView(R.id.viewPagerGamification)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    private String sectionTitle;
    /**
     * Created in onCreateView, which runs before onViewCreated asks it for hasAccess.
     */
    private GamificationAccessPresenter presenter;
    private GamificationPagerAdapter pagerAdapter;
    /**
     * Both page fragments stay null until the pager first requests their position; onStart reuses
     * the ranking one.
     */
    private RankingFragment rankingFragment;
    private BadgeFragment badgeFragment;

    public static GamificationFragment newInstance() {
        return new GamificationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentHidden(boolean isContentHidden) {
        super.setContentHidden(isContentHidden);
        // The content-hidden flag is forwarded only after the base class has handled it.
        onUserVisibilityChanged(isContentHidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        // Only the title depends on this flag; the pager always receives both tabs, since getCount
        // returns 2.
        boolean badgesEnabled = AppPreferences.getInstance().getConfigurationResponse().getShowBadgesFeatures();
        sectionTitle = getString(badgesEnabled ? R.string.GAMIFICATION_SECTION_TITLE : R.string.GAMIFICATION_RANKINGS_SECTION_TITLE);

        showLoading(sectionTitle);

        presenter = new GamificationAccessPresenter(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A limit of 2 covers both pages, so neither page's view is destroyed when the other is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED; the
        // other page stays at STARTED.
        pagerAdapter = new GamificationPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // The tabs take their labels from getPageTitle and follow the pager's current page.
        tabLayout.setupWithViewPager(viewPager);

        // Only the tab strip is hidden; the pager keeps its adapter and both pages.
        if(!presenter.hasAccess())
            tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The ranking page is null until the pager has requested position 0; in that case the
        // reload is skipped.
        if(rankingFragment != null) {
            rankingFragment.reloadData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 1 is the badges page in GamificationPagerAdapter, so only selecting it logs the
        // event.
        if(position == 1) {
            AnalyticsTracker.getInstance().logEvent("event_access_badges");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more_gamification;
    }

    @Override
    public void showDisconnection() {

    }

    @Override
    public void hideDisconnection() {

    }

    @Override
    public void showError(String message) {
        showErrorUnlessCdn(message);
    }

    /**
     * An inner class rather than static, so getItem can read and fill the outer fragment's page
     * fields.
     */
    private class GamificationPagerAdapter extends FragmentPagerAdapter {

        public GamificationPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are cached in fields so the pager and onStart() share one instance. Any position
            // other than 0 returns the badge fragment.
            if(position == 0) {
                if (rankingFragment == null) {
                    rankingFragment = RankingFragment.newInstance();
                }
                return rankingFragment;
            } else {
                if (badgeFragment == null) {
                    badgeFragment = BadgeFragment.newInstance();
                }
                return badgeFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are fixed per position and do not depend on the section title chosen in
            // onCreateView.
            return App.getStringResource(position == 0 ? R.string.GAMIFICATION_RANKINGS_SECTION_TITLE : R.string.GAMIFICATION_BADGES_SECTION_TITLE);
        }

        @Override
        public int getCount() {
            // Must agree with getItem, which maps 0 to ranking and every other position to badges.
            return 2;
        }
    }
}
