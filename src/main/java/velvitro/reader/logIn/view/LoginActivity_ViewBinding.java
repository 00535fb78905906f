/*
 * Looks up the login screen's views in a root view and stores them in fields of a LoginActivity.
 * It also attaches debounced click listeners to six of those views, each of which forwards to the
 * activity's single onClick method. Finally it copies several resource booleans and strings into
 * the activity. The constructor must run before the activity touches those fields. unbind reverses
 * the view and listener work once; a second call throws IllegalStateException.
 */
package velvitro.reader.logIn.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.CheckBoxTermsAndConditions;
import velvitro.reader.utils.widgets.SpinnerWithTitle;
import velvitro.reader.utils.widgets.TextViewWithTitle;

/**
 * Holds the target and the clickable views only between construction and unbind; afterwards this
 * object keeps no references to them.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;
    /**
     * These six views are kept as plain View references only so unbind can remove the click
     * listeners set in the constructor.
     */
    private View termsCheckBoxView;
    private View activateButtonView;
    private View registerButtonView;
    private View aboutButtonView;
    private View privacyButtonView;
    private View forgotPasswordButtonView;

    /**
     * Every lookup here is required: a missing id or a view of the wrong class makes the
     * constructor throw, and the quoted description string only feeds that error message.
     */
    public LoginActivity_ViewBinding(final LoginActivity target, View view) {
        this.target = target;

        target.lyUserCredential = Utils.findRequiredViewAsType(view, R.id.lyUserCredential, "field 'lyUserCredential'", LinearLayout.class);
        target.inputEdtUserName = Utils.findRequiredViewAsType(view, R.id.layout_username, "field 'inputEdtUserName'", TextInputLayout.class);
        target.inputEdtPassword = Utils.findRequiredViewAsType(view, R.id.layout_password, "field 'inputEdtPassword'", TextInputLayout.class);
        target.edtUserName = Utils.findRequiredViewAsType(view, R.id.edtUserName, "field 'edtUserName'", AppCompatEditText.class);
        target.edtPassword = Utils.findRequiredViewAsType(view,  R.id.edtPassword, "field 'edtPassword'", AppCompatEditText.class);
        target.lstLibraryList = Utils.findRequiredViewAsType(view, R.id.lstVendorIds, "field 'lstLibraryList'", SpinnerWithTitle.class);
        target.mLibraryName = Utils.findRequiredViewAsType(view, R.id.library_name, "field 'mLibraryName'", TextViewWithTitle.class);
        target.lstCountryList = Utils.findRequiredViewAsType(view, R.id.lstCountriesIds, "field 'lstCountryList'", SpinnerWithTitle.class);
        target.lsLoginOptionsList = Utils.findRequiredViewAsType(view, R.id.lstPartnerLibrariesIds, "field 'lsLoginOptionsList'", SpinnerWithTitle.class);
        // containerCheckTerms is assigned as a plain View, so no cast and no type check take
        // place.
        target.containerCheckTerms = Utils.findRequiredView(view, R.id.container_check_terms, "field 'containerCheckTerms'");

        // The lookup and the cast are split so the uncast View stays available for the listener
        // and for unbind.
        View termsView = Utils.findRequiredView(view, R.id.termsCheckBox, "field 'chkTerms' and method 'onClick'");
        target.chkTerms = Utils.castView(termsView, R.id.termsCheckBox, "field 'chkTerms'", CheckBoxTermsAndConditions.class);
        termsCheckBoxView = termsView;
        // The debouncing listener drops a repeat click that arrives before it re-enables itself,
        // so a fast double tap reaches onClick once.
        termsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six listeners call the same onClick with the clicked view, so the activity
                // must tell them apart by the view itself, for example by its id.
                target.onClick(v);
            }
        });

        View activateView = Utils.findRequiredView(view, R.id.btnActivate, "field 'btActivate' and method 'onClick'");
        target.btActivate = Utils.castView(activateView, R.id.btnActivate, "field 'btActivate'", AppCompatButton.class);
        activateButtonView = activateView;
        activateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View registerView = Utils.findRequiredView(view, R.id.register_button, "field 'btRegister' and method 'onClick'");
        target.btRegister = Utils.castView(registerView, R.id.register_button, "field 'btRegister'", AppCompatTextView.class);
        registerButtonView = registerView;
        registerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The chained assignment stores one View object both in the activity field and here, and
        // btAbout receives it uncast.
        aboutButtonView = target.btAbout = Utils.findRequiredView(view, R.id.account_button_about, "field 'btAbout' and method 'onClick'");
        aboutButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        privacyButtonView = target.btPrivacy = Utils.findRequiredView(view, R.id.account_button_privacy, "field 'btPrivacy' and method 'onClick'");
        privacyButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View forgotView = Utils.findRequiredView(view, R.id.forgot_password_button, "field 'txForgotPassword' and method 'onClick'");
        // The class passed to castView must match the widget in the layout; this view is cast as a
        // button, while the register view is cast as a text view.
        target.txForgotPassword = Utils.castView(forgotView, R.id.forgot_password_button, "field 'txForgotPassword'", AppCompatButton.class);
        forgotPasswordButtonView = forgotView;
        forgotView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // These three views get no listeners and are not tracked for unbind.
        target.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.appLogo = Utils.findRequiredView(view, R.id.app_logo, "field 'appLogo'");
        target.lstTypeLogin = Utils.findRequiredViewAsType(view, R.id.lstTypeLogin, "field 'lstTypeLogin'", SpinnerWithTitle.class);

        // Resource values are read once at binding and copied into the activity; unbind leaves
        // them in place.
        Resources resources = view.getContext().getResources();
        target.hiddenLibraryList = resources.getBoolean(R.bool.hiddenLibraryList);
        target.hasOauthLoginWithGoogle = resources.getBoolean(R.bool.hasOauthLoginWithGoogle);
        // The activity field openUrlRequest takes the value of the openUrlRequestOutside flag.
        target.openUrlRequest = resources.getBoolean(R.bool.openUrlRequestOutside);
        target.redirectUri = resources.getString(R.string.logout_redirect_uri);
        target.mMaxDevicesErrorMessage = resources.getString(R.string.DEVICES_ERROR_MAX_DEVICES);
        target.mErrorConnectionMessage = resources.getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY);
        target.mErrorUnexpected = resources.getString(R.string.REUSABLE_KEY_GENERIC_ERROR);
        target.mErrorNoLibrary = resources.getString(R.string.LOGIN_ERROR_NO_LIBRARY_SELECTED);
        target.appName = resources.getString(R.string.app_name_branding);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Calling unbind twice throws here, since the first call nulls target before anything
        // else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each view field drops the activity's references to the layout's views.
        target.lyUserCredential = null;
        target.inputEdtUserName = null;
        target.inputEdtPassword = null;
        target.edtUserName = null;
        target.edtPassword = null;
        target.lstLibraryList = null;
        target.mLibraryName = null;
        target.lstCountryList = null;
        target.lsLoginOptionsList = null;
        target.containerCheckTerms = null;
        target.chkTerms = null;
        target.btActivate = null;
        target.btRegister = null;
        target.btAbout = null;
        target.btPrivacy = null;
        target.txForgotPassword = null;
        target.scrollView = null;
        target.appLogo = null;
        target.lstTypeLogin = null;

        // Detaching the listeners also releases the anonymous listeners, which hold the activity
        // through the captured target parameter.
        termsCheckBoxView.setOnClickListener(null);
        termsCheckBoxView = null;
        activateButtonView.setOnClickListener(null);
        activateButtonView = null;
        registerButtonView.setOnClickListener(null);
        registerButtonView = null;
        aboutButtonView.setOnClickListener(null);
        aboutButtonView = null;
        privacyButtonView.setOnClickListener(null);
        privacyButtonView = null;
        forgotPasswordButtonView.setOnClickListener(null);
        forgotPasswordButtonView = null;
    }
}
