/*
 * Walks through the activation limit for a single patron. The patron logs in on "device-1" and
 * then "device-2", and the stored preferences are cleared between the two. A third login, on
 * "device-3", is expected to show the max-devices dialog, and accepting it opens the deactivation
 * screen. That screen lists two device rows; deactivating the first leaves one, and after going
 * back the login on the third device completes.
 */
package velvitro.reader.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static velvitro.reader.account.AccountSteps.logIn;
import static velvitro.reader.account.AccountSteps.useDevice;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.deactivateDevice.view.DeactivateActivity;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.utils.AppPreferences;

/** Job 3: the activation server refuses a third device; deactivating one lets the login finish. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLimitJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void aThirdDeviceDeactivatesAnotherAndThenLogsIn() throws Exception {
        // Each pass registers the patron on one device. Clearing the preferences afterwards stops
        // the next login from starting with the previous device's stored state.
        for (String device : new String[]{"device-1", "device-2"}) {
            useDevice(device);
            logIn("2000001", "reader1");
            AppPreferences.getInstance().clear();
        }

        useDevice("device-3");
        LoginActivity login = logIn("2000001", "reader1");
        assertEquals(login.getString(R.string.DEVICES_ERROR_MAX_DEVICES), JobSession.lastDialogMessage());
        // The queue of started activities is emptied before accepting, so the intent read next can
        // only be the one that the dialog's accept starts.
        shadowOf(login).clearNextStartedActivities();
        JobSession.acceptDialog();

        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(DeactivateActivity.class.getName(), opened.getComponent().getClassName());
        DeactivateActivity deactivate = Robolectric.buildActivity(DeactivateActivity.class, opened).setup().get();
        JobSession.settle();
        RecyclerView list = deactivate.findViewById(R.id.recycleDevices);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // The two rows are the devices registered in the loop above.
        assertEquals(2, deviceRows(list));
        // The first row's button deactivates that device. The list is read again after the work
        // triggered by the click has been processed.
        first.itemView.findViewById(R.id.btnDeactivate).performClick();
        JobSession.settle();
        assertEquals(1, deviceRows(list));

        deactivate.onBackPressed();
        // The login goes through JobSession rather than AccountSteps, and it is expected to
        // succeed now that a slot is free.
        JobSession.logIn("2000001", "reader1");
    }

    /** Rows that show a device (the list pads itself with empty rows). */
    private static int deviceRows(RecyclerView list) {
        // Counts attached children whose view type is 0, so padding rows of any other type are
        // ignored. With two devices plus padding, the result is 2. Only laid-out children are
        // counted, not the adapter's full size.
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == 0 ? 1 : 0;
        }
        return rows;
    }
}
