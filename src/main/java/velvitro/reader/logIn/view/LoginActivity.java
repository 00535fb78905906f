/*
 * Runs the login screen: it gathers credentials, library, country and login-option choices and
 * terms acceptance, passes user actions to LoginPresenter, and implements the LoginView callbacks
 * the presenter uses to drive the form. Activation arrives in one of three ways: the form's login
 * button, a deep-link intent whose URI goes to presenter.onActivationUri, or Google sign-in, whose
 * server auth code is turned into the same kind of activation URI. ButterKnife.bind must run
 * before the presenter is created and before any view is touched, because every callback here
 * reads the bound fields. Many view callbacks hop to the UI thread through runOnUiThread or
 * View.post, so the presenter can call them from any thread. The configChanged flag and the
 * registerUrl and googleSignInClient fields are state shared between lifecycle callbacks and click
 * handling.
 */
package velvitro.reader.logIn.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindBool;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.nswales.R;

import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.deactivateDevice.view.navigation.DeactivateNavigator;
import velvitro.reader.information.view.intents.InformationIntent;
import velvitro.reader.introduction.view.IntroductionActivity;
import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.logIn.model.models.LoginFields;
import velvitro.reader.logIn.model.network.dto.DeviceInfo;
import velvitro.reader.logIn.presenter.LoginPresenter;
import velvitro.reader.logIn.presenter.adapters.ArraySpinnerAdapter;
import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.main.model.network.config.AppConfig2;
import velvitro.reader.main.view.intents.UserLoggedLauncher;
import velvitro.reader.main.view.intents.WebViewerIntent;
import velvitro.reader.otk.pagetype.PageType;
import velvitro.reader.recoverPass.view.navigation.RecoverPassNavigator;
import velvitro.reader.signUp.view.dialog.SignUpIntent;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.network.CookieHelper;
import velvitro.reader.utils.widgets.BrandedAlertBuilder;
import velvitro.reader.utils.widgets.CheckBoxTermsAndConditions;
import velvitro.reader.utils.widgets.SpinnerWithTitle;
import velvitro.reader.utils.widgets.TextViewWithTitle;

/**
 * The activity is its own click, focus and editor-action listener, so onClick, onFocusChange and
 * onEditorAction dispatch on the view that fired them.
 */
public class LoginActivity extends BaseActivity implements
        View.OnClickListener, View.OnFocusChangeListener,
        TextView.OnEditorActionListener, LoginView {

    /**
     * When true, the activate button starts Google sign-in instead of the form login, and
     * googleSignInClient is built in onCreate.
     */
    @BindBool(R.bool.hasOauthLoginWithGoogle)
    boolean hasOauthLoginWithGoogle;

    /**
     * Sent as the redirect_url query value when dismissDialog opens the custom logout URL.
     */
    @BindString(R.string.logout_redirect_uri)
    String redirectUri;

    /**
     * Fields set to null here are replaced by ButterKnife.bind in onCreate and must not be read
     * before that call.
     */
    @BindView(R.id.layout_username)
    TextInputLayout inputEdtUserName;

    @BindView(R.id.edtUserName)
    AppCompatEditText edtUserName = null;

    @BindView(R.id.layout_password)
    TextInputLayout inputEdtPassword;

    @BindView(R.id.edtPassword)
    AppCompatEditText edtPassword = null;

    @BindView(R.id.lyUserCredential)
    LinearLayout lyUserCredential;

    /**
     * setLibraryTitle sets this spinner's title, and setupSpinners decides its visibility and
     * whether it is enabled from the country and library counts.
     */
    @BindView(R.id.lstVendorIds)
    SpinnerWithTitle lstLibraryList = null;

    @BindView(R.id.library_name)
    TextViewWithTitle mLibraryName = null;

    @BindView(R.id.lstCountriesIds)
    SpinnerWithTitle lstCountryList = null;

    /**
     * Hidden when its adapter holds at most one entry, when hideUserCredentials runs, or when
     * showUserCredentials runs with hiddenLibraryList set.
     */
    @BindView(R.id.lstPartnerLibrariesIds)
    SpinnerWithTitle lsLoginOptionsList = null;

    /**
     * When this container is GONE, isTermsAccepted reports true without looking at the checkbox.
     */
    @BindView(R.id.container_check_terms)
    View containerCheckTerms = null;

    @BindView(R.id.termsCheckBox)
    CheckBoxTermsAndConditions chkTerms = null;

    @BindView(R.id.btnActivate)
    AppCompatButton btActivate = null;

    @BindView(R.id.register_button)
    AppCompatTextView btRegister = null;

    @BindView(R.id.account_button_about)
    View btAbout = null;

    @BindView(R.id.account_button_privacy)
    View btPrivacy = null;

    @BindView(R.id.forgot_password_button)
    AppCompatButton txForgotPassword = null;

    @BindString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY)
    String mErrorConnectionMessage;

    @BindString(R.string.DEVICES_ERROR_MAX_DEVICES)
    String mMaxDevicesErrorMessage;

    @BindString(R.string.REUSABLE_KEY_GENERIC_ERROR)
    String mErrorUnexpected;

    @BindString(R.string.LOGIN_ERROR_NO_LIBRARY_SELECTED)
    String mErrorNoLibrary;

    /**
     * When true, openInformationPage opens the registration and forgot-password pages from the
     * stored params response in a web viewer.
     */
    @BindBool(R.bool.openUrlRequestOutside)
    boolean openUrlRequest;

    @BindBool(R.bool.hiddenLibraryList)
    boolean hiddenLibraryList;

    /**
     * Shown only when the login fields have extra fields; it chooses which label the user-id field
     * is for.
     */
    @BindView(R.id.lstTypeLogin)
    SpinnerWithTitle lstTypeLogin = null;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.app_logo)
    View appLogo;

    @BindString(R.string.app_name_branding)
    String appName;

    private LoginPresenter presenter;
    /**
     * Set by onConfigurationChanged and cleared by updateLibraryTitleIfNeeded, so the first title
     * update after a configuration change is skipped.
     */
    private boolean configChanged = false;
    /**
     * Stays null until the presenter calls setRegisterUrl. While it is non-null, the register
     * button opens it in a browser instead of the sign-up screen.
     */
    private String registerUrl;

    /**
     * Request code that onActivityResult matches to recognise the Google sign-in result.
     */
    private static final int RC_SIGN_IN = 100;
    /**
     * Built only when hasOauthLoginWithGoogle is true; onClick uses it only under the same flag.
     */
    private GoogleSignInClient googleSignInClient;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        // Gives the logo an accessibility description of "Logo " followed by the branded app name.
        appLogo.setContentDescription("Logo ".concat(appName));
        // Created only after binding, because onLoginFormReady below and the later view callbacks
        // read the bound views.
        presenter = new LoginPresenter(this, this);

        // Opens the teaser page only when a teaser URL is configured and this is the first launch.
        // The first-time flag is marked before the tab opens, so later creations skip it.
        if (!App.getStringResource(R.string.teaserURL).isEmpty()) {
            if (AppPreferences.getInstance().isFirstTime()) {
                AppPreferences.getInstance().markFirstTimeDone();
                overridePendingTransition(0, 0);
                presenter.openCustomTab(App.getStringResource(R.string.teaserURL));
            }
        }

        presenter.onLoginFormReady();
        edtUserName.setOnEditorActionListener(this);
        edtUserName.setOnFocusChangeListener(this);
        edtPassword.setOnEditorActionListener(this);

        // Centres the form on tablets. For example, with screenWidthDp 800 the margin is (800 -
        // 480) / 2 = 160dp on the left, right and bottom, which leaves a 480dp column.
        if (AppUtils.isTablet() && !AppUtils.isChromeOsDevice(this)) {
            int width = getResources().getConfiguration().screenWidthDp;
            int significantWidth = 480;
            int margin = (width - significantWidth) / 2;
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(AppUtils.dpToPx(margin),
                    0, AppUtils.dpToPx(margin),
                    AppUtils.dpToPx(margin));
            scrollView.setLayoutParams(params);
        }

        // Sends the launching intent through onNewIntent, so a deep link that started the activity
        // is handled like one that arrives later.
        if (getIntent() != null) {
            onNewIntent(getIntent());
        }

        if (hasOauthLoginWithGoogle) {
            // Requests email, an ID token and a server auth code with the same client id;
            // handleGoogleSignIn forwards only the server auth code.
            GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(getString(R.string.oauth_client_id))
                    .requestServerAuthCode(getString(R.string.oauth_client_id))
                    .build();
            googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Clears notifications and then updates the library title, which also calls
        // presenter.onViewCreated unless a configuration change just happened.
        super.onPostCreate(savedInstanceState);
        App.cancelNotifications();
        updateLibraryTitleIfNeeded();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every RC_SIGN_IN result, including a cancelled one, shows the loading dialog first; the
        // failure branch of handleGoogleSignIn dismisses it again.
        if (requestCode == RC_SIGN_IN) {
            showLoadingDialog();
            handleGoogleSignIn(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled. On success the OAuth
     * redirect URI with "?code=" plus the auth code appended is parsed and given to
     * presenter.onActivationUri, the same entry point a deep link uses.
     */
    private void handleGoogleSignIn(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String code = "?code=" + account.getServerAuthCode();
            String url = getString(R.string.oauth_redirect_uri);
            Uri uri = Uri.parse(url + code);
            presenter.onActivationUri(uri);
            timber.log.Timber.tag("LOGIN GOOGLE SUCCESS");
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            timber.log.Timber.d(e);
            // Dismisses the loading dialog shown in onActivityResult before reporting wrong
            // credentials.
            dismissProgressDialog();
            showErrorMessage(App.getStringResource(R.string.LOGIN_ERROR_WRONG_CREDENTIALS));
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // Only intents that carry both an action and data are handled. Data equal to the register
        // string resource starts onLoginRequested, and any other URI is treated as an activation
        // link. In both cases the loading dialog is shown first.
        if (intent.getAction() != null) {
            Uri data = intent.getData();

            if (data != null) {
                showLoadingDialog();

                if (data.toString().equals(App.getStringResource(R.string.register))) {
                    presenter.onLoginRequested();
                } else {
                    presenter.onActivationUri(data);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Makes the next updateLibraryTitleIfNeeded call skip setLibraryTitle and reset the flag.
        configChanged = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        timber.log.Timber.tag("onResume");
        // Notifies the presenter on every resume, including the first one after onCreate.
        presenter.onViewResumed();
    }

    @Override
    public void onDestroy() {
        // The progress dialog is dismissed before super.onDestroy, so no dialog stays attached to
        // the closing window.
        dismissProgressDialog();

        super.onDestroy();
    }

    /**
     * Losing the network changes nothing here; only onNetworkRestored refreshes the form.
     */
    @Override
    protected void onNetworkLost() { }

    @Override
    public void onNetworkRestored() {
        // The refresh is moved onto the UI thread. Because configChanged is reset each time, a
        // restore right after a configuration change may skip one refresh.
        runOnUiThread(this::updateLibraryTitleIfNeeded);
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // Next from the username moves focus to the password field, and Done from either field
        // starts login. Returning false lets the keyboard's default handling run as well.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            edtPassword.requestFocus();
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            presenter.onLoginClicked();
        }

        return false;
    }

    @Override
    @OnClick({R.id.termsCheckBox, R.id.btnActivate, R.id.register_button, R.id.account_button_about, R.id.account_button_privacy, R.id.forgot_password_button})
    public void onClick(final View view) {
        // Branches compare against the bound views' ids. A click on the terms checkbox matches no
        // branch and only hides the keyboard.
        final int id = view.getId();

        // With Google OAuth, terms must be accepted before the sign-in intent starts. Otherwise
        // login goes ahead when the username field is visible or a library is selected, and the
        // no-library error is shown if neither holds.
        if (id == btActivate.getId()) {
            if (hasOauthLoginWithGoogle) {
                if (isTermsAccepted()) {
                    startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN);
                } else {
                    showTermsNotAccepted();
                }
            } else {
                if (inputEdtUserName.getVisibility() == View.VISIBLE || presenter.getCurrentLibrary() != null) {
                    presenter.onLoginClicked();
                } else {
                    showErrorMessage(mErrorNoLibrary);
                }
            }
        } else if (id == btAbout.getId()) {
            openInformationPage(PageType.ABOUT);
        } else if (id == btPrivacy.getId()) {
            openInformationPage(PageType.PRIVACY);
        } else if (id == btRegister.getId()) {
            // Non-empty no-sign-up info shows an info dialog. Otherwise a registerUrl from the
            // presenter opens in the browser, and without one the sign-up screen opens for the
            // current library.
            AppConfig config = AppPreferences.getInstance().getConfigurationResponse();

            if (config.getNoSignUpInfo() == null || config.getNoSignUpInfo().toString().isEmpty()) {
                if (registerUrl == null) {
                    openSignUp(presenter.getCurrentLibrary());
                } else {
                    presenter.openBrowserUrl(registerUrl);
                }
            } else {
                postRegisterDialog(config.getNoSignUpInfo());
            }
        } else if (id == txForgotPassword.getId()) {
            openInformationPage(PageType.FORGOT_PASSWORD);
        }

        // Runs after every handled click, including a click on the terms checkbox.
        AppUtils.hideKeyboard();
    }

    private void postRegisterDialog(final AppConfig.NoSignUpInfo info) {
        // Builds the dialog on the UI thread.
        runOnUiThread(() -> showRegisterDialog(info));
    }

    /**
     * The dialog can't be cancelled by back or outside taps. When the info has a link, it offers
     * open-link and cancel buttons; otherwise it offers only Accept.
     */
    private void showRegisterDialog(AppConfig.NoSignUpInfo libInfo) {
        androidx.appcompat.app.AlertDialog.Builder builder = new BrandedAlertBuilder(this)
                .setCancelable(false)
                .setTitle(R.string.STRING_LABEL_REGISTER)
                .setMessage(libInfo.toString());

        if (!libInfo.getLink().isEmpty()) {
            builder.setPositiveButton(R.string.NO_SIGNUP_INFO_PANEL_LINK, (d, i) -> openRegisterLink(libInfo, d, i));
            builder.setNeutralButton(R.string.REUSABLE_KEY_CANCEL, LoginActivity::ignoreDialog);
        } else {
            builder.setPositiveButton(R.string.REUSABLE_KEY_ACCEPT, LoginActivity::dismissAcceptDialog);
        }

        builder.show();
    }

    /**
     * The signature matches DialogInterface.OnClickListener so it can serve as the positive-button
     * lambda; only the info's link is used.
     */
    private static void openRegisterLink(AppConfig.NoSignUpInfo libInfo, final DialogInterface dialog, int id) {
        new WebViewerIntent(libInfo.getLink()).launch();
    }

    /**
     * AlertDialog buttons dismiss the dialog by themselves, so this cancel handler needs no body.
     */
    private static void ignoreDialog(final DialogInterface dialog, int id) { }

    private static void dismissAcceptDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private void openSignUp(ClientLibrary clientLibrary) {
        // With no current library, nothing opens.
        if (clientLibrary != null) {
            new SignUpIntent(this, clientLibrary).launch();
        }
    }

    private void openInformationPage(final PageType type) {
        // With openUrlRequest set and a stored params response, REGISTER and FORGOT_PASSWORD open
        // their URLs in the web viewer. No network shows the connection error, an empty URL shows
        // the generic error, and the method then returns without reaching the fallback below.
        if (openUrlRequest) {
            final AppConfig2 response = AppPreferences.getInstance().getParamsResponse();

            if (response != null) {
                if (type.getNumVal() == PageType.REGISTER.getNumVal()) {
                    if (!CookieHelper.isNetworkAvailable()) {
                        showErrorDialog(mErrorConnectionMessage);
                    } else if (response.getRegistrationUrl().isEmpty()) {
                        showErrorDialog(mErrorUnexpected);
                    } else {
                        new WebViewerIntent(response.getRegistrationUrl()).launch();
                    }

                    return;
                } else if (type.getNumVal() == PageType.FORGOT_PASSWORD.getNumVal()) {
                    if (!CookieHelper.isNetworkAvailable()) {
                        showErrorDialog(mErrorConnectionMessage);
                    } else if (response.getForgotPasswordUrl().isEmpty()) {
                        showErrorDialog(mErrorUnexpected);
                    } else {
                        new WebViewerIntent(response.getForgotPasswordUrl()).launch();
                    }

                    return;
                }
            }
        }

        // Fallback for other page types, or when openUrlRequest is off or no params are stored:
        // forgot-password opens the recover-password flow, and any other type opens the
        // information screen.
        if (type.equals(PageType.FORGOT_PASSWORD)) {
            new RecoverPassNavigator(this).navigate();
        } else {
            new InformationIntent(this, type).start();
        }
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Only the username field has this listener. When it loses focus, every space is removed,
        // so "ana smith" becomes "anasmith".
        if (!hasFocus && v != null) {
            edtUserName.setText(edtUserName.getText().toString().replace(" ", ""));
        }
    }

    @Override
    public void showLoadingDialog() {
        // Only shows a loading dialog with an empty title. dismissLoadingDialog and
        // hideLoginProgress dismiss it.
        showProgressOnUiThread("", getString(R.string.STRING_POPUP_MESSAGE_LOADING));
    }

    @Override
    public void dismissLoadingDialog() {
        dismissProgressDialog();
    }

    @Override
    public void showLoginProgress() {
        // Shows a login-specific title and message; hideLoginProgress and dismissLoadingDialog
        // close it the same way.
        showProgressOnUiThread(getString(R.string.LOGIN_BUTTON),
                getString(R.string.LOGIN_ACCESSING_SESSION));
    }

    @Override
    public void hideLoginProgress() {
        dismissProgressDialog();
    }

    private static void dismissOnAccept(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    @Override
    public void showTermsNotAccepted() {
        // Terms dialog whose single Accept button only closes it.
        postResDialog(R.string.LOGIN_BUTTON, R.string.terms_no_accept,
                R.string.REUSABLE_KEY_ACCEPT, LoginActivity::dismissOnAccept);
    }

    @Override
    public void showErrorDialog(final String error) {
        // Runs on the UI thread and hides any progress dialog first, so the error isn't left
        // behind a spinner.
        runOnUiThread(() -> displayError(error));
    }

    private void displayError(final String error) {
        hideLoginProgress();
        showErrorMessage(error);
    }

    @Override
    public void showMessageDialog(final String message) {
        // The message is shown in a dialog. Its button may open a custom logout URL.
        postMessageDialog(message, (d, i) -> dismissDialog(d, i));
    }

    /**
     * After closing, it opens the configured custom logout URL with "?redirect_url=" plus
     * redirectUri appended, but only when that URL is non-null and non-empty.
     */
    private void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();

        AppConfig appConfigResponse = AppPreferences.getInstance().getConfigurationResponse();

        if(appConfigResponse != null && appConfigResponse.getCustomLogoutUrl() != null && !appConfigResponse.getCustomLogoutUrl().isEmpty()) {
            String url = appConfigResponse.getCustomLogoutUrl().concat("?redirect_url=" + redirectUri);
            presenter.openBrowserUrl(url);
        }
    }

    @Override
    public void showMaxDevicesError() {
        // Closes the loading dialog before the max-devices error is posted.
        dismissLoadingDialog();
        showErrorDialog(mMaxDevicesErrorMessage);
    }

    @Override
    public void postDeviceList(final List<DeviceInfo> deviceList) {
        runOnUiThread(() -> showDeviceList(deviceList));
    }

    /**
     * Hides progress and shows the max-devices message; its button leads to device deactivation
     * with this list.
     */
    private void showDeviceList(final List deviceList) {
        hideLoginProgress();
        postMessageDialog(mMaxDevicesErrorMessage, (d, i) -> openDeactivateDevice(deviceList, d, i));
    }

    private void openDeactivateDevice(List deviceList, DialogInterface dialog, int id) {
        dialog.dismiss();
        // The device list is serialised to JSON with Gson and passed as a string to the
        // deactivation screen.
        final com.google.gson.Gson gson = new com.google.gson.Gson();
        final String deviceInfo = gson.toJson(deviceList);
        new DeactivateNavigator(this, deviceInfo).start();
    }

    private void setForgotPasswordVisible() {
        txForgotPassword.setVisibility(View.VISIBLE);
    }

    @Override
    public void showForgotPasswordLink() {
        // View.post runs the visibility change on the UI thread whichever thread calls this; the
        // other show/hide link methods work the same way.
        txForgotPassword.post(this::setForgotPasswordVisible);
    }

    private void setForgotPasswordHidden() {
        this.txForgotPassword.setVisibility(View.GONE);
    }

    @Override
    public void hideForgotPasswordLink() {
        txForgotPassword.post(this::setForgotPasswordHidden);
    }

    @Override
    public void openIntroduction() {
        // Stores the intro page setting from the saved configuration before IntroductionActivity
        // starts. This activity stays open.
        AppPreferences.getInstance().setAppIntroPageConf(
                AppPreferences.getInstance().getConfigurationResponse().getAppIntroPage());

        final Intent intent = new Intent(this, IntroductionActivity.class);

        try {
            startActivity(intent);
            overridePendingTransition(0, 0);
        } catch (final IllegalStateException e) {
            timber.log.Timber.e(e);
        }
    }

    private void setRegisterVisible() {
        btRegister.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRegisterLink() {
        btRegister.post(this::setRegisterVisible);
    }

    private void setRegisterHidden() {
        btRegister.setVisibility(View.GONE);
    }

    @Override
    public void hideRegisterLink() {
        btRegister.post(this::setRegisterHidden);
    }

    @Override
    public void setUserName(String username) {
        edtUserName.setText(username);
    }

    @Override
    public void setPassword(String password) {
        edtPassword.setText(password);
    }

    @Override
    public void checkTerms() {
        chkTerms.setChecked(true);
    }

    @Override
    public void hideUserCredentials() {
        // Also hides the login-options spinner, which hideCredentialInputs leaves untouched.
        lsLoginOptionsList.setVisibility(View.GONE);
        lyUserCredential.setVisibility(View.GONE);
        inputEdtPassword.setVisibility(View.GONE);
    }

    @Override
    public void hideCredentialInputs() {
        lyUserCredential.setVisibility(View.GONE);
        inputEdtPassword.setVisibility(View.GONE);
    }

    @Override
    public void showUserCredentials() {
        lyUserCredential.setVisibility(View.VISIBLE);
        inputEdtPassword.setVisibility(View.VISIBLE);

        // Never makes the login-options spinner visible; it only hides it when hiddenLibraryList
        // is set.
        if(hiddenLibraryList) {
            lsLoginOptionsList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAccountActivated() {
        // Logs the activation event, opens the logged-in flow and finishes, so back does not
        // return to login.
        AnalyticsTracker.getInstance().logEvent("account_button_activate");
        new UserLoggedLauncher(this).launch();
        finish();
    }

    private void updateLibraryTitleIfNeeded() {
        // Uses up the configuration-change flag: the call right after a change is skipped, and
        // later calls go through.
        if (!configChanged) {
            setLibraryTitle();
        }

        configChanged = false;
    }

    public void setLibraryTitle() {
        // isLibrary is checked before isState; if neither is set, the title stays as it is.
        // presenter.onViewCreated runs either way.
        if (getResources().getBoolean(R.bool.isLibrary)) {
            lstLibraryList.setTitleText(R.string.library);
        } else if (getResources().getBoolean(R.bool.isState)) {
            lstLibraryList.setTitleText(R.string.state);
        }

        presenter.onViewCreated();
    }

    @Override
    public boolean isTermsAccepted() {
        // Terms count as accepted when the box is checked or the terms container is hidden.
        return chkTerms.isChecked() || containerCheckTerms.getVisibility() == View.GONE;
    }

    @Override
    public boolean hasValidCredentials() {
        // Returns false only when a visible credential field is empty. For example, a visible
        // empty username gives false, and a hidden password field lets the username alone decide.
        // Null text counts as valid.
        if (lyUserCredential.getVisibility() == View.VISIBLE && edtUserName.getText() != null
                && edtUserName.getText().toString().isEmpty()) {
            return false;
        } else return inputEdtPassword.getVisibility() != View.VISIBLE || edtPassword.getText() == null
                || !edtPassword.getText().toString().isEmpty();
    }

    @Override
    public String getUserName() {
        AppCompatEditText input;

        // When the username field is GONE, the password field's text is used as the username.
        if (edtUserName.getVisibility() == View.GONE) {
            input = edtPassword;
        } else {
            input = edtUserName;
        }

        return input.getText().toString();
    }

    @Override
    public String getPassword() {
        // When the password layout is hidden, the same value as getUserName is returned, so
        // single-field logins send one value as both.
        if (inputEdtPassword.getVisibility() == View.GONE) {
            return getUserName();
        } else {
            return edtPassword.getText().toString();
        }
    }

    @Override
    public void setupSpinners() {
        // Each adapter is set only once, while the spinner has none, so repeat calls keep the
        // current selection. The presenter is the selection listener for all three spinners.
        if (lstLibraryList.getAdapter() == null) {
            lstLibraryList.setAdapter(presenter.getAdapter());
            lstLibraryList.setOnItemSelectedListener(presenter);
        }

        if (lstCountryList.getAdapter() == null) {
            lstCountryList.setAdapter(presenter.getLocaleAdapter());
            lstCountryList.setOnItemSelectedListener(presenter);
        }

        if (lsLoginOptionsList.getAdapter() == null) {
            lsLoginOptionsList.setAdapter(presenter.getLoginOptionsAdapter());
            lsLoginOptionsList.setOnItemSelectedListener(presenter);
        }

        final int libCount;

        // When the presenter reports zero libraries, the spinner's own item count is used instead.
        if (presenter.getLibraryCount() != 0) {
            libCount = presenter.getLibraryCount();
        } else {
            libCount = lstLibraryList.getCount();
        }

        // One or no countries with one library hides the library spinner. Several countries with
        // one library shows it disabled. Several of both, with country filtering allowed, enables
        // both spinners. Every other case enables the library spinner and leaves the country
        // spinner's visibility unchanged.
        if ((lstCountryList.getCount() <= 1) && (libCount == 1)) {
            lstLibraryList.setVisibility(View.GONE);
        } else if ((lstCountryList.getCount() > 1) && (libCount == 1)) {
            lstLibraryList.setVisibility(View.VISIBLE);
            lstLibraryList.setSpinnerEnabled(false);
        } else if ((lstCountryList.getCount() > 1)
                && (libCount > 1)
                && !App.getBooleanResource(R.bool.noFilterCountry)) {
            lstCountryList.setVisibility(View.VISIBLE);
            lstCountryList.setSpinnerEnabled(true);

            lstLibraryList.setVisibility(View.VISIBLE);
            lstLibraryList.setSpinnerEnabled(true);
        } else {
            lstLibraryList.setVisibility(View.VISIBLE);
            lstLibraryList.setSpinnerEnabled(true);
        }
    }

    private void updateLoginOptionsVisibility() {
        // Hides the options spinner when its adapter has at most one entry; setupSpinners must
        // have set the adapter first.
        lsLoginOptionsList.setVisibility(lsLoginOptionsList.getAdapter().getCount() <= 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void postLoginOptionsVisibility() {
        lsLoginOptionsList.post(this::updateLoginOptionsVisibility);
    }

    @Override
    public void showLoginInfo(final LoginFields loginFields) {
        runOnUiThread(() -> applyLoginInfo(loginFields));
    }

    private void applyLoginInfo(final LoginFields loginFields) {
        // A null LoginFields hides all credential inputs. Otherwise the first label becomes the
        // username hint, and the last label, when non-empty, becomes the password hint and shows
        // the password field.
        if (loginFields != null) {
            inputEdtUserName.setHint(loginFields.getFieldLabels()[0]);

            // With extra fields, the first spinner entry works as a prompt: the username field
            // stays disabled until a later entry is picked, and that entry's text becomes the
            // hint. Going back to the first entry clears the typed text and disables the field
            // again.
            if (loginFields.hasExtraFields()) {
                lstTypeLogin.setAdapter(new ArraySpinnerAdapter(this, loginFields.getFieldLabels(), true));
                inputEdtUserName.setHint(App.getStringResource(R.string.LOGIN_USER_ID));
                lstTypeLogin.setSelection(0);

                inputEdtUserName.setEnabled(false);
                edtUserName.setEnabled(false);

                lstTypeLogin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int pos, long id) {
                        if (pos > 0) {
                            inputEdtUserName.setEnabled(true);
                            edtUserName.setEnabled(true);
                            inputEdtUserName.setHint((String) parent.getItemAtPosition(pos));
                            inputEdtUserName.requestFocus();
                        } else {
                            edtUserName.setText("");
                            inputEdtUserName.setHint(App.getStringResource(R.string.LOGIN_USER_ID));
                            inputEdtUserName.setEnabled(false);
                            edtUserName.setEnabled(false);
                            lstTypeLogin.requestFocus();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) { }
                });

                lstTypeLogin.setVisibility(View.VISIBLE);
            } else {
                inputEdtUserName.setEnabled(true);
                edtUserName.setEnabled(true);

                lstTypeLogin.setVisibility(View.GONE);
            }

            inputEdtPassword.setVisibility(loginFields.getLastLabel().isEmpty() ? View.GONE : View.VISIBLE);
            inputEdtPassword.setHint(loginFields.getLastLabel());
        } else {
            hideUserCredentials();
        }
    }

    @Override
    public void setLibraryName(String libName) {
        mLibraryName.setValueText(libName);
        // An empty library name hides the field instead of showing a blank value.
        mLibraryName.setVisibility(libName.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTermsVisible(boolean visible) {
        containerCheckTerms.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRegisterUrl(String url) {
        registerUrl = url;
    }

    @Override
    public void openRedirectUrl(String redirectUrl) {
        presenter.openBrowserUrl(redirectUrl);
    }

    private void setLoginOptionsVisible(boolean visible) {
        lsLoginOptionsList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoginOptions(final boolean hasAnyCredentials, final List<AppConfig.LoginOption> loginOptions) {
        // Visibility follows hasAnyCredentials alone and is posted to the spinner's UI thread.
        lsLoginOptionsList.post(() -> setLoginOptionsVisible(hasAnyCredentials));
    }
}
