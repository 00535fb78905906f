/*
 * Shows a paged banner strip that mixes challenge items with the banners from the stored
 * configuration, and slides it automatically. Inflation calls fetchBanners, which either asks
 * ChallengePresenter for challenges (they return through showBannerItems) or goes straight to
 * populateBanners with an empty list. populateBanners builds a new pager adapter, posts it to the
 * ViewPager and tells the BannerListener whether anything was found. Once the adapter is applied,
 * a Timer fires after each interval and posts a move to the next page. Every page selection
 * restarts that countdown, and destroying the view cancels it.
 */
package velvitro.reader.catalogue.view.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import velvitro.reader.catalogue.presenter.ChallengePresenter;
import velvitro.reader.catalogue.presenter.adapter.CatalogBannerPagerAdapter;
import velvitro.reader.challenge.model.network.dto.Challenge;
import velvitro.reader.main.view.MainView;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;

public class CatalogBannerFragment extends Fragment implements BannerView {

    @BindView(R.id.banner_viewpager)
    ViewPager bannerViewpager;
    FrameLayout.LayoutParams layoutParams;

    private CatalogBannerPagerAdapter adapter;
    private BannerListener listener;
    private View rootView;
    /**
     * A cancelled java.util.Timer cannot take new tasks, so scheduleNextSlide replaces it instead
     * of reusing it.
     */
    private Timer timer = new Timer();
    /**
     * Stays zero until applyAdapter runs, which keeps autoplay off. Any value of 250 or less also
     * disables it.
     */
    private int intervalMs = 0;

    private ChallengePresenter presenter;
    private MainView navigator;

    public interface BannerListener {
        void onBannerItemsEmpty();
        void onBannerItemsAvailable();
    }

    /**
     * With this constructor presenter and navigator stay null, so fetchBanners skips loading
     * challenges.
     */
    public CatalogBannerFragment() {
    }

    public CatalogBannerFragment(MainView navigator) {
        this.presenter = new ChallengePresenter(this);
        this.navigator = navigator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_catalog_banner, container, false);
        ButterKnife.bind(this, rootView);

        // With clipping off, the 32-pixel side padding leaves room for parts of neighbouring pages
        // beside the current one, with 16 pixels between pages.
        bannerViewpager.setClipToPadding(false);
        bannerViewpager.setPadding(32, 32, 32, 0);
        bannerViewpager.setPageMargin(16);

        layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();

        // The fragment is already added while its view is created, so fetchBanners passes its
        // isAdded() check here.
        fetchBanners();

        bannerViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any page change, including one by a user drag, restarts the countdown to the
                // next automatic slide.
                scheduleNextSlide();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Autoplay posts to the pager, so it stops with the view. A new view schedules it again.
        timer.cancel();
        super.onDestroyView();
    }
    /**
     * Rebuilds the pages from the challenges the presenter already holds, with no new load. Before
     * the fragment is attached it does nothing.
     */
    public void reloadBanners() {
        if (isAdded()) {
            populateBanners(presenter.getChallenges());
        }
    }
    private void fetchBanners() {
        if (isAdded()) {
            // Challenges load only when hasChallengeFeatures is set. Otherwise an empty challenge
            // list leaves just the configured banners.
            if (AppPreferences.getInstance().hasChallengeFeatures()) {
                if (presenter != null) {
                    presenter.loadChallenges();
                }
            } else {
                    populateBanners(new ArrayList<>());
            }
        }
    }

    /**
     * Pages exist when the configuration has banners, or when challenge features are on and at
     * least one challenge arrived. Challenges come first and configured banners follow. Example: 2
     * challenges and 3 banners give 5 pages, with the challenges at positions 0 and 1. listener
     * must already be set.
     */
    private void populateBanners(List<Challenge> challengesItems) {
        if ((AppPreferences.getInstance().getConfigurationResponse().getBanners() != null &&
            AppPreferences.getInstance().getConfigurationResponse().getBanners().size() > 0) ||
            (AppPreferences.getInstance().hasChallengeFeatures() && challengesItems.size() > 0)) {
            List<Object> items = new ArrayList<>();
            if (challengesItems.size() > 0) items.addAll(challengesItems);
            if (AppPreferences.getInstance().getConfigurationResponse().getBanners() != null
                    && AppPreferences.getInstance().getConfigurationResponse().getBanners().size() > 0)
                items.addAll(AppPreferences.getInstance().getConfigurationResponse().getBanners());

            // The adapter is built here but attached on the pager's UI thread, so the listener is
            // notified before the pages appear.
            adapter = new CatalogBannerPagerAdapter(getChildFragmentManager(), this, items);
            bannerViewpager.post(this::applyAdapter);
            listener.onBannerItemsAvailable();
        } else {
            listener.onBannerItemsEmpty();
        }
    }

    private void applyAdapter() {
        bannerViewpager.setAdapter(adapter);
        // Autoplay restarts with the configured slide time when the new adapter is attached.
        setIntervalSeconds(AppPreferences.getInstance().getConfigurationResponse().getBannerSlideTime());
    }

    /**
     * Set the full time of a slider and schedule the next slide.
     *
     * @param intervalSeconds the time in seconds.
     */
    public void setIntervalSeconds(int intervalSeconds) {
        // Example: 5 seconds gives 5000 ms. An input of 0 gives 0, which scheduleNextSlide treats
        // as no autoplay.
        this.intervalMs = intervalSeconds * 1000;
        scheduleNextSlide();
    }

    @Override
    public void openRecord(String recordId) {
        this.navigator.showRecordByKey(recordId,RegisterScreenType.CATALOG);
    }

    @Override
    public void openUrl(String url) {
        this.navigator.openBannerUrl(url);
    }

    @Override
    public void showBannerItems(List<Challenge> challengesItems) {
        populateBanners(challengesItems);
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    private void scheduleNextSlide() {
        // Autoplay runs only for intervals above 250 ms and on devices AppUtils does not report as
        // e-ink.
        if (intervalMs > 250 && !AppUtils.isEinkDevice()) {
            // Ignore irrelevant intervals.
            timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // run executes on the Timer's background thread, so the page change is posted
                    // to the pager's UI thread.
                    bannerViewpager.post(this::advanceSlide);
                }

                private void advanceSlide() {
                    if (bannerViewpager.getAdapter() != null
                            && bannerViewpager.getAdapter().getCount() > 0) {
                        // The modulo wraps after the last page. With 4 pages and current item 3,
                        // the next item is (3 + 1) % 4 = 0.
                        int nextItem = (bannerViewpager.getCurrentItem() + 1)
                                % bannerViewpager
                                .getAdapter()
                                .getCount();
                        if (bannerViewpager.getAdapter().getCount() > nextItem) {
                            bannerViewpager.setCurrentItem(nextItem, true);
                            // Chains the next slide. The page change also reschedules through the
                            // page selection listener.
                            scheduleNextSlide();
                        }
                    }
                }
            }, new Date(System.currentTimeMillis() + intervalMs));
        }
    }
}
