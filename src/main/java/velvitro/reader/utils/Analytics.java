package velvitro.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.analytics.AnalyticsTracker;

/**
 * Usage counters kept for the rate-the-app prompt, started by App when R.bool.rateApp is set:
 * launches, downloads and finished reading sessions. Each count is stored in the "RateThisApp"
 * preferences and sent to analytics with its running total.
 */
public class Analytics {

    private static SharedPreferences prefs;

    /**
     * Counts one launch.
     */
    public static void init(Context context) {
        prefs = getRatePrefs(context);
        countEvent("rate_launch_times");
    }

    private static SharedPreferences getRatePrefs(Context context) {
        return context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
    }

    /**
     * Counts an event that happens at once, such as a download.
     */
    public static void trackEvent(Event event) {
        countEvent(event.getKey());
    }

    /**
     * Counts an event that lasts, such as a reading session, once it ends.
     */
    public static void endEvent(Event event) {
        countEvent(event.getKey());
    }

    /**
     * Events can arrive before init, for example while rateApp is off, so the preferences are
     * opened here when needed.
     */
    private static void countEvent(String key) {
        if (prefs == null) {
            prefs = getRatePrefs(App.getAppContext());
        }
        int count = prefs.getInt(key, 0) + 1;
        prefs.edit().putInt(key, count).apply();
        AnalyticsTracker.getInstance().logEventWithValue(key, count);
    }

    public enum Event {
        DOWNLOAD_EVENT("rate_event_download"),
        READING_EVENT("rate_event_reading");

        private final String key;

        Event(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
