/*
 * Forwards Timber messages of info priority and above, with their tag, to Crashlytics breadcrumbs.
 * Verbose and debug messages are dropped, and throwables are ignored.
 */
package velvitro.reader.utils.logging;

import android.util.Log;

import velvitro.reader.utils.analytics.CrashReporter;
import timber.log.Timber;

public class CrashlyticsTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable throwable) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return;
        }

        CrashReporter.logMessage(tag, message);
    }
}
