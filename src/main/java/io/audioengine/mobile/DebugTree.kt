package io.audioengine.mobile

import timber.log.Timber

/**
 * loggingConfig is kept, but log drops every call, so nothing is output.
 */
internal class DebugTree(val loggingConfig: LoggingConfig) : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // All log output is discarded.
    }
}
