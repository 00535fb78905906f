/*
 * Supplies a Moshi builder that handles java.util.Date as RFC 3339 text, and builds Moshi from it.
 */
package io.audioengine.mobile

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date

class ParsingModule {
    fun provideMoshiBuilder(): Moshi.Builder {
        return Moshi.Builder()
                .add(Date::class.java, Rfc3339DateJsonAdapter())
    }

    fun provideMoshi(builder: Moshi.Builder): Moshi {
        return builder.build()
    }
}
