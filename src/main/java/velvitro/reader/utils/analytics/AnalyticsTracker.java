package velvitro.reader.utils.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.RootChecker;

/**
 * Singleton that log firebase events.
 * <p>
 */

public class AnalyticsTracker {

    //shelf global analytics event keys
    public static String sortByKey = "menu_shelf_sort_by";
    public static String sortByAuthorKey = "menu_shelf_sort_by_author";
    public static String sortByReadingKey = "menu_shelf_sort_by_reading";


    /**
     * Set only by getInstance(), so a tracker built with the public constructor alone finds this
     * null until getInstance() has run.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    /** se crea solo una instancia de esta clase y se cachea */
    private static AnalyticsTracker instance;

    /**
     * Every construction starts a token fetch, including the one made inside getInstance().
     */
    public AnalyticsTracker() {
        fetchToken();
    }

    /**
     * The instance and the Firebase handle are created lazily without synchronization, so the
     * first call should come from a single thread.
     */
    public static AnalyticsTracker getInstance() {
        Context context = App.getAppContext();

        if (instance == null) {
            instance = new AnalyticsTracker();
        }

        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        return instance;
    }

    private void fetchToken() {

        // Asynchronous: the token reaches preferences only when the callback runs, after the
        // constructor has returned.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result-> {

            // save firebase token
            saveToken(result);
        });
    }

    private static void saveToken(InstanceIdResult result) {
        AppPreferences.getInstance().setFirebaseAppToken(result.getToken());
    }

    /**
     * Sets the device and user properties on Firebase Analytics.
     */
    public void setUserProperties() {
        // FIREBASE_ANALYTICS = Valor de la propiedad
        firebaseAnalytics.setUserProperty("param_device_name", AppUtils.getDeviceName());
        String deviceTypeParam = AppUtils.isTablet() ? "TABLET" : "MOBILE";
        firebaseAnalytics.setUserProperty("param_device_type", deviceTypeParam);
        firebaseAnalytics.setUserProperty("param_user_account", AppPreferences.getInstance().getVendorName());
        // Sends the same root-reason string that CrashReporter stores as KEY_DEVICE_ROOTED.
        firebaseAnalytics.setUserProperty("param_user_is_root", RootChecker.getRootReason());
        firebaseAnalytics.setUserId(AppPreferences.getInstance().getUserId());
    }

    /**
     * Register all the different event that can happen at the app.
     * This method can be called from different part of the app, ensure there is a reference of the
     * source.
     *
     * @param eventName FIREBASE_ANALITYCS = Nombre del evento
     */
    public void logEvent(String eventName) {
        // Names are upper-cased before sending, e.g. "menu_shelf_sort_by" becomes
        // "MENU_SHELF_SORT_BY"; the breadcrumb keeps the original case. A null name throws here.
        firebaseAnalytics.logEvent(eventName.toUpperCase(), (Bundle) null);

        CrashReporter.logMessage("EVENT", eventName);
    }

    /**
     * Register all the different event that can happen at the app with a value.
     * This method can be called from different part of the app, ensure there is a reference of the
     * source.
     *
     * @param eventName FIREBASE_ANALITYCS = Nombre del evento
     * @param eventValue Value of the event.
     */
    public void logEventWithValue(String eventName, int eventValue) {

        // Breadcrumb format is name-->value, e.g. "menu_shelf_sort_by-->3".
        CrashReporter.logMessage("EVENT", eventName+"-->"+eventValue);

        Bundle bundle = new Bundle();
        bundle.putInt("value", eventValue);
        firebaseAnalytics.logEvent(eventName.toUpperCase(), bundle);
    }

    public void logLocalTimeValid(boolean validTime) {
        // Stored as the string "true" or "false".
        firebaseAnalytics.setUserProperty("is_valid_local_time",String.valueOf(validTime));
    }
}
