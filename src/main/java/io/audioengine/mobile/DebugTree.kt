package io.audioengine.mobile

import d.a.a_2

/**
 * loggingConfig is kept, but log drops every call, so nothing is output.
 */
internal class DebugTree(val loggingConfig: LoggingConfig) : a_2.b_2() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // All log output is discarded.
    }
}
