/*
 * Follows connectivity changes and reports them to registered listeners. init creates one
 * instance, whose ReactiveNetwork subscription calls updateConnectionState on the main thread for
 * each event. updateConnectionState recomputes the static connected flag and tells every listener
 * either of a loss or of the connection type from CookieHelper.
 */
package velvitro.reader.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.analytics.CrashReporter;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;

public class NetworkMonitor {

   private static NetworkMonitor instance;
    /**
     * Static, so listeners are shared by every instance; adding one already in the list does
     * nothing.
     */
    private static final List<NetworkStateListener> listeners = new ArrayList<>();

    private static boolean connected = false;
    private static boolean notified = false;

    /**
     * Events are produced on the io scheduler and handled on the main thread; errors are only
     * logged.
     */
    public NetworkMonitor(Context context) {
        ReactiveNetwork.observeNetworkConnectivity(context)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(connectivity -> onConnectivityChanged(connectivity),
                        e-> onError(e));
    }

    private void onConnectivityChanged(Connectivity connectivity)throws Exception {
        CrashReporter.logMessage(this.getClass().getName(),"Connectivity --> " + connectivity.toString());
            updateConnectionState();
    }

    private void onError(Throwable e) throws Exception {
        CrashReporter.logMessage(this.getClass().getName(), "Throwable --> " + e.getMessage());
    }


    public static void init() {
        if(instance == null) {
            instance = new NetworkMonitor(App.getAppContext());
            // Reports the current state right away instead of waiting for the first event;
            // listeners added later hear only later changes.
            updateConnectionState();
        }
    }

    public static void addListener(final NetworkStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private static void notifyConnectionState(Context context) {
        int type = CookieHelper.getConnectionType(context);
        // For example, an active connected network that is neither Wi-Fi nor mobile gives type 0
        // and is reported as a loss.
        if (!connected || type == 0) {
            notifyDisconnected();
        } else {
            notifyConnectionType(type);
        }
    }

    private static void notifyConnectionType(int connectionType) {
        for (NetworkStateListener listener : listeners) {
            listener.onConnectionTypeChanged(connectionType);
        }
    }

    private static void notifyDisconnected() {
        for (NetworkStateListener listener : listeners) {
            listener.onConnectionLost();
        }
    }

    /**
     * Listeners are called on the calling thread: the main thread for events, the caller's thread
     * for init.
     */
    private static void updateConnectionState() {
        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            connected = activeNetwork != null && activeNetwork.isConnected();
        } else {
            connected = false;
        }
        notifyConnectionState(App.getAppContext());
    }
}
