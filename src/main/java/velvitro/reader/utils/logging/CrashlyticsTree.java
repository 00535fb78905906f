package velvitro.reader.utils.logging;

import android.util.Log;

import velvitro.reader.utils.analytics.CrashReporter;

public class CrashlyticsTree extends d.a.a_2.b_2 {

    @Override
    protected void log(int priority, String tag, String message, Throwable throwable) {
        // Verbose and debug messages are dropped. Other priorities become Crashlytics breadcrumbs,
        // and the throwable is not passed on.
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return;
        }

        CrashReporter.logMessage(tag, message);
    }
}
