/*
 * Static helpers that read typed column values from an Android Cursor, with booleans stored as 1/0
 * integers and dates as epoch-millisecond longs.
 */
package io.audioengine.mobile

import android.database.Cursor
import java.util.Date

class Db private constructor() {

    companion object {
        var BOOLEAN_TRUE = 1
            private set
        val BOOLEAN_FALSE = 0

        @JvmStatic
        fun getString(cursor: Cursor, idx: Int): String? = try {
            cursor.getString(idx)
        } catch (_: IllegalArgumentException) {
            null
        }

        /**
         * An unknown column makes getColumnIndexOrThrow throw IllegalArgumentException, which
         * becomes null here; the numeric getters let it propagate.
         */
        @JvmStatic
        fun getString(cursor: Cursor, columnName: String): String? = try {
            cursor.getString(cursor.getColumnIndexOrThrow(columnName))
        } catch (_: IllegalArgumentException) {
            null
        }

        /**
         * Only exactly 1 reads as true, so a stored 2 yields false.
         */
        @JvmStatic
        fun getBoolean(cursor: Cursor, columnName: String): Boolean =
            getInt(cursor, columnName) == BOOLEAN_TRUE

        @JvmStatic
        fun getLong(cursor: Cursor, columnName: String): Long =
            cursor.getLong(cursor.getColumnIndexOrThrow(columnName))

        @JvmStatic
        fun getInt(cursor: Cursor, columnName: String): Int =
            cursor.getInt(cursor.getColumnIndexOrThrow(columnName))

        @JvmStatic
        fun getDate(cursor: Cursor, columnName: String): Date = Date(getLong(cursor, columnName))
    }

    /**
     * Throwing here stops even reflective construction from producing an instance.
     */
    init {
        throw AssertionError("No instances.")
    }
}
