/*
 * Not a library stand-in: what Firebase's manifest providers do when an app process starts, for
 * a host that creates no manifest providers. Robolectric is one: it builds the Application and
 * calls its onCreate, but never creates FirebaseInitProvider, so FirebaseApp.getInstance() (and
 * with it FirebaseCrashlytics.getInstance() in App.onCreate) fails with "Default FirebaseApp is
 * not initialized". Call start(context) before the app's Firebase calls: from a test
 * application's onCreate before super.onCreate() (Robolectric uses a class named "Test" + the
 * manifest's application class, in its package, when one exists), or from a test's setup.
 *
 * start: installs GoogleEndpointsGuard, then initialises the default FirebaseApp from
 * res/values/google_services.xml, as FirebaseInitProvider does. FirebaseApp keeps its instances in
 * static fields, which outlive one Robolectric test; when the default app belongs to an earlier
 * test's Application, it is dropped (FirebaseApp.clearInstancesForTest) and made anew for this one.
 */
package stubs.google;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.util.List;

public final class GoogleServicesStart {

    private GoogleServicesStart() {
    }

    public static synchronized FirebaseApp start(Context context) {
        GoogleEndpointsGuard.install();
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        List<FirebaseApp> apps = FirebaseApp.getApps(app);
        for (FirebaseApp existing : apps) {
            if (FirebaseApp.DEFAULT_APP_NAME.equals(existing.getName())) {
                if (existing.getApplicationContext() == app) {
                    return existing;
                }
                FirebaseApp.clearInstancesForTest();
                break;
            }
        }
        FirebaseApp firebaseApp = FirebaseApp.initializeApp(app);
        if (firebaseApp == null) {
            throw new IllegalStateException("FirebaseApp not initialised: google_app_id missing from the resources");
        }
        return firebaseApp;
    }
}
