package velvitro.reader.discover;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import es.velvitro.nswales.R;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.widgets.CheckBoxTermsAndConditions;

/** Logs a patron in through the login screen and opens the app as the login screen does. */
final class Session {

    private Session() { }

    static void reset() {
        AppPreferences.getInstance().clear();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
    }

    static MainActivity logIn(String card, String password) throws InterruptedException {
        return start(card, password).get();
    }

    static org.robolectric.android.controller.ActivityController<MainActivity> start(String card, String password)
            throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        ((EditText) login.findViewById(R.id.edtUserName)).setText(card);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        ((CheckBoxTermsAndConditions) login.findViewById(R.id.termsCheckBox)).setChecked(true);
        login.findViewById(R.id.btnActivate).performClick();
        settle();
        Intent next = shadowOf(login).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, next).setup();
        settle();
        return main;
    }

    /** Opens a More menu entry as a user does: the More tab, then the entry. */
    static androidx.fragment.app.Fragment openFromMore(org.robolectric.android.controller.ActivityController<MainActivity> controller,
            int entry, Class<?> screen) throws InterruptedException {
        MainActivity main = controller.get();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.main_bottom_navigation))
                .setSelectedItemId(5);
        settle();
        main.findViewById(entry).performClick();
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        settle();
        return main.getSupportFragmentManager().findFragmentByTag(screen.getName());
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    /** The texts of the shown views under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The first shown view under root that matches. */
    static View find(View root, java.util.function.Predicate<View> test) {
        if (root.getVisibility() != View.VISIBLE) {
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

    static View withText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The screen the pane shows over its content, or null. */
    static androidx.fragment.app.Fragment secondary(androidx.fragment.app.Fragment pane) {
        return pane.getChildFragmentManager().findFragmentById(R.id.secondary_framelayout);
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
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
