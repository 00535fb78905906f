/*
 * Not a library stand-in: a guard for tests and local runs. It keeps Firebase and Play services
 * from reaching Google's servers where the manifest's collection flags cannot stop them:
 *   - App.initCrashlytics turns Crashlytics collection on in code
 *     (setCrashlyticsCollectionEnabled(true) overrides firebase_crashlytics_collection_enabled),
 *     and Crashlytics (with Firebase Sessions) then fetches its settings from
 *     firebase-settings.crashlytics.com and registers with Firebase Installations
 *     (firebaseinstallations.googleapis.com);
 *   - FirebaseInstanceId.getToken() / getInstanceId() (AppPreferences.getFirebaseAppToken,
 *     AnalyticsTracker.fetchToken) register with Firebase Installations, which has no flag.
 *
 * install() sets a java.net.ProxySelector that sends every connection to a Google or Firebase
 * host to a dead SOCKS proxy (a closed port on 127.0.0.1), so the call fails at once with an
 * IOException, which those libraries handle as "offline". Every other address (the stand-in
 * server on 127.0.0.1, anything else) goes through the selector that was there before. Each
 * blocked address is logged once (tag GoogleEndpointsGuard).
 * GoogleServicesStart.start installs it; it stays for the rest of the JVM.
 */
package stubs.google;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class GoogleEndpointsGuard {

    private static final String TAG = "GoogleEndpointsGuard";

    /** Hosts equal to one of these or ending in "." + one of these are blocked. */
    static final String[] GOOGLE_DOMAINS = {
            "googleapis.com", "crashlytics.com", "app-measurement.com", "google.com",
            "google-analytics.com", "googleadservices.com", "googlesyndication.com",
            "doubleclick.net", "firebaseio.com", "firebaseapp.com", "gstatic.com",
            "googleusercontent.com",
    };

    /**
     * A SOCKS proxy on port 9 (discard) of the loopback: closed here, so a connection is refused at
     * once. SOCKS, because the JDK honours it for URL connections and plain sockets alike, and
     * does not fall back to a direct connection when it fails.
     */
    private static final Proxy DEAD_END = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 9));

    private static final Set<String> blocked = Collections.synchronizedSet(new LinkedHashSet<>());

    private GoogleEndpointsGuard() {
    }

    /** Installs the guard (once per JVM; later calls do nothing). */
    public static synchronized void install() {
        ProxySelector current = ProxySelector.getDefault();
        if (current instanceof Selector) {
            return;
        }
        ProxySelector.setDefault(new Selector(current));
    }

    static boolean isGoogleHost(String host) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        for (String d : GOOGLE_DOMAINS) {
            if (h.equals(d) || h.endsWith("." + d)) {
                return true;
            }
        }
        return false;
    }

    private static final class Selector extends ProxySelector {
        private final ProxySelector previous;

        Selector(ProxySelector previous) {
            this.previous = previous;
        }

        @Override
        public List<Proxy> select(URI uri) {
            if (isGoogleHost(uri.getHost())) {
                String where = uri.getScheme() + "://" + uri.getHost() + (uri.getPath() == null ? "" : uri.getPath());
                if (blocked.add(where)) {
                    Log.i(TAG, "blocked " + where);
                }
                return Collections.singletonList(DEAD_END);
            }
            return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
            if (previous != null && !isGoogleHost(uri.getHost())) {
                previous.connectFailed(uri, address, e);
            }
        }
    }
}
