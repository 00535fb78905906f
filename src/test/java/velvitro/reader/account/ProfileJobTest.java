package velvitro.reader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvitro.reader.account.AccountSteps.latestDialogMessage;
import static velvitro.reader.account.AccountSteps.logIn;
import static velvitro.reader.account.AccountSteps.logInToMain;
import static velvitro.reader.account.AccountSteps.openFromMore;
import static velvitro.reader.account.AccountSteps.settle;
import static velvitro.reader.account.AccountSteps.shownScreen;
import static velvitro.reader.account.AccountSteps.useDevice;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import es.velvitro.nswales.R;
import stub.server.StubServer;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.logOut.view.LogOutViewFragment;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppPreferences;

/** Job 7: the account screen shows the virtual card, and changes the password and the user's data. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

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
    public void theVirtualCardShowsAndANewPasswordLogsIn() throws Exception {
        Fragment account = openAccount();
        account.getView().findViewById(R.id.btnVirtualCard).performClick();
        settle();
        assertEquals("ID: 2000001", ((TextView) account.getView().findViewById(R.id.lb_user_id)).getText().toString());
        assertNotNull(((ImageView) account.getView().findViewById(R.id.bar_code_image_container)).getDrawable());

        account.getView().findViewById(R.id.btnPassword).performClick();
        settle();
        ((EditText) account.getView().findViewById(R.id.edit_old_password)).setText("reader1");
        ((EditText) account.getView().findViewById(R.id.edit_new_password)).setText("Reader1new");
        ((EditText) account.getView().findViewById(R.id.edit_confirm_new_password)).setText("Reader1new");
        account.getView().findViewById(R.id.btnSaveData).performClick();
        settle();
        assertEquals(account.getString(R.string.USER_DATA_SUCCESS_MESSAGE), latestDialogMessage());

        AppPreferences.getInstance().clear();
        LoginActivity login = logIn("2000001", "Reader1new");
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editedDataIsSavedByTheLibrary() throws Exception {
        Fragment account = openAccount();
        shadowOf(account.requireActivity()).clickMenuItem(R.id.edit_user);
        settle();
        RecyclerView fields = account.getView().findViewById(R.id.rvField);
        EditText phone = null;
        for (int i = 0; i < fields.getChildCount(); i++) {
            TextInputLayout input = fields.getChildAt(i).findViewById(R.id.text_input);
            if (account.getString(R.string.STRING_USER_TELEFONO).equals(String.valueOf(input.getHint()))) {
                phone = fields.getChildAt(i).findViewById(R.id.edit_input);
            }
        }
        assertNotNull(phone);
        phone.requestFocus();
        phone.setText("0299990000");
        phone.clearFocus();
        account.getView().findViewById(R.id.btnSaveData).performClick();
        settle();

        assertEquals(account.getString(R.string.USER_DATA_SUCCESS_MESSAGE), latestDialogMessage());
        assertEquals("0299990000", AppPreferences.getInstance().getPatronsResponse().getPhone());
    }

    private static Fragment openAccount() throws InterruptedException {
        ActivityController<MainActivity> main = logInToMain("2000001", "reader1");
        openFromMore(main, R.id.account);
        Fragment account = shownScreen(main.get());
        assertTrue(String.valueOf(account), account instanceof LogOutViewFragment);
        return account;
    }
}
