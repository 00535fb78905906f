package velvitro.reader.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import es.velvitro.nswales.R;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.widgets.CheckBoxTermsAndConditions;

/** Steps the account tests share: a card login through LoginActivity, and waiting for the app. */
final class AccountSteps {

    private AccountSteps() {
    }

    static void useDevice(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
    }

    static LoginActivity logIn(String card, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        ((EditText) login.findViewById(R.id.edtUserName)).setText(card);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        ((CheckBoxTermsAndConditions) login.findViewById(R.id.termsCheckBox)).setChecked(true);
        login.findViewById(R.id.btnActivate).performClick();
        settle();
        return login;
    }

    /** Logs in through LoginActivity and starts MainActivity the way the login does. */
    static ActivityController<MainActivity> logInToMain(String card, String password) throws InterruptedException {
        LoginActivity login = logIn(card, password);
        Intent next = shadowOf(login).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle();
        return main;
    }

    /** Opens the More tab and taps one of its items; the item's intent comes back to MainActivity. */
    static void openFromMore(ActivityController<MainActivity> main, int itemId) throws InterruptedException {
        BottomNavigationView tabs = main.get().findViewById(R.id.main_bottom_navigation);
        tabs.setSelectedItemId(tabs.getMenu().getItem(tabs.getMenu().size() - 1).getItemId());
        settle();
        main.get().findViewById(itemId).performClick();
        deliverNextIntent(main);
    }

    /** Hands the intent MainActivity started for itself back to it, as its clear-top launch does. */
    static void deliverNextIntent(ActivityController<MainActivity> main) throws InterruptedException {
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.newIntent(intent);
        settle();
    }

    /** The screen MainActivity shows in its container. */
    static Fragment shownScreen(MainActivity main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.view_container && !fragment.isHidden()) {
                shown = fragment;
            }
        }
        return shown;
    }

    /** Clicks the positive button of the last dialog shown. */
    static void acceptLatestDialog() throws InterruptedException {
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** A GET on the stand-in server, as text (to see what it stored). */
    static String serverText(String path) throws IOException {
        try (InputStream in = new URL("http://127.0.0.1:18080" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String latestDialogMessage() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        TextView message = shown.get(shown.size() - 1).findViewById(android.R.id.message);
        return message.getText().toString();
    }

    static Dialog latestDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        return shown.get(shown.size() - 1);
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
