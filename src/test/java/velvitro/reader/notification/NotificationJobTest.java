/*
 * Covers push notifications and the inbox. push builds a RemoteMessage with a data payload and
 * calls onMessageReceived on a freshly created NotificationMessagingService. notifications() reads
 * what the shadow NotificationManager holds, and serverInbox() fetches the inbox of user 1001 from
 * the server and blocks until it arrives. The first test follows the posted notification's content
 * intent back into MainActivity. The second checks that a mismatched user or library posts
 * nothing. The third goes from the More tab's unread count through opening and deleting. The rule
 * is the plain JobSession.Server with its own device id, so there is no Wi-Fi setup or player
 * teardown.
 */
package velvitro.reader.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.notification.model.network.NotificationNetworkClient;
import velvitro.reader.notification.model.network.dto.NotificationDto;
import velvitro.reader.notification.services.NotificationMessagingService;
import velvitro.reader.notification.view.NotificationFragment;
import velvitro.reader.notification.view.NotificationInfoFragment;

/** Job 34: a push message's notification opens the app on its action; the inbox lists, marks read and deletes. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-notification");

    @Test
    public void aPushMessageShowsANotificationThatOpensTheInbox() throws Exception {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        // userId 1001 with library NSW01 is the pair that posts a notification; the next test
        // changes one value at a time and expects none.
        push("1001", "NSW01");

        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("New in the library", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // getSavedIntent gives the intent wrapped in the content PendingIntent, that is, what a
        // tap would deliver.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("notification_normal", tap.getAction());

        // newIntent hands the tap to the running MainActivity, as a second launch would, rather
        // than creating another activity.
        main.newIntent(tap);
        JobSession.settle();
        assertTrue(JobSession.shown(main.get()) instanceof NotificationFragment);
    }

    @Test
    public void aPushForAnotherPatronOrLibraryShowsNothing() throws Exception {
        JobSession.logIn("2000001", "reader1");
        // Each push changes only one of the two ids, so the count of zero below shows each check
        // rejects on its own.
        push("1002", "NSW01");
        push("1001", "NSW02");
        assertEquals(0, notifications().size());
    }

    @Test
    public void theInboxCountsUnreadOpensOneAsReadAndDeletes() throws Exception {
        ActivityController<MainActivity> main = JobSession.logIn("2000001", "reader1");
        // The More menu counts the unread notification from its first visit on.
        ((BottomNavigationView) main.get().findViewById(R.id.main_bottom_navigation)).setSelectedItemId(5);
        JobSession.settle();
        TextView unread = main.get().findViewById(R.id.nav_notification_value);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());
        Fragment inbox = JobSession.openFromMore(main, R.id.nav_notification);
        // Measured with exact 480 by 1600 specs and laid out, the RecyclerView creates its row
        // views; without layout getChildAt(0) would have no row to read.
        RecyclerView list = inbox.getView().findViewById(R.id.notification_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View row = list.getChildAt(0);
        assertTrue(JobSession.texts(row).contains("Welcome to the app"));

        // Opening it shows its text and marks it read on the server.
        row.performClick();
        JobSession.settle();
        Fragment info = JobSession.secondary(inbox);
        assertTrue(info instanceof NotificationInfoFragment);
        assertTrue(JobSession.texts(info.getView()).contains("You can now borrow e-books, audiobooks and films."));
        // Reads the server after the click, so the read flag must have been sent, not only changed
        // on screen.
        assertFalse(serverInbox().get(0).isUnread());
        // Back leaves the info fragment so the options dialog is opened from the inbox.
        main.get().onBackPressed();
        JobSession.settle();

        // Options › Delete removes the inbox's notifications.
        ((NotificationFragment) inbox).showOptionsDialog();
        JobSession.settle();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position and id 2 select the third entry of the options list, the Delete action named
        // above.
        options.getListView().performItemClick(null, 2, 2);
        JobSession.settle();
        // Delete must empty both the server's inbox and the list shown, which only changes if the
        // adapter was updated.
        assertEquals(0, serverInbox().size());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** What Firebase hands the app's messaging service for a push with a data payload. */
    private static void push(String userId, String libraryId) {
        RemoteMessage message = new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("userId", userId)
                .addData("libraryId", libraryId)
                .addData("click_action", "3")
                .addData("title", "New in the library")
                .addData("message", "Twenty new e-books this week.")
                .build();
        // Calls onMessageReceived directly on a new service instance, as Firebase would on
        // delivery; a new instance is built for each push.
        Robolectric.buildService(NotificationMessagingService.class).create().get().onMessageReceived(message);
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static List<NotificationDto> serverInbox() {
        // toBlocking().value() waits for the single result, so the assertions see the server's
        // state at this moment.
        return new NotificationNetworkClient().getNotificationList("1001").toBlocking().value();
    }
}
