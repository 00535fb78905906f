/*
 * Opens the app's information pages from their three entry points and checks what each one loads.
 * Web views are checked through Robolectric's shadow, which records the last URL passed to the
 * view. The about test builds the page from the login screen's started intent, so it can recreate
 * the page and count its fragments. The help test registers a browser app through installBrowser,
 * which must run after the main activity exists because it uses that activity's package manager.
 * Then it asks the page's WebViewClient to handle an outside link and reads the intent that was
 * started. openFromMore logs in and opens a More entry for the privacy and help tests.
 */
package velvitro.reader.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvitro.reader.JobSession.settle;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.help.view.HelpFragment;
import velvitro.reader.information.view.InformationActivity;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.settings.view.SettingsFragment;
import velvitro.reader.utils.AppPreferences;

/** Job 36: the about page (login screen), the privacy and terms pages (Settings › Information) and the help page (More › Help). */
@RunWith(RobolectricTestRunner.class)
public class InformationJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-settings");

    @Test
    public void privacyPageOpensFromSettingsInformation() throws Exception {
        MainActivity main = openFromMore(R.id.settings);
        // SettingsFragment is looked up by its class name as tag, so it must have been added under
        // that tag.
        Fragment settings = main.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getName());
        // Two clicks are needed: item_row_info first, then account_button_privacy, each followed
        // by settle so the next view lookup sees its effect.
        settings.getView().findViewById(R.id.item_row_info).performClick();
        settle();
        settings.getView().findViewById(R.id.account_button_privacy).performClick();
        settle();

        // The cast fails the test with a ClassCastException if any screen other than
        // InformationActivity was started.
        InformationActivity page = (InformationActivity) JobSession.follow(main);
        assertEquals(page.getString(R.string.STRING_TITLE_PRIVACY_INFORMATION), page.getSupportActionBar().getTitle().toString());
        WebView web = page.findViewById(R.id.webview);
        // The loaded address must equal the privacyUrl string resource exactly, character for
        // character.
        assertEquals(page.getString(R.string.privacyUrl), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aboutOpensFromTheLoginScreen() throws Exception {
        // The login screen is built on its own rather than through logIn, since this page is
        // reached before signing in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.account_button_about).performClick();
        settle();

        ActivityController<InformationActivity> about =
                Robolectric.buildActivity(InformationActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        settle();
        InformationActivity page = about.get();
        assertEquals(page.getString(R.string.STRING_TITLE_ABOUT_INFORMATION), page.getSupportActionBar().getTitle().toString());

        // Turning the device rebuilds the page around one web page, not a second one on top.
        about.recreate();
        settle();
        // Exactly one fragment must remain after recreation; a page that added its web fragment
        // again on every create would leave the restored one plus a new one, two in all.
        assertEquals(1, about.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void helpPageOpensFromMoreAndItsOutsideLinksOpenInTheBrowser() throws Exception {
        MainActivity main = openFromMore(R.id.nav_help);
        Fragment help = main.getSupportFragmentManager().findFragmentByTag(HelpFragment.class.getName());
        assertTrue(help.isVisible());
        WebView web = help.getView().findViewById(R.id.webview);
        // The help page loads the address built by AppPreferences.buildOpacUrl, compared as the
        // full string.
        assertEquals(AppPreferences.getInstance().buildOpacUrl(), shadowOf(web).getLastLoadedUrl());

        // A link to another site leaves the app for the device's browser (WebViewerIntent).
        ComponentName browser = installBrowser(main);
        String link = "https://www.example.org/guide";
        // A true return means the WebView does not load the link itself; the app starts an intent
        // for it instead, which is read next from the main activity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
        // The intent is addressed to the installed browser's package, so this depends on
        // installBrowser having registered a matching filter beforehand.
        assertEquals(browser.getPackageName(), opened.getPackage());
    }

    /** A browser app, as a device has, that views http and https addresses. */
    private static ComponentName installBrowser(MainActivity main) throws Exception {
        // The same package name is set on the PackageInfo, its ApplicationInfo and the task
        // affinity, so the package manager sees one consistent app.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        PackageInfo app = new PackageInfo();
        app.packageName = browser.getPackageName();
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = browser.getPackageName();
        app.applicationInfo.taskAffinity = browser.getPackageName();
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        packages.installPackage(app);
        packages.addActivityIfNotPresent(browser);
        // CATEGORY_DEFAULT is added because implicit intents passed to startActivity carry that
        // category and only match filters that declare it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);
        return browser;
    }

    /** Logs in as a new user and opens the More menu's entry; returns the main screen. */
    private static MainActivity openFromMore(int entry) throws InterruptedException {
        // The same card and password are used as in the other job tests, and the controller is
        // unwrapped because the callers only need the activity.
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        JobSession.openFromMore(main, entry);
        return main.get();
    }
}
