/*
 * Static helpers that read typed values from the cursor's current row by column name. Every lookup
 * goes through getColumnIndexOrThrow, so a wrong column name raises IllegalArgumentException
 * instead of returning a default.
 */
package io.audioengine.mobile;

import android.database.Cursor;

import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

final class ListeningDb {

    private ListeningDb() {
        // Throwing here blocks instances even through reflection.
        throw new AssertionError("No instances.");
    }

    /**
     * Booleans are stored as integers; getBoolean treats only 1 as true, so 0, 2 or -1 all read as
     * false.
     */
    static final int BOOLEAN_TRUE = 1;
    public static final int BOOLEAN_FALSE = 0;

    static String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
    }

    static boolean getBoolean(Cursor cursor, String columnName) {
        return getInt(cursor, columnName) == BOOLEAN_TRUE;
    }

    static long getLong(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
    }

    static int getInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
    }

    static float getFloat(Cursor cursor, String columnName) {
        return cursor.getFloat(cursor.getColumnIndexOrThrow(columnName));
    }

    /**
     * A fresh formatter is built on every call, since SimpleDateFormat keeps parse state and is
     * unsafe to share across threads. A null column returns null, and text that doesn't match the
     * pattern is logged and also returns null.
     */
    static Date getDate(Cursor cursor, String columnName) {

        // The trailing Z is a quoted literal, so it is matched as text, not parsed as a zone; the
        // formatter is set to UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (getString(cursor, columnName) != null) {
            try {
                return sdf.parse(getString(cursor, columnName));
            } catch (ParseException e) {
                Timber.d(e, "Exception parsing date: " + e.getMessage());
            }
        }
        return null;
    }

}
