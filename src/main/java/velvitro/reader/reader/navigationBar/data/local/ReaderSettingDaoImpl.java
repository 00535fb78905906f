/*
 * Implements the settings DAO on a Room database with reusable SQL statements. Each entity adapter
 * binds a ReaderSetting's fields to numbered parameters, turning enums into position numbers
 * through SettingConverters. findById maps a cursor row back into a ReaderSetting. Every write
 * runs in a transaction that is marked successful only after the statement finishes, so a thrown
 * error rolls it back. Column order in the insert and update SQL must match bind indexes 1 to 7.
 */
package velvitro.reader.reader.navigationBar.data.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ReaderSettingDaoImpl implements ReaderSettingDao {
    /**
     * Shared by all adapters; its transaction calls wrap each write below.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ReaderSetting> __insertionAdapterOfReaderSetting;
    private final EntityDeletionOrUpdateAdapter<ReaderSetting> __deletionAdapterOfReaderSetting;
    private final EntityDeletionOrUpdateAdapter<ReaderSetting> __updateAdapterOfReaderSetting;
    /**
     * A single reused statement; deleteAll acquires it and releases it around each use.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ReaderSettingDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfReaderSetting = new EntityInsertionAdapter<ReaderSetting>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE replaces a row that conflicts on a unique key instead of failing, so
                // inserting the same setting twice does not throw.
                return "INSERT OR REPLACE INTO `ReaderSetting` (`record_id`,`font_family`,`interline_size`,`margin_size`,`text_size`,`themes`,`brightness`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReaderSetting value) {
                // A null id is bound as SQL NULL, because bindString rejects null.
                if (value.recordId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.recordId);
                }
                // Enums are stored as their index in values(), so reordering an enum's constants
                // changes the meaning of rows already saved.
                stmt.bindLong(2, SettingConverters.fontFamilyToOrdinal(value.fontFamily));
                stmt.bindLong(3, SettingConverters.interlineToOrdinal(value.interlineSize));
                stmt.bindLong(4, SettingConverters.marginToOrdinal(value.marginSize));
                stmt.bindLong(5, SettingConverters.textSizeToOrdinal(value.textSize));
                stmt.bindLong(6, SettingConverters.themeToOrdinal(value.theme));
                stmt.bindLong(7, value.brightness);
            }
        };
        this.__deletionAdapterOfReaderSetting = new EntityDeletionOrUpdateAdapter<ReaderSetting>(database) {
            @Override
            public String createQuery() {
                // Deletion matches on record_id only.
                return "DELETE FROM `ReaderSetting` WHERE `record_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReaderSetting value) {
                if (value.recordId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.recordId);
                }
            }
        };
        this.__updateAdapterOfReaderSetting = new EntityDeletionOrUpdateAdapter<ReaderSetting>(database) {
            @Override
            public String createQuery() {
                // Rewrites every column, including record_id, for the row whose id matches
                // parameter 8; if no row matches, nothing changes.
                return "UPDATE OR ABORT `ReaderSetting` SET `record_id` = ?,`font_family` = ?,`interline_size` = ?,`margin_size` = ?,`text_size` = ?,`themes` = ?,`brightness` = ? WHERE `record_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReaderSetting value) {
                if (value.recordId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.recordId);
                }
                stmt.bindLong(2, SettingConverters.fontFamilyToOrdinal(value.fontFamily));
                stmt.bindLong(3, SettingConverters.interlineToOrdinal(value.interlineSize));
                stmt.bindLong(4, SettingConverters.marginToOrdinal(value.marginSize));
                stmt.bindLong(5, SettingConverters.textSizeToOrdinal(value.textSize));
                stmt.bindLong(6, SettingConverters.themeToOrdinal(value.theme));
                stmt.bindLong(7, value.brightness);
                // Parameter 8 is the WHERE key, bound from the same recordId as parameter 1, so
                // this update never moves a row to a new id.
                if (value.recordId == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.recordId);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes the rows of every book, not just one.
                return "DELETE FROM ReaderSetting";
            }
        };
    }

    @Override
    public void insert(ReaderSetting setting) {
        // Room's guard is checked before the transaction opens; the same order is used in every
        // method here.
        this.__db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            this.__insertionAdapterOfReaderSetting.insert(setting);
            // Without this mark, endTransaction would roll the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(ReaderSetting setting) {
        this.__db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the setting into the UPDATE and runs it; a record id with no row leaves
            // the table unchanged.
            this.__updateAdapterOfReaderSetting.handle(setting);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally, so the shared statement is
        // returned even when the delete throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public ReaderSetting findById(String recordId) {
        // = compares recordId exactly, including case and any % or _ characters, and LIMIT 1
        // keeps only one of several matches.
        final String _sql = "SELECT * FROM ReaderSetting WHERE record_id = ? LIMIT 1";
        // Takes a pooled query with one bind slot; the finally block below releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id binds NULL, and since = never matches NULL, the method then returns null.
        if (recordId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, recordId);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name and throw if a column is missing, so the
            // mapping below does not depend on the column order of SELECT *.
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfFontFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "font_family");
            final int _cursorIndexOfInterlineSize = CursorUtil.getColumnIndexOrThrow(_cursor, "interline_size");
            final int _cursorIndexOfMarginSize = CursorUtil.getColumnIndexOrThrow(_cursor, "margin_size");
            final int _cursorIndexOfTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "text_size");
            final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "themes");
            final int _cursorIndexOfBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
            final ReaderSetting _result;
            // Only the first row is read; an empty cursor yields null, which getOrCreateSetting
            // depends on to create a row.
            if (_cursor.moveToFirst()) {
                _result = new ReaderSetting();
                _result.recordId = _cursor.getString(_cursorIndexOfRecordId);
                // Stored numbers become enum constants again; a number outside an enum's range
                // throws ArrayIndexOutOfBoundsException.
                _result.fontFamily = SettingConverters.fontFamilyFromOrdinal(_cursor.getInt(_cursorIndexOfFontFamily));
                _result.interlineSize = SettingConverters.interlineFromOrdinal(_cursor.getInt(_cursorIndexOfInterlineSize));
                _result.marginSize = SettingConverters.marginFromOrdinal(_cursor.getInt(_cursorIndexOfMarginSize));
                _result.textSize = SettingConverters.textSizeFromOrdinal(_cursor.getInt(_cursorIndexOfTextSize));
                _result.theme = SettingConverters.themeFromOrdinal(_cursor.getInt(_cursorIndexOfTheme));
                _result.brightness = _cursor.getInt(_cursorIndexOfBrightness);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs even when a column lookup throws, so the cursor and the pooled query are always
            // freed.
            _cursor.close();
            _statement.release();
        }
    }
}
