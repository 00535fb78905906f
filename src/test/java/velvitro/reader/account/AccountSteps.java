package velvitro.reader.account;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.utils.widgets.CheckBoxTermsAndConditions;
import velvitro.reader.utils.widgets.SpinnerWithTitle;

/** Steps only the account tests take, on top of JobSession: a login that may be refused, other devices, the server's state. */
public final class AccountSteps {

    /** The sign-in page the last SSO login opened in the browser. */
    static Uri signInPage;

    private AccountSteps() {
    }

    /** The device the next login comes from. */
    static void useDevice(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
    }

    /** Types the card and password on a new login screen and sends them; the screen stays for what follows. */
    public static LoginActivity logIn(String card, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        JobSession.settle();
        ((EditText) login.findViewById(R.id.edtUserName)).setText(card);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        ((CheckBoxTermsAndConditions) login.findViewById(R.id.termsCheckBox)).setChecked(true);
        login.findViewById(R.id.btnActivate).performClick();
        JobSession.settle();
        return login;
    }

    /**
     * Logs in at the SSO library NSW02 as its patron does: the login opens the library's sign-in
     * page in a browser, the patron signs in there, and the redirect comes back to the login
     * screen. Returns what the login screen started next.
     */
    public static Intent ssoLogIn(String card, String password) throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        JobSession.settle();
        SpinnerWithTitle libraries = login.findViewById(R.id.lstVendorIds);
        for (int i = 0; i < libraries.getCount(); i++) {
            if ("NSW02".equals(((ClientLibrary) libraries.getAdapter().getItem(i)).clientId)) {
                libraries.setSelection(i);
            }
        }
        JobSession.settle();
        if (!libraries.isShown() || !login.findViewById(R.id.btnActivate).isShown()) {
            throw new AssertionError("the SSO library's login screen hides its library picker or Log in button");
        }
        shadowOf(login).clearNextStartedActivities();
        ((CheckBoxTermsAndConditions) login.findViewById(R.id.termsCheckBox)).setChecked(true);
        login.findViewById(R.id.btnActivate).performClick();
        JobSession.settle();

        Intent browser = shadowOf(login).getNextStartedActivity();
        if (browser == null || !Intent.ACTION_VIEW.equals(browser.getAction())) {
            throw new AssertionError("no sign-in page opened: " + browser);
        }
        signInPage = browser.getData();
        String redirect = signInAt(signInPage.toString(), card, password);
        if (!redirect.startsWith(login.getString(R.string.oauth_redirect_uri))) {
            throw new AssertionError("the sign-in page redirected to " + redirect);
        }
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect)));
        JobSession.settle();
        return shadowOf(login).getNextStartedActivity();
    }

    /** What the patron does in the browser tab: post the sign-in form; the answer is the redirect. */
    private static String signInAt(String page, String card, String password) throws IOException {
        Uri uri = Uri.parse(page);
        String form = "card=" + card + "&password=" + password + "&type=" + uri.getQueryParameter("type")
                + "&state=" + uri.getQueryParameter("state")
                + "&callback=" + URLEncoder.encode(uri.getQueryParameter("callback"), StandardCharsets.UTF_8.name());
        HttpURLConnection post = (HttpURLConnection) new URL(uri.getScheme() + "://" + uri.getAuthority() + uri.getPath()).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        if (post.getResponseCode() != 302) {
            throw new AssertionError("the sign-in form answered " + post.getResponseCode());
        }
        return post.getHeaderField("Location");
    }

    /** A GET on the stand-in server, as text (to see what it stored). */
    public static String serverText(String path) throws IOException {
        try (InputStream in = new URL("http://127.0.0.1:18080" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
