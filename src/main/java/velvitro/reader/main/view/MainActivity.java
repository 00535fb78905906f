package velvitro.reader.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import butterknife.BindBool;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.bookClub.view.BookClubFragment;
import velvitro.reader.catalogue.view.CatalogFragment;
import velvitro.reader.challenge.view.ChallengesDashboardFragment;
import velvitro.reader.challenge.view.ChallengesDashboardTabletFragment;
import velvitro.reader.deactivateDevice.view.navigation.DeactivateNavigator;
import velvitro.reader.favorites.view.FavoritesFragment;
import velvitro.reader.findaway.model.network.response.FindawayResources;
import velvitro.reader.findaway.view.intent.FindawayIntent;
import velvitro.reader.gamification.view.GamificationFragment;
import velvitro.reader.help.view.HelpFragment;
import velvitro.reader.history.view.HistoryFragment;
import velvitro.reader.holds.view.HoldsFragment;
import velvitro.reader.introduction.view.IntroductionActivity;
import velvitro.reader.library.view.LibraryFragment;
import velvitro.reader.libraryInformationBook.view.LibraryInformationBookActivity;
import velvitro.reader.libraryInformationBook.view.actions.InformationBookActions;
import velvitro.reader.logIn.model.network.dto.DeviceInfo;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.logOut.view.LogOutViewFragment;
import velvitro.reader.main.presenter.MainPresenter;
import velvitro.reader.main.view.codes.PlaybackStateCodes;
import velvitro.reader.main.view.intents.WebViewerIntent;
import velvitro.reader.media.view.service.MediaPlayerService;
import velvitro.reader.more.view.MoreFragment;
import velvitro.reader.notification.model.NotificationType;
import velvitro.reader.notification.view.NotificationFragment;
import velvitro.reader.onboarding.view.OnBoardingActivity;
import velvitro.reader.otk.view.OtkWebviewFragment;
import velvitro.reader.picture.model.network.dto.TutorInfo;
import velvitro.reader.picture.view.intent.PictureLauncher;
import velvitro.reader.recommended.view.RecommendedFragment;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.search.view.SearchView;
import velvitro.reader.search.view.SearchViewFragment;
import velvitro.reader.search.view.searchResult.SearchResultFilterListFragment;
import velvitro.reader.settings.view.SettingsFragment;
import velvitro.reader.statistics_new.framework.ui.views.StatisticsBaseFragment;
import velvitro.reader.statistics_new.framework.ui.views.StatisticsFragment;
import velvitro.reader.statistics_new.framework.ui.views.StatisticsTabletFragment;
import velvitro.reader.suggestPurchase.view.SuggestPurchaseViewFragment;
import velvitro.reader.userData.view.TutorsDialogFragment;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.ShareAppManager;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.widgets.MainViewBottomNavigationView;
import velvitro.reader.utils.widgets.TakePictureCustomAlertDialogBuilder;
import velvitro.reader.visualization.view.VisualizationFragment;

/**
 * The launcher. It shows the five tabs (catalogue, search, bookshelf, favourites and More) and the
 * screens of the More menu in view_container, and hands intents, resumes and activity results to
 * MainPresenter, which decides what to show through MainView; each implementation below says
 * when it is called. A user who must log in is sent to LoginActivity, which comes back with
 * "action_user_logged".
 */
public class MainActivity extends BaseActivity implements MainView,
        TakePictureCustomAlertDialogBuilder.TakePictureListener, BookClubFragment.VisibilityListener {

    /**
     * Item ids of the tab bar, in display order. They are small numbers, so they never clash with
     * the R.id values that arrive in showTab.
     */
    private static final int TAB_CATALOG = 1;
    private static final int TAB_SEARCH = 2;
    private static final int TAB_BOOKSHELF = 3;
    private static final int TAB_FAVORITES = 4;
    private static final int TAB_MORE = 5;

    /**
     * Request code of the voice search started by ToolbarSearchView and SpeechRecognitionIntent.
     */
    public static final int REQUEST_VOICE_SEARCH = 8;
    private static final int REQUEST_ON_BOARDING = 21;
    /**
     * "who_open_activity" value when the questionnaire opens from More. The presenter passes 1
     * through showOnBoarding when it opens after login.
     */
    private static final int ON_BOARDING_FROM_MENU = 2;

    private static final String ACTION_USER_LOGGED = "action_user_logged";
    private static final String ACTION_LOAD_VIEW_BY_MENU_ID = "action_load_view_by_menu_id";
    private static final String ACTION_SETTINGS_LANGUAGE = "action_settings_language";
    private static final String ACTION_REQUEST_DOWNLOAD_RECORD = "action_rquest_download_record";
    private static final String ACTION_USER_LOGOUT = "action_user_logout";
    private static final String ACTION_USER_ERROR_TOKEN = "action_user_error_token";
    private static final String ACTION_RETURN_BACKGROUND = "action_return_background";

    private static final String STATE_CURRENT_TAB = "main_state_current_tab";
    private static final String STATE_CURRENT_TAG = "main_state_current_tag";
    private static final String STATE_OPENED_FROM_MORE = "main_state_opened_from_more";
    /**
     * Key under which FragmentActivity saves its fragments.
     */
    private static final String SAVED_FRAGMENTS_KEY = "android:support:fragments";

    /**
     * Makes a screen on its first use.
     */
    private interface ScreenFactory {
        Fragment create();
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.main_appbar)
    AppBarLayout mainAppbar;
    @BindView(R.id.view_container)
    FrameLayout mFrameLayout;
    @BindBool(R.bool.rateApp)
    boolean rateApp;
    @BindBool(R.bool.needSSOLoginAtOpening)
    boolean needSSOLoginAtOpening;

    private MainViewBottomNavigationView bottomNavigation;
    private DrawerLayout drawerLayout;
    private FrameLayout fullScreenContainer;
    private ProgressBar refreshIndicator;
    private MainPresenter presenter;

    /**
     * Tab the shown screen belongs to. The More menu's screens belong to TAB_MORE.
     */
    private int currentTab = TAB_CATALOG;
    /**
     * Tag of the screen shown in view_container, or null before the first one.
     */
    private String currentTag;
    /**
     * Set by the More menu just before its item intent arrives; showTab consumes it.
     */
    private boolean menuItemClicked;
    /**
     * True while a More menu screen opened from the menu is shown, so Back returns to the menu.
     */
    private boolean openedFromMore;
    /**
     * True while the deferred-login indicator shows (SSO library opened offline).
     */
    private boolean refreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab screens are shared instances (LibraryFragment.getInstance() is also called by
        // other screens), so restored copies would split them in two. The saved fragments are
        // dropped and the saved screen is shown again below.
        if (savedInstanceState != null) {
            savedInstanceState.remove(SAVED_FRAGMENTS_KEY);
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            removeRestoredFragments();
        }
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        bottomNavigation = findViewById(R.id.main_bottom_navigation);
        drawerLayout = findViewById(R.id.drawerLayout);
        fullScreenContainer = findViewById(R.id.main_fullscreen_container);
        refreshIndicator = findViewById(R.id.main_refresh_indicator);
        // The filter pane opens only from code, never with a swipe.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        setupBottomNavigation();

        presenter = new MainPresenter(this);

        if (savedInstanceState != null) {
            // A recreated screen (rotation, resized window) keeps its place without replaying the
            // launch, which would open the login again when forceLoginAtOpening is set.
            restoreScreen(savedInstanceState);
        } else {
            handleStartIntent(getIntent());
        }
    }

    /**
     * Fragments that were restored all the same (a fragment library that saves them under another
     * key) go too, for the same reason.
     */
    private void removeRestoredFragments() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getFragments().isEmpty()) {
            return;
        }
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment restored : fragmentManager.getFragments()) {
            transaction.remove(restored);
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * The first intent goes to handleIntent. Actions the presenter only knows in onNewIntent reach
     * here when the helpers start a new instance (their CLEAR_TOP recreates a standard activity):
     * they are handed to onNewIntent, after a plain start so the session and the tabs are set up.
     * The logout actions skip that start, since they end on the login screen anyway.
     */
    private void handleStartIntent(Intent intent) {
        final String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            // Plain restarts such as BaseActivity.saveLanguageAndRestart carry no action. They
            // start like a launch without the launcher category.
            presenter.handleIntent(new Intent(Intent.ACTION_MAIN));
        } else if (isNewIntentOnlyAction(action)) {
            if (!action.equalsIgnoreCase(ACTION_USER_LOGOUT)
                    && !action.equalsIgnoreCase(ACTION_USER_ERROR_TOKEN)) {
                presenter.handleIntent(new Intent(Intent.ACTION_MAIN));
            }
            if (!isFinishing()) {
                presenter.onNewIntent(intent);
            }
        } else {
            presenter.handleIntent(intent);
        }
    }

    /**
     * The presenter's onNewIntent ignores the login and language actions, which only handleIntent
     * knows, so those go there. An intent without an action is dropped, since onNewIntent reads
     * the action unchecked.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (intent.getAction().equalsIgnoreCase(ACTION_USER_LOGGED)
                || intent.getAction().equalsIgnoreCase(ACTION_SETTINGS_LANGUAGE)) {
            presenter.handleIntent(intent);
        } else {
            presenter.onNewIntent(intent);
        }
    }

    private static boolean isNewIntentOnlyAction(String action) {
        return action.equalsIgnoreCase(InformationBookActions.ACTION_PREFIX)
                || action.equalsIgnoreCase(ACTION_REQUEST_DOWNLOAD_RECORD)
                || action.equalsIgnoreCase(ACTION_USER_LOGOUT)
                || action.equalsIgnoreCase(ACTION_USER_ERROR_TOKEN)
                || action.equalsIgnoreCase(ACTION_RETURN_BACKGROUND);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CURRENT_TAB, currentTab);
        outState.putString(STATE_CURRENT_TAG, currentTag);
        outState.putBoolean(STATE_OPENED_FROM_MORE, openedFromMore);
    }

    /**
     * A screen that showed nothing yet (its start was still running) starts again.
     */
    private void restoreScreen(Bundle savedInstanceState) {
        final String tag = savedInstanceState.getString(STATE_CURRENT_TAG);
        if (tag == null) {
            handleStartIntent(getIntent());
            return;
        }
        showMainScreen();
        final int tab = savedInstanceState.getInt(STATE_CURRENT_TAB, TAB_CATALOG);
        final boolean fromMore = savedInstanceState.getBoolean(STATE_OPENED_FROM_MORE, false);
        final ScreenFactory moreScreen = moreScreenFactory(tag);
        if (moreScreen != null) {
            showMoreScreen(tag, moreScreen, fromMore);
        } else {
            openTab(tab);
        }
    }

    /**
     * Back closes, in this order: the full-screen filters, the filter pane, the shown screen's own
     * levels (account panels, panes, web history), a More screen (back to the menu, or to the
     * catalogue when it was not opened from the menu), another tab (back to the catalogue). Only
     * then does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (fullScreenContainer.getVisibility() == View.VISIBLE) {
            closeFullScreen();
            return;
        }
        if (closeFilterDrawer()) {
            return;
        }

        final Fragment current = currentScreen();
        if (current instanceof LogOutViewFragment) {
            // In its default mode it calls showHome, which returns to the More menu.
            ((LogOutViewFragment) current).onBackPressed();
            return;
        }
        if (current instanceof SecondaryPaneFragment && ((SecondaryPaneFragment) current).canGoBack()) {
            return;
        }
        if (current instanceof OtkWebviewFragment && ((OtkWebviewFragment) current).canGoBack()) {
            ((OtkWebviewFragment) current).goBack();
            return;
        }
        if (currentTab == TAB_MORE && !MoreFragment.class.getName().equals(currentTag)) {
            openTab(openedFromMore ? TAB_MORE : TAB_CATALOG);
            return;
        }
        if (currentTab != TAB_CATALOG) {
            openTab(TAB_CATALOG);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Results are also passed to the presenter. Request codes of activities started by fragments
     * come back changed by FragmentActivity and go to those fragments through super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_VOICE_SEARCH) {
            onVoiceSearchResult(resultCode, data);
        } else if (requestCode == REQUEST_ON_BOARDING) {
            // New interests change what the catalogue offers.
            if (resultCode == RESULT_OK) {
                refreshCatalogue();
            }
        } else if (requestCode == PlaybackStateCodes.REQUEST_PICTURE) {
            // PictureAppCompatActivity has written the new photo over the local picture file.
            if (resultCode == RESULT_OK) {
                showLocalUserPhoto();
                presenter.uploadUserPicture();
            }
        } else if (requestCode == PlaybackStateCodes.REQUEST_OPEN_BOOK) {
            if (resultCode == PlaybackStateCodes.RESULT_BOOK_ERROR && data != null) {
                onBookError(data.getStringExtra("request_error_book"));
            } else {
                refreshBookshelf();
            }
        } else if (requestCode == PlaybackStateCodes.REQUEST_PLAYER
                || requestCode == PlaybackStateCodes.REQUEST_NUBE_PLAYER
                || requestCode == PlaybackStateCodes.FINDAWAY_REQUEST_CODE) {
            // Back from a player: the last-used order of the bookshelf may have changed.
            refreshBookshelf();
        } else if (requestCode == PlaybackStateCodes.REQUEST_ADD_SUGGEST_PURCHASE) {
            // The add screen sets no result: back from it, the suggestions are loaded again.
            refreshSuggestions();
        }
    }

    /**
     * The recognised text goes to the search pane as its query. Anything else tells the pane that
     * nothing was recognised.
     */
    private void onVoiceSearchResult(int resultCode, Intent data) {
        final Fragment search = getSupportFragmentManager().findFragmentByTag(SearchViewFragment.class.getName());
        if (!(search instanceof MainView.SearchCallback)) {
            return;
        }
        final MainView.SearchCallback callback = (MainView.SearchCallback) search;
        final ArrayList<String> matches = data != null
                ? data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) : null;
        if (resultCode == RESULT_OK && matches != null && !matches.isEmpty()) {
            callback.onSpeechRecognized(matches.get(0));
        } else {
            callback.onNothingRecognized();
        }
    }

    /**
     * BaseActivity calls this when the connection comes back. A login deferred for lack of network
     * (the refresh indicator shows) runs now: through the login screen when the library logs in by
     * SSO at every opening, otherwise as a session check.
     */
    @Override
    protected void onNetworkRestored() {
        runOnUiThread(this::resumeDeferredLogin);
    }

    private void resumeDeferredLogin() {
        if (!refreshing || isFinishing()) {
            return;
        }
        if (needSSOLoginAtOpening) {
            openLogin();
        } else {
            presenter.startSession();
        }
    }

    @Override
    protected void onNetworkLost() {
        // Losing the connection changes nothing here; the screens show their own offline state.
    }

    // ==================== TABS AND SCREENS ====================

    private void setupBottomNavigation() {
        final Menu menu = bottomNavigation.getMenu();
        addTab(menu, TAB_CATALOG, R.string.CATALOG, R.drawable.ic_all_items);
        addTab(menu, TAB_SEARCH, R.string.SEARCH, R.drawable.ic_subject);
        addTab(menu, TAB_BOOKSHELF, R.string.BOOKSHELVES, R.drawable.ic_book);
        addTab(menu, TAB_FAVORITES, R.string.STRING_FAVORITES, R.drawable.ic_favorites_record);
        addTab(menu, TAB_MORE, R.string.MORE, R.drawable.ic_menu_action);
        bottomNavigation.setOnNavigationItemSelectedListener(this::onTabSelected);
        bottomNavigation.setOnNavigationItemReselectedListener(this::onTabReselected);
    }

    private static void addTab(Menu menu, int tabId, int titleRes, int iconRes) {
        menu.add(Menu.NONE, tabId, tabId, titleRes).setIcon(iconRes);
    }

    private boolean onTabSelected(MenuItem item) {
        showTabScreen(item.getItemId());
        return true;
    }

    /**
     * Tapping the selected tab again goes back to its first level: a More screen returns to the
     * menu, and a pane drops the screens stacked on it.
     */
    private void onTabReselected(MenuItem item) {
        if (item.getItemId() == TAB_MORE && !MoreFragment.class.getName().equals(currentTag)) {
            showTabScreen(TAB_MORE);
            return;
        }
        final Fragment current = currentScreen();
        if (current instanceof SecondaryPaneFragment) {
            ((SecondaryPaneFragment) current).clearSecondaryStack(true);
        }
    }

    /**
     * Selects the tab in the bar, which shows its screen. A tab already selected (the More tab
     * while one of its screens shows) is shown directly, since reselecting does not show it.
     */
    private void openTab(int tab) {
        if (bottomNavigation.getSelectedItemId() != tab) {
            bottomNavigation.setSelectedItemId(tab);
        } else {
            showTabScreen(tab);
        }
    }

    private void showTabScreen(int tab) {
        if (tab == TAB_SEARCH) {
            showScreen(SearchViewFragment.class.getName(), SearchViewFragment::newInstance);
        } else if (tab == TAB_BOOKSHELF) {
            // A first show hears no onHiddenChanged, which is where the bookshelf loads its loans.
            final boolean firstShow = getSupportFragmentManager().findFragmentByTag(LibraryFragment.class.getName()) == null;
            final Fragment bookshelf = showScreen(LibraryFragment.class.getName(),
                    () -> shared(LibraryFragment.getInstance(), LibraryFragment::new));
            if (firstShow) {
                whenViewReady(bookshelf, this::reloadLoans);
            }
        } else if (tab == TAB_FAVORITES) {
            loadList(showScreen(FavoritesFragment.class.getName(), FavoritesFragment::newInstance));
        } else if (tab == TAB_MORE) {
            // A first show hears no onHiddenChanged, which is where More asks for the unread count.
            final boolean firstShow = getSupportFragmentManager().findFragmentByTag(MoreFragment.class.getName()) == null;
            final Fragment more = showScreen(MoreFragment.class.getName(), MoreFragment::newInstance);
            if (firstShow) {
                whenViewReady(more, () -> ((MoreFragment) more).onUserVisibilityChanged(false));
            }
        } else {
            tab = TAB_CATALOG;
            showScreen(CatalogFragment.class.getName(),
                    () -> shared(CatalogFragment.getInstance(), CatalogFragment::new));
        }
        currentTab = tab;
        openedFromMore = false;
        if (tab == TAB_MORE) {
            applyMoreState();
        } else {
            clearMoreState();
        }
    }

    /**
     * Shows a screen of the More menu with the More tab marked. fromMore decides where Back goes.
     */
    private void showMoreScreen(String tag, ScreenFactory factory, boolean fromMore) {
        clearMoreState();
        loadList(showScreen(tag, factory));
        currentTab = TAB_MORE;
        openedFromMore = fromMore;
        final MenuItem moreItem = bottomNavigation.getMenu().findItem(TAB_MORE);
        if (moreItem != null) {
            // Marks the tab without its listener, which would show the menu itself.
            moreItem.setChecked(true);
        }
    }

    /**
     * Screens stay added once shown: the shown one is hidden and the target shown, or added on
     * its first use. Hidden screens keep their state and hear the change in onHiddenChanged.
     */
    private Fragment showScreen(String tag, ScreenFactory factory) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment screen = fragmentManager.findFragmentByTag(tag);
        if (screen == null) {
            screen = factory.create();
        }
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment shown : fragmentManager.getFragments()) {
            if (shown != screen && shown.getId() == R.id.view_container && !shown.isHidden()) {
                transaction.hide(shown);
            }
        }
        if (screen.isAdded()) {
            transaction.show(screen);
        } else {
            transaction.add(R.id.view_container, screen, tag);
        }
        transaction.commitNowAllowingStateLoss();
        currentTag = tag;
        return screen;
    }

    /**
     * The list screens load their rows only when asked (on a device their pager asked them): each
     * shown list loads again.
     */
    private void loadList(Fragment screen) {
        if (screen instanceof HoldsFragment) {
            whenViewReady(screen, ((HoldsFragment) screen)::reload);
        } else if (screen instanceof FavoritesFragment) {
            whenViewReady(screen, ((FavoritesFragment) screen)::refreshList);
        } else if (screen instanceof HistoryFragment) {
            whenViewReady(screen, ((HistoryFragment) screen)::refreshList);
        } else if (screen instanceof VisualizationFragment) {
            whenViewReady(screen, ((VisualizationFragment) screen)::reloadData);
        } else if (screen instanceof BookClubFragment) {
            ((BookClubFragment) screen).setVisibilityListener(this);
            whenViewReady(screen, ((BookClubFragment) screen)::loadPage);
        } else if (screen instanceof StatisticsBaseFragment) {
            whenViewReady(screen, ((StatisticsBaseFragment) screen)::reloadStatistics);
        }
    }

    /**
     * A shared instance still attached to another MainActivity (the closing one of a restart)
     * cannot be added here, so a fresh one stands in for it.
     */
    private Fragment shared(Fragment instance, ScreenFactory fresh) {
        return instance.getActivity() == null || instance.getActivity() == this ? instance : fresh.create();
    }

    /**
     * The factory of a More menu screen by its tag, or null when the tag is not one of them.
     */
    private ScreenFactory moreScreenFactory(String tag) {
        if (tag.equals(HistoryFragment.class.getName())) {
            return HistoryFragment::newInstance;
        } else if (tag.equals(VisualizationFragment.class.getName())) {
            return VisualizationFragment::newInstance;
        } else if (tag.equals(HoldsFragment.class.getName())) {
            return HoldsFragment::newInstance;
        } else if (tag.equals(StatisticsFragment.class.getName())) {
            return () -> withEmptyArguments(new StatisticsFragment());
        } else if (tag.equals(StatisticsTabletFragment.class.getName())) {
            return () -> withEmptyArguments(new StatisticsTabletFragment());
        } else if (tag.equals(BookClubFragment.class.getName())) {
            return BookClubFragment::newInstance;
        } else if (tag.equals(HelpFragment.class.getName())) {
            return HelpFragment::newInstance;
        } else if (tag.equals(SettingsFragment.class.getName())) {
            return () -> shared(SettingsFragment.getInstance(), SettingsFragment::new);
        } else if (tag.equals(SuggestPurchaseViewFragment.class.getName())) {
            return () -> shared(SuggestPurchaseViewFragment.getInstance(), SuggestPurchaseViewFragment::new);
        } else if (tag.equals(RecommendedFragment.class.getName())) {
            return RecommendedFragment::newInstance;
        } else if (tag.equals(LogOutViewFragment.class.getName())) {
            return () -> shared(LogOutViewFragment.getInstance(), LogOutViewFragment::new);
        } else if (tag.equals(NotificationFragment.class.getName())) {
            return NotificationFragment::newInstance;
        } else if (tag.equals(GamificationFragment.class.getName())) {
            return GamificationFragment::newInstance;
        } else if (tag.equals(ChallengesDashboardFragment.class.getName())) {
            return ChallengesDashboardFragment::newInstance;
        } else if (tag.equals(ChallengesDashboardTabletFragment.class.getName())) {
            return ChallengesDashboardTabletFragment::newInstance;
        }
        return null;
    }

    private void showMoreScreen(Class<? extends Fragment> screen, boolean fromMore) {
        final ScreenFactory factory = moreScreenFactory(screen.getName());
        if (factory != null) {
            showMoreScreen(screen.getName(), factory, fromMore);
        }
    }

    /**
     * Same as the statistics factories, which only add an empty argument bundle.
     */
    private static Fragment withEmptyArguments(Fragment fragment) {
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Routes a menu item id: the More menu's items and its user header, the bookshelf id the
     * players send (nav_download) and the tab ids. Unknown ids, such as the -1 of an intent without
     * one, leave the screen as it is.
     */
    private void routeMenuItem(int id) {
        final boolean fromMore = menuItemClicked;
        menuItemClicked = false;

        if (id >= TAB_CATALOG && id <= TAB_MORE) {
            openTab(id);
        } else if (id == R.id.nav_download) {
            openTab(TAB_BOOKSHELF);
        } else if (id == R.id.nav_history) {
            showMoreScreen(HistoryFragment.class, fromMore);
        } else if (id == R.id.nav_visualization) {
            showMoreScreen(VisualizationFragment.class, fromMore);
        } else if (id == R.id.nav_hold) {
            showMoreScreen(HoldsFragment.class, fromMore);
        } else if (id == R.id.nav_statistics) {
            showMoreScreen(AppUtils.isTablet() ? StatisticsTabletFragment.class : StatisticsFragment.class, fromMore);
        } else if (id == R.id.nav_bookclub) {
            showMoreScreen(BookClubFragment.class, fromMore);
        } else if (id == R.id.nav_help) {
            showMoreScreen(HelpFragment.class, fromMore);
        } else if (id == R.id.settings) {
            showMoreScreen(SettingsFragment.class, fromMore);
        } else if (id == R.id.nav_purchase_suggestion) {
            showMoreScreen(SuggestPurchaseViewFragment.class, fromMore);
        } else if (id == R.id.nav_recommended) {
            showMoreScreen(RecommendedFragment.class, fromMore);
        } else if (id == R.id.nav_introduction) {
            openIntroduction();
        } else if (id == R.id.account || id == R.id.circle_user_logo || id == R.id.user_name) {
            showMoreScreen(LogOutViewFragment.class, fromMore);
        } else if (id == R.id.nav_on_boarding) {
            openOnBoarding(ON_BOARDING_FROM_MENU);
        } else if (id == R.id.nav_notification) {
            showMoreScreen(NotificationFragment.class, fromMore);
        } else if (id == R.id.nav_gamification) {
            showMoreScreen(GamificationFragment.class, fromMore);
        } else if (id == R.id.nav_challenges) {
            showMoreScreen(AppUtils.isTablet() ? ChallengesDashboardTabletFragment.class
                    : ChallengesDashboardFragment.class, fromMore);
        }
    }

    /**
     * The screen shown in view_container, or null before the first one.
     */
    private Fragment currentScreen() {
        return currentTag != null ? getSupportFragmentManager().findFragmentByTag(currentTag) : null;
    }

    /**
     * The shown screen when it is a pane; otherwise the catalogue, which is shown first. Records
     * and searches open inside it.
     */
    private SecondaryPaneFragment paneForRecords(boolean forceCatalogue) {
        final Fragment current = currentScreen();
        if (!forceCatalogue && current instanceof SecondaryPaneFragment) {
            return (SecondaryPaneFragment) current;
        }
        openTab(TAB_CATALOG);
        final Fragment catalogue = currentScreen();
        return catalogue instanceof SecondaryPaneFragment ? (SecondaryPaneFragment) catalogue : null;
    }

    /**
     * Runs the action once the fragment has its view: at once when it already has one, otherwise
     * when the view is created (a screen added while the activity is not started yet).
     */
    private void whenViewReady(final Fragment fragment, final Runnable action) {
        if (fragment == null) {
            return;
        }
        if (fragment.getView() != null) {
            action.run();
            return;
        }
        fragment.getViewLifecycleOwnerLiveData().observe(this, new Observer<LifecycleOwner>() {
            @Override
            public void onChanged(LifecycleOwner owner) {
                if (owner != null) {
                    fragment.getViewLifecycleOwnerLiveData().removeObserver(this);
                    action.run();
                }
            }
        });
    }

    /**
     * The fragment with that tag when it is added here and has its view, or null.
     */
    private <T extends Fragment> T loadedScreen(Class<T> type) {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(type.getName());
        return type.isInstance(fragment) && fragment.getView() != null ? type.cast(fragment) : null;
    }

    private void refreshCatalogue() {
        final CatalogFragment catalogue = loadedScreen(CatalogFragment.class);
        if (catalogue != null) {
            catalogue.refreshCatalog();
        }
    }

    private void refreshBookshelf() {
        final LibraryFragment bookshelf = loadedScreen(LibraryFragment.class);
        if (bookshelf != null) {
            bookshelf.getPresenter().refresh();
        }
    }

    private void reloadLoans() {
        final LibraryFragment bookshelf = loadedScreen(LibraryFragment.class);
        if (bookshelf != null) {
            bookshelf.getPresenter().loadActiveLoans();
        }
    }

    private void onBookError(String recordId) {
        final LibraryFragment bookshelf = loadedScreen(LibraryFragment.class);
        if (bookshelf != null && recordId != null) {
            bookshelf.onFileError(recordId);
        }
    }

    private void refreshSuggestions() {
        final SuggestPurchaseViewFragment suggestions = loadedScreen(SuggestPurchaseViewFragment.class);
        if (suggestions != null) {
            suggestions.refreshSuggestions();
        }
    }

    /**
     * Recreating the More menu's view runs its item visibility rules again with the current
     * configuration.
     */
    private void refreshMoreMenu() {
        final MoreFragment more = loadedScreen(MoreFragment.class);
        if (more != null) {
            getSupportFragmentManager().beginTransaction().detach(more).attach(more).commitNowAllowingStateLoss();
        }
    }

    private void refreshUserHeader() {
        final MoreFragment more = loadedScreen(MoreFragment.class);
        if (more != null) {
            more.refreshContent();
        }
    }

    /**
     * Reloads the user photo from the server state in the More header and on the account screen.
     */
    private void refreshUserPhoto() {
        refreshUserHeader();
        final LogOutViewFragment account = loadedScreen(LogOutViewFragment.class);
        if (account != null) {
            account.loadUserPhoto();
        }
    }

    /**
     * Shows the photo just written to the local picture file, before its upload ends.
     */
    private void showLocalUserPhoto() {
        refreshUserHeader();
        final LogOutViewFragment account = loadedScreen(LogOutViewFragment.class);
        if (account != null) {
            account.resetUserPhoto();
        }
    }

    private void openIntroduction() {
        startActivity(new Intent(this, IntroductionActivity.class));
        overridePendingTransition(0, 0);
    }

    private void openOnBoarding(int whoOpens) {
        final Intent intent = new Intent(this, OnBoardingActivity.class);
        // OnBoardingActivity sends this value back and needs the extras to exist.
        intent.putExtra("who_open_activity", whoOpens);
        startActivityForResult(intent, REQUEST_ON_BOARDING);
    }

    /**
     * The loan information screen of a bookshelf title.
     */
    private void openLoanInformation(String recordId) {
        final Intent intent = new Intent(this, LibraryInformationBookActivity.class);
        intent.putExtra("bundler_record_id", recordId);
        startActivity(intent);
    }

    /**
     * The session ends here: the presenter's restart wipes the local data and replays the start,
     * which, with nobody logged in, opens the login screen. A message is shown first when there is
     * one.
     */
    private void logOutWithMessage(String message) {
        if (message == null || message.isEmpty()) {
            presenter.restart();
        } else {
            showMessageDialogOnUi(getString(R.string.STRING_ERROR), message, R.string.REUSABLE_KEY_ACCEPT,
                    (dialog, which) -> {
                        dialog.dismiss();
                        presenter.restart();
                    });
        }
    }

    /**
     * Presenter callbacks may arrive on a worker thread; the views change on the UI thread. Nothing
     * runs once the activity is closing.
     */
    private void onUi(Runnable action) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> {
            if (!isFinishing()) {
                action.run();
            }
        });
    }

    // ==================== CALLS FROM SCREENS HOSTED HERE ====================

    /**
     * The challenge creation screen calls this before it closes, so the dashboard lists the new
     * challenge.
     */
    public void refreshChallengesDashboard() {
        final ChallengesDashboardFragment dashboard = loadedScreen(ChallengesDashboardFragment.class);
        if (dashboard != null) {
            dashboard.refreshChildren();
        }
        final ChallengesDashboardTabletFragment tabletDashboard = loadedScreen(ChallengesDashboardTabletFragment.class);
        if (tabletDashboard != null) {
            tabletDashboard.refreshData();
        }
    }

    /**
     * Tablets: the search filters open in the side pane at the end. closeFilterDrawer closes it.
     */
    public void showSearchFilter(Fragment fragment) {
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.filterContainer, fragment, fragment.getClass().getName())
                    .commitNowAllowingStateLoss();
        }
        drawerLayout.openDrawer(GravityCompat.END);
    }

    /**
     * Phones: the fragment covers the whole window, toolbar and tabs included, until
     * hideFromFullScreen.
     */
    public void showInFullScreen(Fragment fragment) {
        AppUtils.hideKeyboard();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.replace(R.id.main_fullscreen_container, fragment, fragment.getClass().getName());
        }
        transaction.commitNowAllowingStateLoss();
        fullScreenContainer.setVisibility(View.VISIBLE);
        fullScreenContainer.bringToFront();
    }

    /**
     * The fragment is removed, so isVisible is false afterwards and the next showInFullScreen adds
     * it again.
     */
    public void hideFromFullScreen(Fragment fragment) {
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
        fullScreenContainer.setVisibility(View.GONE);
    }

    /**
     * Back over the full-screen filters closes one of their levels; anything else there is
     * removed.
     */
    private void closeFullScreen() {
        final Fragment shown = getSupportFragmentManager().findFragmentById(R.id.main_fullscreen_container);
        if (shown instanceof SearchResultFilterListFragment
                && ((SearchResultFilterListFragment) shown).handleBack()) {
            return;
        }
        if (shown != null) {
            hideFromFullScreen(shown);
        } else {
            fullScreenContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMenuItemClicked(boolean clicked) {
        menuItemClicked = clicked;
    }

    /**
     * Hiding closes the search filters, in the side pane or full screen. Showing needs nothing:
     * the filters open on request.
     */
    @Override
    public void setSecondaryPaneVisible(boolean visible) {
        if (!visible) {
            closeFilterDrawer();
            final Fragment shown = getSupportFragmentManager().findFragmentById(R.id.main_fullscreen_container);
            if (shown != null) {
                hideFromFullScreen(shown);
            }
        }
    }

    /**
     * Restarts on the settings screen, where the language is chosen, instead of BaseActivity's
     * restart without an action. The new task replaces this one so the language applies to every
     * screen.
     */
    @Override
    public void saveLanguageAndRestart(String language) {
        AppPreferences.getInstance().setLanguageCode(language);
        final Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(ACTION_LOAD_VIEW_BY_MENU_ID);
        intent.putExtra("bundle_menu_item_id", R.id.settings);
        intent.putExtra("bundle_need_refresh", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    // ==================== PICTURE CHOOSER (showPhotoChooser) ====================

    @Override
    public void onGalleryChosen() {
        new PictureLauncher(this, "action.picture.view.from.gallery").launch();
    }

    @Override
    public void onPictureChosen() {
        new PictureLauncher(this, "action.picture.view.from.camera").launch();
    }

    @Override
    public void onDeleteChosen() {
        presenter.deleteUserPicture();
    }

    // ==================== MAINVIEW ====================

    /**
     * Called when a login ends (onLoggedIn): the More header shows the user who is now logged
     * in. The rooted-device check itself is BaseActivity's, on every resume.
     */
    @Override
    public void refreshMoreHeader() {
        onUi(this::refreshUserHeader);
    }

    /**
     * The session and its search filters are loaded (onReady): the More menu follows the new
     * configuration.
     */
    @Override
    public void refreshMoreMenuForSession() {
        onUi(this::refreshMoreMenu);
    }

    /**
     * The catalogue is showing at its first level: the toolbar carries the library logo.
     */
    @Override
    public void showLibraryLogo() {
        onUi(() -> {
            toolbar.setLogo(R.drawable.ic_app_logo);
            toolbar.setLogoDescription(getString(R.string.app_name_branding));
        });
    }

    /**
     * The catalogue is hidden or covered (a record is opening): the logo goes.
     */
    @Override
    public void hideLibraryLogo() {
        onUi(() -> toolbar.setLogo(null));
    }

    /**
     * A menu item intent asked for a fresh bookshelf: its loans are loaded again.
     */
    @Override
    public void reloadBookshelfLoans() {
        onUi(this::reloadLoans);
    }

    /**
     * The presenter has just stored the intro page it found due: the intro page opens.
     */
    @Override
    public void showAppIntro() {
        onUi(this::openIntroduction);
    }

    /**
     * The user photo was tapped: a dialog offers the gallery, the camera and, when there is a
     * photo, deleting it.
     */
    @Override
    public void showPhotoChooser() {
        onUi(() -> new TakePictureCustomAlertDialogBuilder(this, this).show());
    }

    /**
     * A photo delete or upload ended: the photos shown are loaded again.
     */
    @Override
    public void reloadUserPhoto() {
        onUi(this::refreshUserPhoto);
    }

    /**
     * A login has ended and a fresh session starts: the lists already loaded are requested again.
     */
    @Override
    public void reloadLists() {
        onUi(() -> {
            refreshCatalogue();
            reloadLoans();
            final FavoritesFragment favorites = loadedScreen(FavoritesFragment.class);
            if (favorites != null) {
                favorites.refreshList();
            }
        });
    }

    /**
     * The book club token request ended: the book club page loads with it if it was waiting.
     */
    @Override
    public void loadBookClubPage() {
        onUi(() -> {
            final BookClubFragment bookClub = loadedScreen(BookClubFragment.class);
            if (bookClub != null) {
                bookClub.loadPage();
            }
        });
    }

    /**
     * The user must log in (nobody logged in, forced login at opening, SSO at opening, a finished
     * login step): the login screen replaces this task. LoginActivity comes back with
     * "action_user_logged".
     */
    @Override
    public void openLogin() {
        onUi(() -> {
            final Intent login = new Intent(this, LoginActivity.class);
            login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(login);
            overridePendingTransition(0, 0);
            finish();
        });
    }

    /**
     * A logged-in user's start found loans and no pending link: the bookshelf shows. Screens that
     * borrowed a title call it to show the bookshelf too.
     */
    @Override
    public void showBookshelf() {
        onUi(() -> openTab(TAB_BOOKSHELF));
    }

    /**
     * The catalogue shows (a user without loans, or a link opened before logging in). A record id
     * kept by such a link opens now and is cleared.
     */
    @Override
    public void showCatalogue() {
        onUi(() -> {
            openTab(TAB_CATALOG);
            final String pendingRecordId = AppPreferences.getInstance().getPendingNavigationResource();
            if (pendingRecordId != null && !pendingRecordId.isEmpty()) {
                AppPreferences.getInstance().setPendingNavigationResource("");
                showRecordByKey(pendingRecordId, RegisterScreenType.EXTERNAL_REQUEST);
            }
        });
    }

    /**
     * The account screen's Back: the More menu shows again.
     */
    @Override
    public void showHome() {
        onUi(() -> openTab(TAB_MORE));
    }

    /**
     * A notification was tapped: holds and expiry notices open their lists, the others the
     * notification inbox. The action is read from the intent being handled.
     */
    @Override
    public void reloadScreen() {
        onUi(() -> {
            final String action = getIntent() != null ? getIntent().getAction() : null;
            if (NotificationType.NOTIFICATION_HOLD.getKey().equalsIgnoreCase(action)) {
                showMoreScreen(HoldsFragment.class, false);
            } else if (NotificationType.NOTIFICATION_EXPIRED.getKey().equalsIgnoreCase(action)) {
                openTab(TAB_BOOKSHELF);
            } else {
                showMoreScreen(NotificationFragment.class, false);
            }
        });
    }

    /**
     * USER_SCREENS comes from the bookshelf's information item and opens the loan information
     * screen. Any other type opens the record in the shown pane; an external link opens it in the
     * catalogue.
     */
    @Override
    public void showRecordByKey(String idRecord, RegisterScreenType type) {
        if (idRecord == null || idRecord.isEmpty()) {
            return;
        }
        onUi(() -> {
            if (type == RegisterScreenType.USER_SCREENS) {
                openLoanInformation(idRecord);
                return;
            }
            final SecondaryPaneFragment pane = paneForRecords(type == RegisterScreenType.EXTERNAL_REQUEST);
            if (pane != null) {
                whenViewReady(pane, () -> pane.showRecordById(idRecord, type));
            }
        });
    }

    /**
     * The presenter passes the tutors once loaded. Without any, the dialog asking for a tutor's
     * e-mail shows.
     */
    @Override
    public void showTutorDialogIfNone(List<TutorInfo> tutorInfoList) {
        onUi(() -> {
            final TutorsDialogFragment dialog = TutorsDialogFragment.getInstance();
            if ((tutorInfoList == null || tutorInfoList.isEmpty()) && !dialog.isAdded()) {
                dialog.show(getSupportFragmentManager(), TutorsDialogFragment.class.getName());
            }
        });
    }

    /**
     * A Findaway audiobook on the bookshelf opens in its player; its stored loan is found by the
     * audiobook id.
     */
    @Override
    public void showFindawayBook(FindawayResources findawayResources) {
        onUi(() -> {
            if (findawayResources != null && findawayResources.getAudiobook() != null) {
                new FindawayIntent(this, findawayResources.getAudiobook().id).launch();
            }
        });
    }

    /**
     * A direct download, or an EPUB, was borrowed: the bookshelf shows and the title downloads and
     * opens there.
     */
    @Override
    public void showRecord(Record record) {
        onUi(() -> {
            openTab(TAB_BOOKSHELF);
            final Fragment bookshelf = currentScreen();
            if (bookshelf instanceof LibraryFragment) {
                whenViewReady(bookshelf, () -> ((LibraryFragment) bookshelf).getPresenter().addLoanFromRecord(record));
            }
        });
    }

    /**
     * A record from a list (holds, favourites, history) opens in the shown pane with its actions.
     */
    @Override
    public void showRecordWithActions(Record record, RegisterScreenType type) {
        onUi(() -> {
            final SecondaryPaneFragment pane = paneForRecords(false);
            if (pane != null) {
                whenViewReady(pane, () -> pane.showRecords(record, type));
            }
        });
    }

    /**
     * A hold was placed: the holds list shows.
     */
    @Override
    public void showBookmarks() {
        onUi(() -> showMoreScreen(HoldsFragment.class, false));
    }

    /**
     * Closes the search filter pane. Returns true when it was open and is now closing, false when
     * it was already closed.
     */
    @Override
    public boolean closeFilterDrawer() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        }
        return false;
    }

    /**
     * The session started or a setting that changes the menu was saved: the More menu's items
     * follow the configuration again.
     */
    @Override
    public void refreshMoreMenuItems() {
        onUi(this::refreshMoreMenu);
    }

    /**
     * A logout link ("//logout", the end of a logout in the browser) arrived: the session ends
     * here too.
     */
    @Override
    public void logOutFromLink() {
        onUi(() -> logOutWithMessage(null));
    }

    /**
     * The main screen is wanted (each start of a logged-in patron, a fresh login or not): the
     * toolbar and the tab bar show, and the share-the-app prompt shows when it is due.
     */
    @Override
    public void showMainScreen() {
        onUi(() -> {
            mainAppbar.setVisibility(View.VISIBLE);
            bottomNavigation.setVisibility(View.VISIBLE);
            if (rateApp) {
                ShareAppManager.showShareIfDue(this);
            }
        });
    }

    /**
     * This device was unlinked from the account: the session ends.
     */
    @Override
    public void logOutUnlinkedDevice() {
        onUi(() -> logOutWithMessage(null));
    }

    @Override
    public void showProfile() {
        onUi(() -> showMoreScreen(LogOutViewFragment.class, false));
    }

    /**
     * A login deferred for lack of network could not go on: the indicator stops and the bookshelf,
     * which works offline, shows.
     */
    @Override
    public void showBookshelfOffline() {
        onUi(() -> {
            setRefreshing(false);
            openTab(TAB_BOOKSHELF);
        });
    }

    /**
     * Pair actions of a record (its series, a subject) search that value in the shown pane.
     * subject is the quoted value and facet the filter it belongs to.
     */
    @Override
    public void searchByFacet(String subject, String facet) {
        onUi(() -> {
            final SecondaryPaneFragment pane = paneForRecords(false);
            if (pane != null) {
                // A new search: the results screen must not adopt the pane's last result.
                if (pane instanceof SearchView) {
                    ((SearchView) pane).clearSearchResult();
                }
                whenViewReady(pane, () -> pane.showSearchResults(subject, facet));
            }
        });
    }

    /**
     * The device limit was reached at login: after the message, the screen to deactivate another
     * device opens with the activations.
     */
    @Override
    public void showDeviceLimitReached(List<DeviceInfo> deviceInfoList) {
        postMessageDialog(getString(R.string.DEVICES_ERROR_MAX_DEVICES), (dialog, which) -> {
            dialog.dismiss();
            new DeactivateNavigator(this, new com.google.gson.Gson().toJson(deviceInfoList)).start();
        });
    }

    /**
     * Another downloadable format was borrowed: the bookshelf shows with its loans loaded again,
     * without opening the title.
     */
    @Override
    public void showRecordSummary(Record record) {
        onUi(() -> {
            openTab(TAB_BOOKSHELF);
            final Fragment bookshelf = currentScreen();
            if (bookshelf instanceof LibraryFragment) {
                whenViewReady(bookshelf, () -> ((LibraryFragment) bookshelf).getPresenter().loadActiveLoans());
            }
        });
    }

    /**
     * Screens with their own header (a record, recommendations) flatten the toolbar while they
     * show; the others give it back its shadow.
     */
    @Override
    public void setLoading(boolean state) {
        onUi(() -> {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setElevation(state ? 0.0F : 8.0F);
            }
        });
    }

    /**
     * The indicator under the toolbar shows while a login waits for the network.
     */
    @Override
    public void setRefreshing(boolean state) {
        refreshing = state;
        onUi(() -> refreshIndicator.setVisibility(state ? View.VISIBLE : View.GONE));
    }

    /**
     * The presenter asks for the interests questionnaire; who is sent back in its result.
     */
    @Override
    public void showOnBoarding(int whoOpens) {
        onUi(() -> openOnBoarding(whoOpens));
    }

    /**
     * Menu item intents end here, from More, the players and the presenter.
     */
    @Override
    public void showTab(int id) {
        onUi(() -> routeMenuItem(id));
    }

    /**
     * An information book intent carries a record id: the loan information screen opens for it.
     */
    @Override
    public void showLoanInformation(String recordId) {
        if (recordId == null || recordId.isEmpty()) {
            return;
        }
        onUi(() -> openLoanInformation(recordId));
    }

    /**
     * A file notification carries the file's address, which opens outside the app.
     */
    @Override
    public void showUrl(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        onUi(() -> new WebViewerIntent(url).launch());
    }

    /**
     * A catalogue banner's link opens outside the app.
     */
    @Override
    public void openBannerUrl(String url) {
        showUrl(url);
    }

    /**
     * Forced logout ("action_user_logout"): the message, when there is one, then the login
     * screen.
     */
    @Override
    public void showWarning(String string) {
        onUi(() -> logOutWithMessage(string));
    }

    /**
     * The server refused the session token ("action_user_error_token"): as showWarning.
     */
    @Override
    public void showInfo(String info) {
        onUi(() -> logOutWithMessage(info));
    }

    /**
     * An audiobook loan was returned or deleted from the bookshelf (the argument is its id): the
     * audio player service stops, so nothing keeps playing it.
     */
    @Override
    public void stopAudioPlayer(String loanId) {
        onUi(() -> stopService(new Intent(this, MediaPlayerService.class)));
    }

    @Override
    public void onUserProfileClicked() {
        AnalyticsTracker.getInstance().logEvent("more_button_user_profile");
    }

    /**
     * The More menu has its own header, so the toolbar hides while it shows.
     */
    @Override
    public void applyMoreState() {
        onUi(this::hideToolbarIfShown);
    }

    @Override
    public void clearMoreState() {
        onUi(this::showToolbarIfHidden);
    }

    // Nothing in the code says what the host does when the book club page shows or hides.
    @Override
    public void onShown() {
    }

    @Override
    public void onHidden() {
    }
}
