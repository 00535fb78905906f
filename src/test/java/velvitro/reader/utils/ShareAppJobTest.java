/*
 * Tests when MainActivity shows the share-the-app prompt and what its two buttons do. Launches are
 * counted by calling ShareAppManager.init as App.onCreate would, and downloads and readings
 * through ShareAppManager.recordEvent. The first test reaches ten launches and eight downloads,
 * logs in, finds the prompt by its title and checks that the positive button opens a chooser
 * around an ACTION_SEND intent. The second test shows that seven events of each kind show nothing,
 * that an eighth reading shows the prompt at the next launcher start, and that after No thanks a
 * later login shows nothing and shouldShowShare is false.
 */
package velvitro.reader.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static velvitro.reader.JobSession.settle;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.main.view.MainActivity;

/**
 * Job 37: the share-the-app prompt, shown by MainActivity at each start of a logged-in patron,
 * after eight downloads or eight finished readings counted by ShareAppManager and ten launches of
 * the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAppJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-settings");

    @Before
    public void resetDialogs() {
        // Clearing Robolectric's record of dialogs makes sharePrompt see only the dialogs of the
        // current test.
        ShadowDialog.reset();
    }

    @Test
    public void afterEightDownloadsAndTenLaunchesLoginShowsTheShareAppPrompt() throws Exception {
        launches(10);
        for (int i = 0; i < 8; i++) {
            ShareAppManager.recordEvent(ShareAppManager.ShareEvent.DOWNLOAD_EVENT);
        }

        MainActivity main = JobSession.logIn("2000001", "reader1").get();

        // If no prompt was shown, sharePrompt returns null and the next line fails with a
        // NullPointerException.
        AlertDialog prompt = sharePrompt();
        assertEquals(main.getString(R.string.share_dialog_message),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent, which the patron's chosen app receives.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void thePromptWaitsForEightEventsOfOneKindAndEndsWithNoThanks() throws Exception {
        launches(10);
        // Fourteen events in all, but neither kind reaches eight, so the events of the two kinds
        // do not add up to show the prompt.
        for (int i = 0; i < 7; i++) {
            ShareAppManager.recordEvent(ShareAppManager.ShareEvent.DOWNLOAD_EVENT);
            ShareAppManager.recordEvent(ShareAppManager.ShareEvent.READING_EVENT);
        }
        JobSession.logIn("2000001", "reader1").get();
        assertNull(sharePrompt());

        // The patron stays logged in: the app's next start shows it.
        ShareAppManager.recordEvent(ShareAppManager.ShareEvent.READING_EVENT);
        // Built from a launcher intent without logging in again, as when the app is started by a
        // patron who stays logged in; setup() takes the activity through create, start and resume.
        Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        settle();
        // The negative button is the No thanks answer.
        sharePrompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();

        // Clearing the dialogs keeps the prompt shown before from being found again.
        ShadowDialog.reset();
        // One more launch, after the prompt was declined.
        launches(1);
        JobSession.logIn("2000001", "reader1").get();
        assertNull(sharePrompt());
        // Declining turns the prompt off for good, not only for this start.
        assertFalse(ShareAppManager.shouldShowShare());
    }

    /** What App.onCreate does at each start once the library's params enable sharing. */
    private static void launches(int count) {
        for (int i = 0; i < count; i++) {
            // Each call counts one launch, so count is the number of app starts simulated.
            ShareAppManager.init(RuntimeEnvironment.getApplication());
        }
    }

    /** The share prompt shown, or null. */
    private static AlertDialog sharePrompt() {
        String title = RuntimeEnvironment.getApplication().getString(R.string.share_dialog_title);
        // Every dialog recorded is searched, and the first showing AlertDialog whose title equals
        // the share title is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                // Dialogs without a title have no alertTitle view, so the null check skips them.
                TextView shown = dialog.findViewById(R.id.alertTitle);
                if (shown != null && title.contentEquals(shown.getText())) {
                    return (AlertDialog) dialog;
                }
            }
        }
        return null;
    }
}
