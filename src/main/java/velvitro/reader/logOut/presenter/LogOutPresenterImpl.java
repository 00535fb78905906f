/*
 * Runs the account screen's logout flow and reports the outcome to a LogOutView, acting itself as
 * the LogOutListener that the model calls back. deactivateAccount shows the loading state, then
 * either starts the model's server logout or opens a configured custom logout URL in a browser
 * tab. When offline, the browser branch goes straight to onError. onSuccess and onError both hide
 * the loading state, and the user-data setting read through UserInfoRequest switches the account
 * page and chrome tab features.
 */
package velvitro.reader.logOut.presenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import butterknife.BindBool;
import butterknife.BindString;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.logOut.model.LogOutModel;
import velvitro.reader.logOut.model.LogOutModelImpl;
import velvitro.reader.logOut.view.LogOutView;
import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.main.view.intents.WebViewerIntent;
import velvitro.reader.userData.network.UserInfoRequest;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.network.CookieHelper;

public class LogOutPresenterImpl implements LogOutModel.LogOutListener {

	private final LogOutModelImpl model;
	private final LogOutView view;

	private final UserInfoRequest userInfoRequest;

	@BindBool(R.bool.needSSOLoginAtOpening)
	boolean needSSOLoginAtOpening;

	@BindString(R.string.logout_redirect_uri)
	String redirectUri;

	public LogOutPresenterImpl(LogOutView view, LogOutModelImpl model) {
		// Binding reads the two annotated resource fields through the current activity, so one
		// must exist when the presenter is built.
		ButterKnife.bind(this, App.getCurrentActivity());

		this.view = view;
		this.model = model;
		this.view.loadUserPhoto();

		userInfoRequest = new UserInfoRequest();
	}

	public void deactivateAccount() {
		AnalyticsTracker.getInstance().logEvent("account_button_deactivate");

		this.view.showLogoutLoading();

		final AppConfig configAppResponse = AppPreferences.getInstance().getConfigurationResponse();

		// The model logout runs when SSO at opening is set or no non-empty custom logout URL is
		// configured; only otherwise is the browser path taken.
		if (needSSOLoginAtOpening || configAppResponse == null || configAppResponse.getCustomLogoutUrl() == null || configAppResponse.getCustomLogoutUrl().isEmpty()) {
			this.model.logOut(this);
		} else {
			// The redirect target is appended as a query parameter without encoding.
			final String url = configAppResponse.getCustomLogoutUrl()
					.concat("?redirect_url=" + redirectUri);
			// When offline, nothing is opened and onError runs.
			if (CookieHelper.isNetworkAvailable()) {
				openUrlInBrowser(url);
			} else {
				onError(null);
			}
		}
	}

	public void openUrlInBrowser(String url){
		final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
		builder.setToolbarColor(ContextCompat
				.getColor(App.getAppContext(), R.color.app_color));
		final CustomTabsIntent customTabsIntent = builder.build();
		// With the no-history flag, the tab is not left in the back stack after the user navigates
		// away.
		customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		// Prefer Chrome, then Firefox, for the custom tab
		if (AppUtils.isPackageEnabled("com.android.chrome")) {
			customTabsIntent.intent.setPackage("com.android.chrome");
		} else if (AppUtils.isPackageEnabled("org.mozilla.firefox")) {
			customTabsIntent.intent.setPackage("org.mozilla.firefox");
		}

		try {
			customTabsIntent.launchUrl(App.getCurrentActivity(), Uri.parse(url));
		} catch (final ActivityNotFoundException exception) {
			new WebViewerIntent(url).launch();
		}
	}

	public void startLogIn() {
		this.model.logInAfterLogOut(this);
	}


	@Override
	public void onError(String error) {
		this.view.showLogoutError();
		this.view.hideLoading();
	}

	@Override
	public void onSuccess() {
		// The stored refresh token is cleared before the Google sign-out and the view updates.
		AppPreferences.getInstance().setRefreshToken(null);
		this.view.signOutGoogle();
		this.view.hideLoading();
		this.view.showLogoutSuccess();
	}

	public void openUserPhoto() {
		AnalyticsTracker.getInstance().logEvent("account_button_user_photo");
		this.view.openPhotoChooser();
	}

	/**
	 * Disabled for show-user-data values 1, 3, 5 and 6. This set differs from isChromeTabEnabled.
	 */
	public boolean isAccountPageEnabled() {
		// For example, 4 leaves the account page on but the chrome tab off, while 0 or 2 leave
		// both on.
		int showUserData = userInfoRequest.getShowUserData();

        return showUserData != 1 &&
               showUserData != 3 &&
               showUserData != 5 &&
               showUserData != 6;
    }

	/**
	 * Disabled for values 1, 4, 5 and 6: 3 is allowed here, 4 is not.
	 */
	public boolean isChromeTabEnabled() {
		int showUserData = userInfoRequest.getShowUserData();

		return showUserData != 1 &&
				showUserData != 5 &&
				showUserData != 6 &&
				showUserData != 4;
	}
}
