package velvitro.reader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvitro.reader.account.AccountSteps.settle;
import static velvitro.reader.account.AccountSteps.useDevice;

import android.content.Intent;
import android.net.Uri;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import es.velvitro.nswales.R;
import stub.server.StubServer;
import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.widgets.CheckBoxTermsAndConditions;
import velvitro.reader.utils.widgets.SpinnerWithTitle;

/** Job 2: an SSO library's login opens its sign-in page; the redirect back completes the login. */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginJobTest {

    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(18080);
        AppPreferences.getInstance().clear();
        useDevice("device-1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theBrowserSignInRedirectsBackAndLogsIn() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        settle();
        SpinnerWithTitle libraries = login.findViewById(R.id.lstVendorIds);
        for (int i = 0; i < libraries.getCount(); i++) {
            if ("NSW02".equals(((ClientLibrary) libraries.getAdapter().getItem(i)).clientId)) {
                libraries.setSelection(i);
            }
        }
        settle();
        shadowOf(login).clearNextStartedActivities();
        ((CheckBoxTermsAndConditions) login.findViewById(R.id.termsCheckBox)).setChecked(true);
        login.findViewById(R.id.btnActivate).performClick();
        settle();

        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String redirect = signInAt(browser.getData().toString(), "3000001", "reader4");
        assertTrue(redirect, redirect.startsWith(login.getString(R.string.oauth_redirect_uri)));

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect)));
        settle();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2001", AppPreferences.getInstance().getUserId());
    }

    /** What the user does in the browser tab: post the sign-in form; the answer is the redirect. */
    private static String signInAt(String page, String card, String password) throws Exception {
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
        assertEquals(302, post.getResponseCode());
        return post.getHeaderField("Location");
    }
}
