/*
 * Forwards only error-priority messages to Android's log through Timber, keeping the tag and
 * message and dropping any throwable.
 */
package io.audioengine.mobile

import android.util.Log
import timber.log.Timber

class FindawayTree(private val loggingConfig: LoggingConfig) : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        Log.println(priority, tag, message)
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return priority == Log.ERROR
    }
}
