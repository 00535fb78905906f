/*
 * Sends Timber logs to Android's Log.println, with the tag prefixed by the application name and
 * version, and filters them by the configured LogLevel. Tags are full class names, so only logs
 * from classes whose name contains io.audioengine.mobile pass.
 */
package io.audioengine.mobile

import timber.log.Timber

internal class FindawayDebugTree(private val loggingConfig: LoggingConfig) : Timber.DebugTree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        android.util.Log.println(priority, "${loggingConfig.applicationName}/${loggingConfig.applicationVersion}/$tag", message)
    }

    /**
     * Each level admits itself and every more severe priority: ERROR allows only ERROR, WARNING
     * adds WARN, INFO adds INFO, DEBUG adds DEBUG, and VERBOSE allows everything. Any other level
     * logs nothing. tag!! throws when the tag is null.
     */
    override fun isLoggable(tag: String?, priority: Int): Boolean {
        if (!tag!!.contains("io.audioengine.mobile")) {
            return false
        }

        if (loggingConfig.audioEngineConfig.logLevel() == LogLevel.ERROR) {
            if (priority == android.util.Log.ERROR) {
                return true
            }
        } else if (loggingConfig.audioEngineConfig.logLevel() == LogLevel.WARNING) {
            if (priority == android.util.Log.ERROR || priority == android.util.Log.WARN) {
                return true
            }
        } else if (loggingConfig.audioEngineConfig.logLevel() == LogLevel.INFO) {
            if (priority == android.util.Log.ERROR || priority == android.util.Log.WARN || priority == android.util.Log.INFO) {
                return true
            }
        } else if (loggingConfig.audioEngineConfig.logLevel() == LogLevel.DEBUG) {
            if (priority == android.util.Log.ERROR || priority == android.util.Log.WARN || priority == android.util.Log.INFO || priority == android.util.Log.DEBUG) {
                return true
            }
        } else if (loggingConfig.audioEngineConfig.logLevel() == LogLevel.VERBOSE) {
            return true
        }
        return false
    }

    /**
     * Keeps the full class name, package included, instead of DebugTree's usual short name, which
     * is what lets isLoggable match on the package.
     */
    override fun createStackElementTag(element: StackTraceElement): String? {
        return String.format("%s", element.className)
    }
}
