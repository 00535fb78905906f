/*
 * Walks the Settings pages reached from More › Settings after a card login and checks where each
 * choice ends up. The first test stores the Downloads choices and the screen choice in
 * AppPreferences and reads the auto-accept holds choice back from the server with a fresh
 * PatronsConfigClient. It then stops the server, flips that switch twice, restarts a server and
 * resumes the activity to check that the pending choice is sent. The second test picks Español on
 * the language screen, follows the activity restarts back to the main screen and checks the
 * locale, the Spanish label and the locale stored on the server. clickRow and hasText find rows by
 * exact visible text.
 */
package velvitro.reader.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static velvitro.reader.JobSession.settle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import es.velvitro.nswales.R;
import stub.server.StubServer;
import velvitro.reader.JobSession;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.picture.model.network.dto.UserProfile;
import velvitro.reader.settings.model.network.PatronsConfigClient;
import velvitro.reader.settings.view.LanguageActivity;
import velvitro.reader.settings.view.SettingsFragment;
import velvitro.reader.utils.AppPreferences;

/** Job 35: the settings pages, reached from More › Settings after a card login. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-settings");

    @Before
    public void useRealSpinnerSelection() {
        // The spinners select as a device's do (Robolectric's shortcut reports position -1 as an item).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * The property is cleared after each test so that tests run later in the same JVM do not
     * inherit it.
     */
    @After
    public void clearSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void settingsPagesStoreTheirChoicesAndSendHoldsToTheServer() throws Exception {
        // The controller is kept, not only its activity, so that the test can pause and resume the
        // activity later.
        ActivityController<MainActivity> controller = JobSession.logIn("2000001", "reader1");
        JobSession.openFromMore(controller, R.id.settings);
        MainActivity main = controller.get();
        // The settings fragment is found by its class name used as the tag.
        Fragment settings = main.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getName());
        assertTrue(settings.isVisible());

        // Downloads: Wi-Fi only and a size limit.
        settings.getView().findViewById(R.id.item_row_bookshelves).performClick();
        settle();
        SwitchCompat wifi = settings.getView().findViewById(R.id.switch_only_wifi);
        // Wi-Fi-only starts switched on for this patron, so the click turns it off.
        assertTrue(wifi.isChecked());
        wifi.performClick();
        // The size container is opened before the spinner is used.
        settings.getView().findViewById(R.id.container_size_download).performClick();
        Spinner size = settings.getView().findViewById(R.id.spinner_select_size_download);
        size.setSelection(2);
        settle();
        assertFalse(AppPreferences.getInstance().isDownloadOnlyWifi());
        // The stored download type becomes 1 once a size is chosen.
        assertEquals(1, AppPreferences.getInstance().getDownloadType());
        // The limit is stored as the chosen item times 1,000,000; for an item reading 50 that
        // would be 50,000,000.
        assertEquals(Integer.parseInt((String) size.getItemAtPosition(2)) * 1000000,
                AppPreferences.getInstance().getDownloadLimitSize());

        // Holds: auto-accept goes to the server.
        main.onBackPressed();
        settle();
        settings.getView().findViewById(R.id.item_row_hold).performClick();
        settle();
        SwitchCompat holds = settings.getView().findViewById(R.id.accept_hold_switch);
        // Auto-accept starts off, so one click turns it on.
        assertFalse(holds.isChecked());
        holds.performClick();
        settle();
        // The value is read back from the server through a new client for patron 1001, not from
        // the switch.
        assertTrue(new PatronsConfigClient().getPatronsConfigService().getPatronsInfo("1001")
                .toBlocking().value().isAutoAcceptHolds());

        // Screen: keep the screen on.
        main.onBackPressed();
        settle();
        settings.getView().findViewById(R.id.item_row_screen).performClick();
        settle();
        SwitchCompat screen = settings.getView().findViewById(R.id.accept_screen_auto_switch);
        // Keep-screen-on starts on, so the click turns it off.
        assertTrue(screen.isChecked());
        screen.performClick();
        settle();
        assertFalse(AppPreferences.getInstance().isScreenPowerOn());

        // A choice the server missed stays pending; the next resume sends what the patron chose.
        boolean recommendations = new PatronsConfigClient().getPatronsConfigService().getPatronsInfo("1001")
                .toBlocking().value().isShowRecommendations();
        // The two clicks below happen with no server answering.
        JobSession.stopServer();
        holds.performClick();
        settle();
        // Two clicks bring the switch back to on, so the expected final value is true although
        // neither click reached the server.
        holds.performClick();
        settle();
        // A bare StubServer on port 18080 answers during the resume; the finally block restores
        // the session's own "device-settings" server for what runs later.
        StubServer again = StubServer.start(18080);
        try {
            // pause() then resume() takes MainActivity through onPause and onResume.
            controller.pause().resume();
            settle();
            UserProfile patron = new PatronsConfigClient().getPatronsConfigService().getPatronsInfo("1001").toBlocking().value();
            assertTrue(patron.isAutoAcceptHolds());
            // The recommendations flag read before the outage must be unchanged, so the resend
            // does not alter a setting the patron left alone.
            assertEquals(recommendations, patron.isShowRecommendations());
        } finally {
            again.stop();
            JobSession.startServer("device-settings");
        }
    }

    @Test
    public void choosingALanguageRestartsTheAppOnSettingsInThatLanguage() throws Exception {
        MainActivity main = openFromMore(R.id.settings);
        Fragment settings = main.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getName());
        settings.getView().findViewById(R.id.item_row_language).performClick();
        settle();
        // JobSession.follow returns the activity that the given activity started.
        LanguageActivity languages = (LanguageActivity) JobSession.follow(main);

        RecyclerView list = languages.findViewById(R.id.recycler_settings_language);
        clickRow(list, "Español");
        // The choice is stored as the code "es" at once, before any restart.
        assertEquals("es", AppPreferences.getInstance().getLanguageCode());

        // The language screen restarts, and Back from it restarts the main screen on the settings.
        languages = (LanguageActivity) JobSession.follow(languages);
        // Back is pressed on the restarted language screen, not on the first one.
        languages.onBackPressed();
        settle();
        main = (MainActivity) JobSession.follow(languages);
        // Back from the language screen starts one main screen, which in turn starts the one
        // checked below; the second follow reaches it.
        main = (MainActivity) JobSession.follow(main);

        assertEquals("es", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        settings = main.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getName());
        assertTrue(settings.isVisible());
        // The Spanish label "Idioma" on the language row shows that the restarted views use
        // Spanish strings.
        assertTrue(hasText(settings.getView().findViewById(R.id.item_row_language), "Idioma"));
        // The chosen locale also reached the server's record for patron 1001.
        assertEquals("es", new PatronsConfigClient().getPatronsConfigService().getPatronsInfo("1001")
                .toBlocking().value().getLocale());
    }

    /**
     * Only rows laid out within a 480 by 800 frame are searched; the first row whose text matches
     * is clicked and settled.
     */
    private static void clickRow(RecyclerView list, String label) throws InterruptedException {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (hasText(row, label)) {
                row.performClick();
                settle();
                return;
            }
        }
        // No row matched, so the test fails and names the missing label.
        throw new AssertionError("no row " + label);
    }

    /**
     * Depth-first search: the view is checked first, then each child in order; a match needs the
     * whole text, case included.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Logs in as a new user and opens the More menu's entry; returns the main screen. */
    private static MainActivity openFromMore(int entry) throws InterruptedException {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        JobSession.openFromMore(main, entry);
        return main.get();
    }
}
