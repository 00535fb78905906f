/*
 * Hosts the catalogue screen: a list whose adapter comes from CatalogPresenter, a loading spinner,
 * and a child banner fragment placed in a frame container. The presenter drives the screen through
 * the CatalogView callbacks, and this class moves that work onto the UI thread before touching
 * views. Reload decisions share the reloadPending flag and the catalogue refresh time stored in
 * AppPreferences. reloadIfExpired either only redraws through updateView or runs a full
 * presenter.start(). onAttach must run before onCreateView, because the banner fragment is built
 * with the navigator captured there.
 */
package velvitro.reader.catalogue.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.Objects;

import timber.log.Timber;
import velvitro.reader.catalogue.model.entry.CatalogueEntry;
import velvitro.reader.catalogue.model.network.response.UserList;
import velvitro.reader.catalogue.presenter.CatalogPresenter;
import velvitro.reader.catalogue.view.widgets.CatalogBannerFragment;
import velvitro.reader.main.view.MainView;
import velvitro.reader.main.view.SecondaryPaneFragment;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.CustomRecycleView;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;

public class CatalogFragment extends SecondaryPaneFragment implements CatalogView,
        CatalogBannerFragment.BannerListener {

    /**************************************************************************
     * Attributes
     **************************************************************************/

    private MainView navigator;
    /**
     * Created on the first getInstance call and never cleared here, so every later call returns
     * the same fragment.
     */
    private static CatalogFragment instance;
    /**
     * Replaced in each onCreateView, so a recreated view gets a fresh banner fragment with its own
     * presenter.
     */
    private CatalogBannerFragment bannerFragment;

    @BindView(R.id.rvCatalog)
    CustomRecycleView rvCatalog;
    @BindView(R.id.circle_progress)
    ProgressBar circleProgress;

    @BindView(R.id.contraintContainer)
    ConstraintLayout mConstraintContainer;

    @BindView(R.id.catalog_banner_container)
    FrameLayout bannerContainer;

    @BindString(R.string.CATALOG)
    String mTitleApp;

    @BindString(R.string.STRING_HOLD_LABEL_EMPTY)
    String mEmptyLabel;

    private CatalogPresenter presenter;
    /**
     * Forces the next reloadIfExpired to run a full presenter.start() even if the stored refresh
     * time has not passed. It is set on view creation and by requestReload while hidden, and
     * cleared whenever start() is triggered from this class.
     */
    private boolean reloadPending = false;

    /**************************************************************************
     * Methods.
     **************************************************************************/

    public static CatalogFragment getInstance() {
        if (instance == null)
            instance = new CatalogFragment();
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_catalog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Java assertions are normally disabled at run time, so this only records that the
        // superclass is expected to inflate a layout.
        assert view != null;
        ButterKnife.bind(this, view);

        // The presenter and its adapter are rebuilt with each view, so the adapter set below
        // always belongs to the current presenter.
        presenter = new CatalogPresenter(this);
        rvCatalog.setLayoutManager(new CustomLinearLayoutManager(activity));
        rvCatalog.setAdapter(presenter.getAdapter());
        rvCatalog.setNestedScrollingEnabled(false);

        // The fragment lifecycle calls onAttach before onCreateView, so navigator is already set.
        // The listener is attached before the banner fragment is added, because populateBanners
        // calls it on both of its branches.
        bannerFragment = new CatalogBannerFragment(navigator);
        bannerFragment.setListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.loadCatalog();
        // Setting the flag just before the check makes reloadIfExpired skip its updateView branch,
        // so every new view runs loadCatalog followed by a full presenter.start().
        reloadPending = true;
        reloadIfExpired();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MainView, otherwise this cast throws
        // ClassCastException.
        navigator = (MainView) context;
    }

    @Override
    public void onUserVisibilityChanged(boolean hidden) {
        super.onUserVisibilityChanged(hidden);
        // Shows the library logo and checks for a reload only when the flag is false and no
        // secondary fragment is open. Every other case hides the logo.
        if (!hidden && !this.hasSecondaryFragment()) {
            navigator.showLibraryLogo();
            reloadIfExpired();
        } else {
            navigator.hideLibraryLogo();
        }
    }

    @Override
    protected void setContentHidden(final boolean hidden) {
        super.setContentHidden(hidden);
        // Hiding or showing the content goes through the same logo and reload handling as a
        // visibility change.
        onUserVisibilityChanged(hidden);
    }

    @Override
    public void showNoInternetDialog() {
        super.showDisconnectionView();
    }

    @Override
    public void refresh(boolean hasItems) {
        // Only a non-empty result with an attached activity refreshes the list. Every other case,
        // including items with a null activity, falls through to showDisconnectionView.
        if (hasItems && activity != null) {
            runOnUiThread(this::refreshAdapter);
        } else {
            showDisconnectionView();
        }
    }

    private void refreshAdapter() {
        Objects.requireNonNull(rvCatalog.getAdapter()).notifyDataSetChanged();
        hideContainer();
    }

    @Override
    public void setLoadingHidden(final boolean hidden) {
        if (circleProgress != null) {
            // Posting to the spinner applies the change on its UI thread, so callers on other
            // threads can use this method. The null check covers calls that arrive after the views
            // are unbound.
            circleProgress.post(() -> updateProgressVisibility(hidden));
        }
    }

    private void updateProgressVisibility(boolean hidden) {
        circleProgress.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showCatalog(CatalogueEntry catalogue) {
        showCatalogueSearch(catalogue);
    }

    @Override
    public void showNetworkCatalog(UserList userListNetwork) {
        showCatalogueSearchByIds(userListNetwork);
    }

    @Override
    public void showBanner() {
        // Any failure while scheduling the banner update is logged and swallowed, so a banner
        // problem does not interrupt the catalogue.
        try {
            scheduleBannerUpdate();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public void removeBanner() {
        runOnUiThread(this::removeBannerFragment);
    }

    @Override
    public void onBannerItemsEmpty() {
        // The container's visibility follows whether the banner fragment found any pages, and each
        // change runs on the UI thread.
        runOnUiThread(this::hideBannerView);
    }

    @Override
    public void onBannerItemsAvailable() {
        runOnUiThread(this::showBannerView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the stored refresh time is earlier than now, the pending flag is cleared and a full
        // presenter.start() runs while the view is torn down.
        if (AppPreferences.getInstance().getLastRefreshCatalogue() < System.currentTimeMillis()) {
            reloadPending = false;
            presenter.start();
        }
    }

    public void requestReload() {
        // When isHidden() holds, the reload is deferred via reloadPending and picked up later by
        // reloadIfExpired.
        if (isHidden()) {
            reloadPending = true;
        }  else {
            presenter.start();
        }
    }
    public void refreshCatalog() {
        // Redraws the list, then rebuilds the banner pages from challenges already loaded.
        // bannerFragment exists only after onCreateView has run.
        presenter.updateView();
        bannerFragment.reloadBanners();
    }

    private void scheduleBannerUpdate() {
        runOnUiThread(this::updateBannerFragment);
    }

    private void updateBannerFragment() {
        // isAdded() and isHidden() both true runs the show() transaction. isAdded() false adds the fragment to the
        // banner container under its class name. isAdded() true with isHidden() false does nothing.
        if (bannerFragment.isAdded() && bannerFragment.isHidden()) {
            // commitNowAllowingStateLoss applies the transaction synchronously and does not throw
            // if the host state has already been saved.
            getChildFragmentManager().beginTransaction().show(bannerFragment).commitNowAllowingStateLoss();
        } else if (!bannerFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.catalog_banner_container, bannerFragment, bannerFragment.getClass().getName())
                    .commitNowAllowingStateLoss();
        }
    }

    /**
     * The banner is hidden rather than removed, so updateBannerFragment can show the same instance
     * again later.
     */
    private void removeBannerFragment() {
        if (bannerFragment.isAdded()) {
            try {
                getChildFragmentManager().beginTransaction()
                        .hide(bannerFragment)
                        .commitNowAllowingStateLoss();
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    private void reloadIfExpired() {
        // Example: with no pending reload and a stored time 5000 ms ahead of now, only updateView
        // runs. With a stored time in the past, or with reloadPending set, the flag is cleared and
        // presenter.start() runs.
        if (!reloadPending && AppPreferences.getInstance().getLastRefreshCatalogue() >= System.currentTimeMillis()) {
            presenter.updateView();
            return;
        }
        reloadPending = false;
        presenter.start();
    }

    private void hideBannerView() {
        bannerContainer.setVisibility(View.GONE);
    }

    private void showBannerView() {
        bannerContainer.setVisibility(View.VISIBLE);
    }
}
