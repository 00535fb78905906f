/*
 * Screen that shows one information page, chosen by a PageType number in its launching intent:
 * either the about panel in the layout or a URL loaded into its own InformationWebViewFragment.
 * onCreate binds views and attaches the fragment synchronously. onPostCreate and onNewIntent then
 * read the type and call showInformationType, which sets the title, logs an analytics event for
 * some types and asks the fragment to load. Network callbacks from the base class either reload
 * the current type or show the fragment's disconnection state.
 */
package velvitro.reader.information.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.otk.pagetype.PageType;
import velvitro.reader.utils.analytics.AnalyticsTracker;

public class InformationActivity extends BaseActivity {

    /**
     * Intent extra key for the page number, which InformationIntent writes.
     */
    public static String EXTRA_LOAD_TYPE = "information_load_type_intent_param";

    @BindView(R.id.view_container)
    FrameLayout mFrameLayout;

    @BindView(R.id.vw_about)
    View vwAbout;

    @BindView(R.id.version_name)
    TextView versionName;

    @BindView(R.id.version_code)
    TextView versionCode;

    @BindString(R.string.STRING_ABOUT_LABEL_VELVITRO_VERSION)
    String strVelvitroVersion;

    @BindView(R.id.copyright_year)
    TextView copyrightYear;

    @BindString(R.string.STRING_ABOUT_LABEL_VELVITRO_VERSION_YEAR)
    String strVelvitroVersionYear;

    @BindString(R.string.YEAR)
    String strYear;

    @BindString(R.string.app_version_complete)
    String strVersionComplete;

    @BindView(R.id.info_progress_bar)
    View pbInformation;

    private InformationWebViewFragment webFragment;
    private PageType infoType;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest request, because
        // InformationIntent reuses a running instance by bringing it to the front.
        setIntent(intent);
        loadTypeFromIntent(intent);
    }

    private void loadTypeFromIntent(Intent intent) {
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The number is used directly as an index into PageType.values(), so it must equal the
            // constant's position; a missing extra gives 0, the first constant. With no extras at
            // all, nothing is shown and infoType keeps its previous value.
            infoType = PageType.values()[bundle.getInt(EXTRA_LOAD_TYPE, 0)];
            showInformationType(infoType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_information_layout);
        ButterKnife.bind(this);
        versionName.setText(String.format(strVelvitroVersion, "4.0.4"));
        copyrightYear.setText(strVelvitroVersionYear);
        versionCode.setText(strVersionComplete);
        // The version code text is filled in but kept hidden.
        versionCode.setVisibility(View.GONE);
        // Each instance of this activity has its own fragment, and it replaces the one restored after
        // a recreation.
        webFragment = new InformationWebViewFragment();
        // Committing now rather than asynchronously makes sure the fragment is in the container
        // before onPostCreate asks it to load a page.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.view_container, webFragment, InformationWebViewFragment.class.getName())
                .show(webFragment).commitNowAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        showBackButton();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading waits until after onCreate, so the fragment transaction above has completed.
        loadTypeFromIntent(getIntent());
    }

    private void showInformationType(PageType infoType) {
        setTitleFor(infoType);
        // CREATE_ADOBE_ACCOUNT and FORGOT_PASSWORD load without an analytics event, and ABOUT
        // shows the panel instead of the web view.
        switch (infoType) {
            case ABOUT:
                AnalyticsTracker.getInstance().logEvent("account_button_about");
                showAbout();
                break;
            case PRIVACY:
                AnalyticsTracker.getInstance().logEvent("account_button_privacy_policy");
                showPrivacy();
                break;
            case TERMS:
                AnalyticsTracker.getInstance().logEvent("account_button_terms_of_use");
                showTerms();
                break;
            case REGISTER:
                AnalyticsTracker.getInstance().logEvent("account_button_register");
                webFragment.loadRegister();
                break;
            case CREATE_ADOBE_ACCOUNT:
                webFragment.loadCreateAdobeAccount();
                break;
            case FORGOT_PASSWORD:
                webFragment.loadForgotPassword();
                break;
        }
    }

    private void showTerms() {
        webFragment.loadTerms();
    }

    private void showPrivacy() {
        webFragment.loadPrivacy();
    }

    private void setTitleFor(PageType infoType) {
        switch (infoType) {
            case ABOUT:
                setTitleOnUiThread(getString(R.string.STRING_TITLE_ABOUT_INFORMATION));
                break;
            case TERMS:
                setTitleOnUiThread(getString(R.string.STRING_TITLE_TERMS_INFORMATION));
                break;
            case PRIVACY:
                setTitleOnUiThread(getString(R.string.STRING_TITLE_PRIVACY_INFORMATION));
                break;
            case REGISTER:
                setTitleOnUiThread(getString(R.string.STRING_LABEL_REGISTER));
                break;
            case CREATE_ADOBE_ACCOUNT:
                setTitleOnUiThread(getString(R.string.STRING_ACTIVATION_CREATE_ADOBE_ACCOUNT_LINK));
                break;
            case FORGOT_PASSWORD:
                setTitleOnUiThread(getString(R.string.STRING_LABEL_RECOVER_PASSWORD));
                break;
            default:
                // Any type without a case here gets an empty title.
                setTitleOnUiThread("");
                break;
        }
    }

    public void showAbout() {
        // Bringing the panel to the front places it above the web fragment's container in the
        // shared parent.
        vwAbout.bringToFront();
        vwAbout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The home (up) arrow acts like back, and the item is still passed on to the
            // superclass.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNetworkRestored() {
        // Runs the whole selection again for the current type, so the title is set and the
        // analytics event is logged a second time.
        showInformationType(infoType);
    }

    @Override
    protected void onNetworkLost() {
        webFragment.showDisconnection(true);
    }
}
