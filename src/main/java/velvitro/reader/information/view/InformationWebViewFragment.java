/*
 * Web view fragment that loads the terms, privacy, register, account-creation and forgot-password
 * pages. The fixed URLs come from string resources and the rest from AppPreferences. Every loader
 * goes through the overridden loadUrlDelayed, which wraps links ending in .pdf in the Google Drive
 * viewer before passing them to the parent. The string fields are filled only when onCreateView
 * binds this fragment, so loaders must run after that.
 */
package velvitro.reader.information.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.main.view.intents.WebViewerIntent;
import velvitro.reader.otk.view.OtkWebviewFragment;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.CookieHelper;

public class InformationWebViewFragment extends OtkWebviewFragment {

    /**
     * One fragment object is kept for all callers until it is destroyed.
     */
    private static InformationWebViewFragment instance;

    @BindString(R.string.termsUrl)
    String termsUrl;

    @BindString(R.string.privacyUrl)
    String privacyUrl;

    @BindString(R.string.create_adobe_accountUrl)
    String adobeUrl;

    /**
     * Created lazily on first call; later calls return that same instance until it is destroyed.
     */
    public static InformationWebViewFragment getInstance() {
        if (instance == null)
            instance = new InformationWebViewFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View superView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, superView);
        return superView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing only when the stored instance is this one leaves a newer instance in place if
        // an older one is destroyed later.
        if (instance == this) instance = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's setup, so pull-to-refresh is turned off on the created view.
        disablePullToRefresh();
    }

    public void loadTerms() {
        loadUrlDelayed(termsUrl);
    }

    public void loadPrivacy() {
        loadUrlDelayed(privacyUrl);
    }

    public void loadRegister() {
        loadUrlDelayed(AppPreferences.getInstance().getRegistrationUrl());
    }

    public void loadCreateAdobeAccount() {
        CookieHelper.clearCookies();
        loadUrlDelayed(adobeUrl);
    }

    public void loadForgotPassword() {
        // Unlike loadRegister, this reads the URL from the stored params response, which must be
        // present.
        loadUrlDelayed(AppPreferences.getInstance().getParamsResponse().getForgotPasswordUrl());
    }

    @Override
    protected void loadUrlDelayed(String url) {
        // The check is case-sensitive, so ".PDF", or a query string after ".pdf", loads directly.
        // For example, a URL ending "terms.pdf" becomes the viewer prefix followed by the full
        // URL.
        if (url.endsWith(".pdf")) url = WebViewerIntent.GOOGLE_DRIVE_VIEWER_URL.concat(url);
        super.loadUrlDelayed(url);
    }

}
