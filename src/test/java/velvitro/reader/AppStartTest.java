package velvitro.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.velvitro.nswales.R;
import stub.server.StubServer;
import velvitro.reader.catalogue.view.CatalogFragment;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.utils.AppPreferences;

/** The app started from its manifest's launcher entry, as a launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private StubServer server;

    @Before
    public void startServer() {
        // A fresh server on the port the app calls is started before each test and stopped after
        // it.
        server = StubServer.start(18080);
        // The preferences are a process-wide singleton that outlives one test's application.
        AppPreferences.getInstance().clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newUserLandsOnLogin() throws Exception {
        Activity launcher = launch();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInUserLandsOnCatalogue() throws Exception {
        // With both values stored before launch, the launcher takes the user as logged in.
        AppPreferences.getInstance().setUserId("1001");
        AppPreferences.getInstance().setActivatePassword("1234");

        FragmentActivity launcher = (FragmentActivity) launch();

        Fragment shown = null;
        // Keeps the last visible fragment in view_container, so if several are there, the later
        // one in the manager's list wins.
        for (Fragment fragment : launcher.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.view_container && !fragment.isHidden()) {
                shown = fragment;
            }
        }
        assertTrue(String.valueOf(shown), shown instanceof CatalogFragment);
    }

    private static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; an empty query result throws IndexOutOfBoundsException here.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Twenty rounds of idling plus 25 ms sleeps, about half a second, let background server
        // calls finish and post their results to the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return activity;
    }
}
