/*
 * Drives the main screen by turning incoming intents, lifecycle calls and login, token and session
 * callbacks into view actions. Launch intents choose between the login screen and startSession.
 * startSession checks the stored refresh token and either runs the full login or loads the
 * configuration and then calls onLoggedIn. onLoggedIn loads the user session, a chain that ends in
 * onReady and, when tutors are enabled, in onTutorsLoaded. otkRequested stops startSession from
 * running twice until onResume resets it. loginPending carries the offline SSO case from
 * handleIntent to onSsoError, onTokenRefreshFailed and onLoggedIn.
 */
package velvitro.reader.main.presenter;

import android.content.Intent;
import android.os.Bundle;

import es.velvitro.nswales.R;

import timber.log.Timber;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import velvitro.reader.base.view.App;
import velvitro.reader.bookClub.model.BookClubContract;
import velvitro.reader.bookClub.model.BookClubModel;
import velvitro.reader.libraryInformationBook.view.actions.InformationBookActions;
import velvitro.reader.library.model.LibraryModelImpl;
import velvitro.reader.logIn.model.LoginInteractImpl;
import velvitro.reader.logIn.model.LoginInteractor;
import velvitro.reader.logIn.model.models.Token;
import velvitro.reader.logIn.model.network.dto.DeviceInfo;
import velvitro.reader.logOut.model.LogOutModelImpl;
import velvitro.reader.main.model.MainContract;
import velvitro.reader.main.model.MainModel;
import velvitro.reader.main.model.filter.SearchFilters;
import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.main.view.MainView;
import velvitro.reader.notification.model.NotificationType;
import velvitro.reader.picture.model.PictureContract;
import velvitro.reader.picture.model.PictureModel;
import velvitro.reader.picture.model.network.dto.TutorInfo;
import velvitro.reader.picture.model.network.dto.UserProfile;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.settings.model.ReaderSettings;
import velvitro.reader.utils.AppDirectories;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.analytics.CrashReporter;
import velvitro.reader.utils.network.CookieHelper;

public class MainPresenter implements LoginInteractor.LoginCallback,
        LoginInteractor.LoginStepCallback,
        MainContract.MainActions,
        MainContract.PicturesCallback {

    /**
     * Twenty minutes in milliseconds: 20 × 60 × 1000 = 1,200,000.
     */
    private static int sessionTimeoutMs = 20 * 60 * 1000;

    private final MainView view;
    private final MainModel mainModel;
    private final LoginInteractImpl loginInteractor;
    private final LogOutModelImpl logOutInteractor;
    private final BookClubModel bookClubInteractor;
    private final LibraryModelImpl libraryInteractor;
    private final ReaderSettings settingsInteractor;
    private final PictureModel pictureInteractor;
    private boolean forceLoginAtOpening;
    /**
     * The constructor overwrites this true initializer with R.bool.needSSOLoginAtOpening, just as
     * it sets forceLoginAtOpening from its own resource.
     */
    private boolean needSsoLoginAtOpening = true;
    /**
     * Guards startSession so the session check runs once. onResume resets it when credentials are
     * stored, so each resume checks the session again.
     */
    private boolean otkRequested = false;
    /**
     * Set when SSO is enabled but there is no network. While it is set, onSsoError and onTokenRefreshFailed
     * show the bookshelf offline and onLoggedIn skips reloadLists. onLoggedIn clears it.
     */
    private boolean loginPending = false;
    private boolean userLogged;

    public MainPresenter(final MainView view) {
        this.view = view;
        mainModel = new MainModel();
        loginInteractor = new LoginInteractImpl();
        logOutInteractor = new LogOutModelImpl();
        bookClubInteractor = new BookClubModel();
        libraryInteractor = new LibraryModelImpl();
        settingsInteractor = new ReaderSettings();
        pictureInteractor = new PictureModel();
        forceLoginAtOpening = App.getAppContext().getResources().getBoolean(R.bool.forceLoginAtOpening);
        needSsoLoginAtOpening = App.getAppContext().getResources().getBoolean(R.bool.needSSOLoginAtOpening);
    }

    /**
     * Clearing the token first, when SSO login is needed at opening, means the session check
     * starts without the old service token or cookies.
     */
    public void startSession() {
        if (!otkRequested) {
            otkRequested = true;
            if (needSsoLoginAtOpening) {
                mainModel.clearToken();
            }
            checkSession();
        }
    }

    /**
     * Data is cleared before the new ACTION_MAIN intent is handled. That intent has no launcher
     * category, so the forceLoginAtOpening shortcut is skipped and the result depends on
     * isLoggedIn.
     */
    public void restart() {
        App.clearAllData();
        handleIntent(new Intent(Intent.ACTION_MAIN));
    }

    @Override
    public void onLoginUrl(String loginUrl) {
        // empty;
    }

    /**
     * Without a refresh token the full login flow starts. With one, onLoggedIn runs only if
     * the configuration loads; a load error leads to nothing further.
     */
    private void checkSession() {
        Token refreshToken = AppPreferences.getInstance().getRefreshToken();
        if (refreshToken == null) {
            // With no refresh token, the full login runs with this presenter as its callback.
            loginInteractor.login(this);
        } else {
            mainModel.loadConfiguration(new MainContract.ResultCallback() {
                @Override
                public void onSuccess(AppConfig config) {
                    onLoggedIn();
                }

                @Override
                public void onError(final String message) {
                    // empty;
                }
            });
        }
    }

    /**
     * Skipped when the configuration has an empty book club URL. Otherwise loadBookClubPage runs whether
     * the token request succeeds or fails.
     */
    public void syncBookClub() {
        if (!AppPreferences.getInstance().getConfigurationResponse().getBookClubUrl().isEmpty()) {
            bookClubInteractor.setBaseUrl(AppPreferences.getInstance().getConfigurationResponse().getBookClubUrl());
            bookClubInteractor.requestToken(new BookClubContract.TokenCallback() {
                @Override
                public void onError(final String message) {
                    view.loadBookClubPage();
                }

                @Override
                public void onSuccess() {
                    view.loadBookClubPage();
                }
            });
        }
    }

    /**
     * The session check and book club sync need stored credentials. Preferences are synced on
     * every resume, whether or not the user is logged in.
     */
    public void onResume() {
        if (mainModel.isLoggedIn()) {
            otkRequested = false;
            startSession();
            syncBookClub();
        }
        settingsInteractor.syncPreferences();
    }

    public void handleIntent(final Intent intent) {
        // Intents without an action are ignored. Notification actions are handled first and end
        // processing here.
        if (intent != null && intent.getAction() != null) {
            CrashReporter.logMessage("MainNotifyIntent", intent.getAction());
            if (handleNotification(intent)) {
                return;
            }

            // A completed login shows the main screen and menu, then runs the same post-login
            // steps as a restored session.
            if (intent.getAction().equalsIgnoreCase("action_user_logged")) {
                userLogged = true;
                view.showMainScreen();
                showMenu();
                onLoggedIn();
            } else if (intent.getAction().equalsIgnoreCase("action_load_view_by_menu_id")) {
                view.showMainScreen();
                // A missing extra gives -1, which is passed to showTab unchanged.
                final int menuId = intent.getIntExtra("bundle_menu_item_id", -1);
                view.showTab(menuId);
            } else if (intent.getAction().equalsIgnoreCase("action_settings_language")) {
                view.showMainScreen();
                showMenu();
                view.saveLanguageAndRestart(AppPreferences.getInstance().getLanguageCode());
            } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_MAIN)
                    || intent.getAction().equalsIgnoreCase(Intent.ACTION_VIEW)) {
                // The launcher shortcut applies only when forceLoginAtOpening is set, and it opens
                // login before any credential or session check.
                if (intent.getCategories() != null
                        && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)
                        && forceLoginAtOpening) {
                    view.openLogin();
                    return;
                }

                if (mainModel.isLoggedIn()) {
                    view.showMainScreen();
                    showMenu();
                    // With SSO on, deep-link data on the intent is not handled here; only the
                    // non-SSO branch below calls handleDeepLink.
                    if (loginInteractor.isSsoEnabled()) {
                        if (CookieHelper.isNetworkAvailable()) {

                            // When SSO login is needed at opening, the login screen opens instead
                            // of a session check.
                            if (needSsoLoginAtOpening) {
                                view.openLogin();
                            } else {
                                startSession();
                                view.refreshMoreMenuItems();
                            }

                        } else {
                            // Offline: the login is deferred and the refresh indicator stays on
                            // until onLoggedIn turns it off.
                            loginPending = true;
                            view.setRefreshing(true);
                        }
                    } else {
                        startSession();
                        if (intent.getData() != null) {
                            handleDeepLink(intent);
                        }
                    }
                } else {
                    view.openLogin();
                }
            }
        }
    }

    /**
     * The catalogue is shown when the library is empty or an id stored by handleDeepLink is still
     * waiting; otherwise the bookshelf.
     */
    private void showMenu() {
        if (libraryInteractor.getBooks().isEmpty() || !AppPreferences.getInstance().getPendingNavigationResource().isEmpty()) {
            view.showCatalogue();
        } else {
            view.showBookshelf();
        }
    }

    /**
     * Unlike handleIntent, this reads the action without a null check, so every intent that
     * reaches here must carry one.
     */
    public void onNewIntent(final Intent intent) {
        CrashReporter.logMessage("MainNotifyNewIntent", intent.getAction());
        if (handleNotification(intent)) {
            return;
        }

        Bundle bundler;
        if (intent.getAction().equalsIgnoreCase(InformationBookActions.ACTION_PREFIX)) {
            bundler = intent.getExtras();
            // The loan information opens only when the record id key is present; a null value
            // falls back to an empty string.
            if (bundler != null && bundler.containsKey("bundler_record_id")) {
                view.showLoanInformation(
                        bundler.getString("bundler_record_id", ""));
            }
        } else if (intent.getAction().equalsIgnoreCase("action_load_view_by_menu_id")) {
            final int menuId = intent.getIntExtra("bundle_menu_item_id", -1);
            view.showTab(menuId);
            final boolean refreshScreen = intent.getBooleanExtra("bundle_refresh_library", false);
            if (refreshScreen) {
                view.reloadBookshelfLoans();
            }
        } else if (intent
                .getAction()
                .equalsIgnoreCase("action_rquest_download_record")) {
            Record record =
                    intent.getParcelableExtra("bundler_record");
            boolean recordIsEpub = intent.getBooleanExtra("bundle_record_is_epub", false);
            // Free records open directly. Downloadable ones open directly only if they are EPUB,
            // and otherwise as a summary. Any other record gets no view call.
            if (record.getLibraryIdFromLabel().isFree()) {
                view.showRecord(record);
            } else if (record.getLibraryIdFromLabel().isDownloadable()) {
                if (recordIsEpub) {
                    view.showRecord(record);
                } else {
                    view.showRecordSummary(record);
                }
            }
        } else if (intent.getAction().equalsIgnoreCase("action_user_logout")) {
            // Logout and token-error intents read the same message extra; the first shows it as a
            // warning, the second as info.
            view.showWarning(intent.getStringExtra("deactivate_user_internt_message"));
        } else if (intent.getAction().equalsIgnoreCase("action_user_error_token")) {
            view.showInfo(intent.getStringExtra("deactivate_user_internt_message"));
        } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_MAIN)
                || intent.getAction().equalsIgnoreCase(Intent.ACTION_VIEW)) {
            if (intent.getData() != null) {
                handleDeepLink(intent);
            }
        } else if (intent.getAction().equalsIgnoreCase("action_return_background")) {
            // Returning from the background runs the full login directly, without checkSession's
            // refresh-token test.
            loginInteractor.login(this);
        }
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // no-op
    }

    /**
     * The presenter is passed as MainActions, so MainModel calls onReady only after the session
     * and the search filters have both loaded. A session error never reaches onReady.
     */
    public void loadUserSession(final String localeCode) {
        mainModel.loadSession(localeCode, this);
    }

    /**
     * The label on the if lets the last else break out past return true, so unmatched actions fall
     * through to return false. It returns true only when one of the three notification branches
     * ran.
     */
    private boolean handleNotification(final Intent intent) {
        from:
        if (intent.getAction() != null) {
            // The two specific keys are tested before the generic substring check, so the generic
            // branch never catches them.
            if (intent.getAction()
                    .equalsIgnoreCase(NotificationType.NOTIFICATION_UNLINKED.getKey())) {
                AnalyticsTracker
                        .getInstance()
                        .logEvent(
                                "event_notification_open_type_"
                                        + NotificationType.NOTIFICATION_UNLINKED.getValue());
                view.logOutUnlinkedDevice();
            } else if (intent
                    .getAction()
                    .equalsIgnoreCase(
                            NotificationType.NOTIFICATION_DOWNLOAD_FILE.getKey())) {
                String url =
                        intent.getStringExtra("notification_extra");
                view.showUrl(url);
            } else if (intent.getAction().contains("notification")) {
                AnalyticsTracker.getInstance().logEvent("event_notification_open_type_" + intent.getAction());
                view.showMainScreen();
                view.reloadScreen();
            } else {
                break from;
            }

            return true;
        }

        return false;
    }

    private void handleDeepLink(final Intent intent) {
        String url = intent.getDataString() != null ? intent.getDataString() : "";
        // The lookahead forbids any later digit, so the match is the last run of digits: for
        // 'a12b345' the id is 345. An empty data string never matches.
        Pattern pattern = Pattern.compile("(\\d+)(?!.*\\d)");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            final String id = matcher.group();
            if (mainModel.isLoggedIn()) {
                view.showRecordByKey(id, RegisterScreenType.EXTERNAL_REQUEST);
            } else {
                // Logged out: the id is kept for later navigation, and showMenu then shows the
                // catalogue.
                AppPreferences.getInstance().setPendingNavigationResource(id);
            }
        } else if (intent.getData() != null && intent.getData().toString().contains("//logout")) {
            // Reached only when the data has no digits, so a logout link that contains a number is
            // treated as a record id instead.
            view.logOutFromLink();
        }
    }

    @Override
    public void onDeviceUnlinked() {
        view.logOutUnlinkedDevice();
    }

    @Override
    public void onProfilesLoaded(final List<DeviceInfo> devices) {
        view.showDeviceLimitReached(devices);
    }

    @Override
    public void onSsoError(final String message) {
        // Outside the offline deferred state, the error is only logged and the view is not
        // changed.
        Timber.e(message);
        if (loginPending) {
            view.showBookshelfOffline();
        }
    }

    /**
     * With settings sync on, user interests are copied from the configuration and the questionnaire
     * opens instead of the intro page. loginPending is reset last, so the reloadLists check
     * still sees the deferred state.
     */
    @Override
    public void onLoggedIn() {
        Timber.i("------Request OTK Session------");

        if (AppPreferences.getInstance().shouldShowInterestsForm()) {
            AppPreferences.getInstance().setUserInterests(AppPreferences.getInstance().getConfigurationResponse().getUserInterests());
            view.showOnBoarding(1);
        } else {
            showAppIntroIfDue();
        }

        view.refreshMoreMenuItems();
        // Uses the stored language code; the chain started here ends in onReady.
        loadUserSession(AppPreferences.getInstance().getLanguageCode());
        loginInteractor.clearSession();
        if (!loginPending) {
            view.reloadLists();
        }
        view.refreshMoreHeader();
        loginPending = false;
        // Because loginPending was just cleared, this always turns the refresh indicator off.
        view.setRefreshing(loginPending);
    }

    /**
     * Copies the intro-page configuration only when preferences report that the intro page is
     * needed.
     */
    public void showAppIntroIfDue() {
        if (AppPreferences.getInstance().shouldShowAppIntro()) {
            mainModel.saveParams();
            view.showAppIntro();
        }
    }

    @Override
    public void onReady() {
        Timber.i("------Request Params App------");
        AppPreferences.getInstance().getPatronsResponse();
        SearchFilters filter = new SearchFilters();
        // Tutors load only when the search filters report an available user locale. The result
        // arrives in onTutorsLoaded.
        if (filter.isTutorsEnabled()) {
            mainModel.loadTutors(this);
        }
        // The menu refresh runs whether or not tutors are requested.
        view.refreshMoreMenuForSession();
    }

    @Override
    public void onRefresh() {
        // A refresh only repeats the intro check.
        showAppIntroIfDue();
    }

    /**
     * The view reloads the user photo whether the delete succeeds or fails.
     */
    public void deleteUserPicture() {
        pictureInteractor.deletePicture(
                new PictureContract.DeleteCallback() {
                    @Override
                    public void onSuccess() {
                        view.reloadUserPhoto();
                    }

                    @Override
                    public void onError(final String message) {
                        view.reloadUserPhoto();
                    }
                });
    }

    public void uploadUserPicture() {
        // Only an error callback is passed, and it reloads the photo.
        pictureInteractor.uploadPicture(
                AppDirectories.getMySelfPictureFile(),
                new PictureContract.UploadErrorCallback() {
                    @Override
                    public void onError(final String message) {
                        view.reloadUserPhoto();
                    }
                });
    }

    @Override
    public void onTutorsLoaded(final List<TutorInfo> tutors) {
        // The tutors-filled flag is written back through setPatronsResponse before the tutors are
        // shown.
        UserProfile userProfile =
                AppPreferences.getInstance().getPatronsResponse();
        // getPatronsResponse must return a profile here, or setTutorsFilled throws.
        userProfile.setTutorsFilled(true);
        AppPreferences.getInstance().setPatronsResponse(userProfile);
        view.showTutorDialogIfNone(tutors);
    }

    @Override
    public void onTutorsError() {
        // no-op
    }

    @Override
    public void onTokenRefreshFailed() {
        // In the offline deferred state the bookshelf is shown offline; otherwise the user is sent
        // to the login screen.
        if (loginPending) {
            view.showBookshelfOffline();
        } else {
            view.openLogin();
        }
    }

    @Override
    public void onTokenRefreshed(final String accessToken) {
        // A refreshed token logs in again with the stored client library and partner library id,
        // passing the access token along.
        loginInteractor.loginWithToken(
                AppPreferences.getInstance().getClientLibrary(),
                AppPreferences.getInstance().getPartnerLibraryId(),
                accessToken,
                this);
    }
}
