package velvitro.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import es.velvitro.nswales.R;
import stub.server.StubServer;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.widgets.CheckBoxTermsAndConditions;

/**
 * The steps the job tests share: the stand-in server, a patron logged in through the login
 * screen as a new user does, the More menu, dialogs and the texts a screen shows.
 */
public final class JobSession {

    private static StubServer server;

    private JobSession() { }

    /**
     * The stand-in server for each test, as a {@code @Rule}: started afresh with what an earlier
     * test left in the app cleared, stopped after the test's own {@code @After} methods.
     */
    public static class Server extends org.junit.rules.ExternalResource {

        private final String deviceId;

        public Server(String deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        protected void before() {
            startServer(deviceId);
        }

        @Override
        protected void after() {
            stopServer();
        }
    }

    /** Starts the stand-in server afresh and clears what an earlier test left in the app. */
    public static void startServer(String deviceId) {
        server = StubServer.start(18080);
        AppPreferences.getInstance().clear();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, deviceId);
    }

    public static void stopServer() {
        server.stop();
    }

    /** Types the card and password on the login screen and opens the main screen it starts. */
    public static ActivityController<MainActivity> logIn(String card, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        ((EditText) login.findViewById(R.id.edtUserName)).setText(card);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        ((CheckBoxTermsAndConditions) login.findViewById(R.id.termsCheckBox)).setChecked(true);
        login.findViewById(R.id.btnActivate).performClick();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            settle(1);
            // The login screen may open the library's intro page first; the user comes back from it.
            Intent started = shadowOf(login).getNextStartedActivity();
            if (started != null && MainActivity.class.getName().equals(started.getComponent().getClassName())) {
                next = started;
            }
        }
        if (next == null) {
            throw new AssertionError("the login did not open the main screen");
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle();
        return main;
    }

    /** Opens a More menu entry as a user does: the More tab, then the entry; returns the screen shown. */
    public static Fragment openFromMore(ActivityController<MainActivity> controller, int entry) throws InterruptedException {
        MainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(5);
        settle();
        main.findViewById(entry).performClick();
        settle();
        deliverIntents(controller);
        return shown(main);
    }

    /** Hands the main screen the intents the app started for it, as CLEAR_TOP does on a device. */
    public static void deliverIntents(ActivityController<MainActivity> controller) throws InterruptedException {
        Intent started;
        while ((started = shadowOf(controller.get()).getNextStartedActivity()) != null) {
            if (started.getComponent() != null
                    && MainActivity.class.getName().equals(started.getComponent().getClassName())) {
                controller.newIntent(started);
                settle();
            }
        }
    }

    /** Starts the next activity that the given one started, as the system would. */
    public static Activity follow(Activity from) throws InterruptedException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The last activity of that class the given one started, skipping others (the questionnaire). */
    public static Intent started(Activity from, Class<?> activity) throws InterruptedException {
        Intent found = null;
        for (int i = 0; i < 20 && found == null; i++) {
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
                    found = next;
                }
            }
            if (found == null) {
                settle();
            }
        }
        return found;
    }

    /** Taps the bookshelf's first loan. */
    public static void tapFirstLoan(MainActivity main) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.library_list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container_list_item).performClick();
        settle();
    }

    /** Clicks the row that shows the given text. */
    public static void clickRow(View text) throws InterruptedException {
        View row = text;
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        settle();
    }

    /** The fragment shown in the main container. */
    public static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.view_container && !fragment.isHidden()) {
                shown = fragment;
            }
        }
        return shown;
    }

    /** The screen a pane shows over its content, or null. */
    public static Fragment secondary(Fragment pane) {
        return pane.getChildFragmentManager().findFragmentById(R.id.secondary_framelayout);
    }

    /** Presses the positive button of the last dialog still showing, other than the root notice. */
    public static void acceptDialog() throws InterruptedException {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && dialog instanceof androidx.appcompat.app.AlertDialog && !isRootNotice(dialog)) {
                ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no dialog to accept");
    }

    /** The message of the last dialog shown, other than the root notice. */
    public static String lastDialogMessage() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView message = shown.get(i).findViewById(android.R.id.message);
            if (message != null && !isRootNotice(shown.get(i))) {
                return message.getText().toString();
            }
        }
        return null;
    }

    /**
     * The host has an "su" command, so the app's root check shows its notice on every resume, in
     * the patron's language (the dialog's own context), which may not be the application's.
     */
    private static boolean isRootNotice(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        String rooted = dialog.getContext().getString(R.string.STRING_ERROR_MESSAGE_DIALOG_MESSAGE_ROOTED_DEVICES);
        return message != null && rooted.contentEquals(message.getText());
    }

    public static void settle() throws InterruptedException {
        settle(40);
    }

    public static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    /** The texts of the shown views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The first shown view under root that matches. */
    public static View find(View root, Predicate<View> test) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View withText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
