/*
 * Sums the first column of every cursor row as longs, returning 0 when the cursor has no rows.
 */
package io.audioengine.mobile

import android.database.Cursor
import rx.functions.Func1

class LongCountMapper : Func1<Cursor, Long> {

    private var total: Long = 0

    override fun call(cursor: Cursor): Long {
        // Reset on each call so one mapper can be reused without carrying earlier sums.
        total = 0
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                total += cursor.getLong(0)
                cursor.moveToNext()
            }
            return total
        } else {
            return 0
        }
    }
}
