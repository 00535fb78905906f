/*
 * Hosts a two-tab pager of challenge lists, active and history, inside a secondary pane.
 * onViewCreated attaches a pager adapter that creates each page fragment once and keeps it in a
 * field, so later reloads and filter changes go straight to those instances. The options menu
 * shows a filter action only away from the first tab, and the page listener re-runs the menu
 * preparation on each swipe using the menu captured in onCreateOptionsMenu. Role filters live in a
 * map shared between this fragment and the filter dialog's listener, and saved filters are
 * forwarded only to the history page.
 */
package velvitro.reader.challenge.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.nswales.R;

import java.util.HashMap;
import java.util.Objects;

import velvitro.reader.challenge.model.roles.ChallengeRole;
import velvitro.reader.challenge.view.widgets.FloatingMenuFilterChallenge;
import velvitro.reader.main.view.SecondaryPaneFragment;
import velvitro.reader.suggestPurchase.view.widgets.FloatingMenuFilterSuggestPurchase;

public class ChallengesDashboardFragment extends SecondaryPaneFragment {

    @BindView(R.id.tab_layout) protected TabLayout tabLayout;
    @BindView(R.id.view_pager) protected ViewPager viewPager;
    private ChallengesDashboardPagerAdapter adapter;
    private Menu menu;
    /**
     * Page titles in tab order; the array's length is also the page count, so index 0 is the
     * active tab and index 1 is the history tab.
     */
    private final int[] tabTitles = new int[]{
            R.string.CHALLENGES_ACTIVES_SECTION_TITLE,
            R.string.CHALLENGES_HISTORY_SECTION_TITLE
    };
    @BindString(R.string.CHALLENGES_SECTION_TITLE)
    String mTitleApp;
    @BindString(R.string.CHALLENGES_EMPTY_HISTORY)
    String pEmptyHistoryLabel;
    private FloatingMenuFilterChallenge filterMenu;
    /**
     * Role-to-enabled map that the filter dialog reads through isFilterEnabled; it is replaced
     * wholesale when the dialog saves.
     */
    private HashMap<ChallengeRole,Boolean> filters = new HashMap<>();

    public static ChallengesDashboardFragment newInstance() {
        return new ChallengesDashboardFragment();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_challenges_dashboard;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen before anything touches the annotated fields; requireNonNull fails
        // fast if the base class returned no view.
        ButterKnife.bind(this, Objects.requireNonNull(view));

        showLoading(mTitleApp);
        // Both roles start enabled. Because put overwrites, each view creation sets these two keys
        // back to true, even in a map the dialog supplied earlier.
        filters.put(ChallengeRole.MANAGER, true);
        filters.put(ChallengeRole.OWN, true);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Behavior 1: only the current fragment is resumed
        adapter = new ChallengesDashboardPagerAdapter(getChildFragmentManager(), 1);
        viewPager.setAdapter(adapter);
        // Tab labels come from the adapter's getPageTitle, so the adapter must be set before
        // setupWithViewPager.
        tabLayout.setupWithViewPager(viewPager);

        ChallengesDashboardPageListener challengesPageListener = new ChallengesDashboardPageListener();
        viewPager.addOnPageChangeListener(challengesPageListener);
    }

    private class ChallengesDashboardPageListener extends ViewPager.SimpleOnPageChangeListener {

        @Override public void onPageSelected(int position) {
            // Reuses the menu stored in onCreateOptionsMenu so the filter action's visibility
            // follows the selected page; for example, swiping to position 1 makes it visible.
            onPrepareOptionsMenu(menu);
        }
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        this.menu = menu;
        menuInflater.inflate(R.menu.filter_menu, menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            showFilterMenu();
            return true;
        }
        return false;
    }

    @Override public void onPrepareOptionsMenu(Menu menu) {
        // The filter action is hidden on the active tab (item 0) and shown on any other page.
        menu.findItem(R.id.action_filter).setVisible(viewPager.getCurrentItem() != 0);
        super.onPrepareOptionsMenu(menu);
    }

    private void showFilterMenu() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The dialog and its listener are built once and reused on later taps, so the same
        // callback stays bound to this fragment.
        if (filterMenu == null) {
            filterMenu = new FloatingMenuFilterChallenge(new FloatingMenuFilterChallenge.FilterListener() {
                @Override
                public void saveFilters(HashMap<ChallengeRole, Boolean> listFilters) {
                    // The saved map becomes the new shared state, so the next isFilterEnabled
                    // query reads the dialog's own choices.
                    filters = listFilters;
                    adapter.applyFilters(listFilters);
                }

                @Override
                public boolean isFilterEnabled(ChallengeRole filterKey) {
                    // A null or empty map reports every role as disabled; otherwise the stored
                    // value for that role is returned.
                    return filters != null && !filters.isEmpty() ? filters.get(filterKey) : false;
                }
            });

        }
        filterMenu.show(fragmentManager, FloatingMenuFilterSuggestPurchase.class.getName());
    }

    /**
     * Reloads whichever page fragments already exist; pages the pager has not yet created are
     * skipped.
     */
    public void refreshChildren() {
        adapter.refreshFragments();
    }

    @Override public void onUserVisibilityChanged(boolean hidden) {
        super.onUserVisibilityChanged(hidden);
        // Both pages reload when this pane is shown again.
        if (!hidden) adapter.refreshFragments();
    }

    public class ChallengesDashboardPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Cached page instances. getItem fills them lazily, and refreshFragments and applyFilters
         * use them directly instead of going through the pager.
         */
        ChallengesFragment challengesFragment;
        ChallengesHistoryFragment historyFragment;

        public ChallengesDashboardPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        public void applyFilters(HashMap<ChallengeRole, Boolean> filters) {
            historyFragment.updateFilters(filters);
        }

        public void refreshFragments() {
            if (challengesFragment != null) {
                challengesFragment.reload();
            }
            if (historyFragment != null) {
                historyFragment.reload();
            }
        }

        // Fragment states are not kept across recreation
        @Override public Parcelable saveState() {
            return null;
        }

        @Override public int getCount() {
            return tabTitles.length;
        }

        /**
         * Any position other than 0 yields the history page, and repeated calls return the cached
         * instance; for example, getItem(1) twice gives one ChallengesHistoryFragment.
         */
        @Override public Fragment getItem(int position) {
            if (position == 0) {
                if (challengesFragment == null) {
                    challengesFragment = ChallengesFragment.newInstance();
                    // The add-challenge listener is attached only when the active page is first
                    // created.
                    challengesFragment.setListener(this::openAddChallenge);
                }
                return challengesFragment;
            }
            if (historyFragment == null) {
                historyFragment = ChallengesHistoryFragment.newInstance();
            }
            return historyFragment;
        }

        private void openAddChallenge() {
            // Opens the add screen in the secondary pane, using its class name as the tag.
            showSecondaryFragmentAnimated(ChallengeAddFragment.newInstance(),
                    ChallengeAddFragment.class.getName());
        }

        @Override public CharSequence getPageTitle(int position) {
            return ChallengesDashboardFragment.this.getString(tabTitles[position]);
        }
    }
}
