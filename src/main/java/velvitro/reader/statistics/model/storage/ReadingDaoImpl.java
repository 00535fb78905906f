/*
 * Implements ReadingDao on a RoomDatabase over two tables: StatisticsEventReader holds
 * ReadingEvent rows and StatisticsTotalReader holds ReadingTotal rows. The constructor builds one
 * adapter or shared statement per write operation, each pairing its SQL with the code that binds
 * an entity's fields to positional parameters, and the write methods run these inside a
 * transaction. The read methods take a pooled query, bind the argument, walk the cursor and copy
 * each column into a new entity through its setters, then close the cursor and release the query
 * in finally blocks. Every method runs synchronously on the calling thread.
 */
package velvitro.reader.statistics.model.storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ReadingDaoImpl implements ReadingDao {
    /**
     * Database that every adapter and statement below is bound to; it also supplies the
     * transactions and runs the read queries.
     */
    private final RoomDatabase __db;

    /**
     * Writes a whole ReadingTotal row; used only by insertTotal.
     */
    private final EntityInsertionAdapter<ReadingTotal> __insertionAdapterOfReadingTotal;

    /**
     * Writes a whole ReadingEvent row, including its id; used only by insertEvent.
     */
    private final EntityInsertionAdapter<ReadingEvent> __insertionAdapterOfReadingEvent;

    /**
     * Deletes one event row matched on _id; used only by deleteEvent.
     */
    private final EntityDeletionOrUpdateAdapter<ReadingEvent> __deletionAdapterOfReadingEvent;

    /**
     * Rewrites every column of one event row matched on _id; used only by updateEvent.
     */
    private final EntityDeletionOrUpdateAdapter<ReadingEvent> __updateAdapterOfReadingEvent;

    /**
     * Parameterless delete of all totals, shared between calls through acquire and release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteTotals;

    /**
     * Parameterless delete of all events, shared the same way as the totals delete.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllEvents;

    /**
     * Creates every statement object up front against the given database, but each compiles its
     * SQL from createQuery only when first acquired, so building the DAO runs no SQL.
     */
    public ReadingDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE means a row that clashes with an existing one on a primary or unique
        // key replaces it, so a repeated insert overwrites instead of throwing a constraint error.
        this.__insertionAdapterOfReadingTotal = new EntityInsertionAdapter<ReadingTotal>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `StatisticsTotalReader`"
                        + " (`userId`,`ebookFirstDate`,`ebookLastDate`,`ebookTimeReading`,`ebookPagesRead`,`ebookReadingPercentage`,`totalEbooks`,`totalPages`,`totalTime`,`ebookTitle`,`minutesReadByHourInLast30days`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Parameter positions must follow the column list in createQuery: userId is 1, the
            // numeric fields 2 to 9, ebookTitle 10 and minutesReadByHourInLast30days 11. Changing
            // one side without the other would store values in the wrong columns.
            @Override
            public void bind(SupportSQLiteStatement stmt, ReadingTotal value) {
                // Only the string fields can be null, so they bind SQL NULL explicitly; the
                // primitive long and int fields always go through bindLong.
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserId());
                }
                stmt.bindLong(2, value.getEbookFirstDate());
                stmt.bindLong(3, value.getEbookLastDate());
                stmt.bindLong(4, value.getEbookTimeReading());
                stmt.bindLong(5, value.getEbookPagesRead());
                stmt.bindLong(6, value.getEbookReadingPercentage());
                stmt.bindLong(7, value.getTotalEbooks());
                stmt.bindLong(8, value.getTotalPages());
                stmt.bindLong(9, value.getTotalTime());
                if (value.getEbookTitle() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getEbookTitle());
                }
                if (value.getMinutesReadByHourInLast30days() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getMinutesReadByHourInLast30days());
                }
            }
        };
        // Same pattern for events with twelve columns; _id is part of the insert, so a non-null id
        // is written as given rather than left to the database.
        this.__insertionAdapterOfReadingEvent = new EntityInsertionAdapter<ReadingEvent>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `StatisticsEventReader` (`_id`,`st_id`,`date_open`,`date_close`,`checkoutid`,`recordId`,`pages`,`reading_percentage`,`is_closed`,`chapter`,`is_audio`,`is_video`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReadingEvent value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getStId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStId());
                }
                stmt.bindLong(3, value.getDateOpen());
                stmt.bindLong(4, value.getDateClose());
                if (value.getCheckoutId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCheckoutId());
                }
                if (value.getRecordId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getRecordId());
                }
                // Pages and reading percentage are doubles and are bound as REAL values.
                stmt.bindDouble(7, value.getPages());
                stmt.bindDouble(8, value.getReadingPercentage());
                // Booleans are stored as the integers 1 and 0; the read methods turn any non-zero
                // value back into true.
                final int _tmp_1 = value.isClosed() ? 1 : 0;
                stmt.bindLong(9, _tmp_1);
                if (value.getChapter() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getChapter());
                }
                final int _tmp_2 = value.isAudio() ? 1 : 0;
                stmt.bindLong(11, _tmp_2);
                final int _tmp_3 = value.isVideo() ? 1 : 0;
                stmt.bindLong(12, _tmp_3);
            }
        };
        // Deletes by _id alone, ignoring every other field of the event. A null id binds NULL, and
        // `_id = NULL` is never true in SQL, so such an event deletes nothing.
        this.__deletionAdapterOfReadingEvent = new EntityDeletionOrUpdateAdapter<ReadingEvent>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `StatisticsEventReader` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReadingEvent value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        // UPDATE OR ABORT stops the statement and undoes its changes on a constraint violation,
        // throwing an exception that skips setTransactionSuccessful in updateEvent so the
        // transaction rolls back.
        this.__updateAdapterOfReadingEvent = new EntityDeletionOrUpdateAdapter<ReadingEvent>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `StatisticsEventReader` SET `_id` = ?,`st_id` = ?,`date_open` = ?,`date_close` = ?,`checkoutid` = ?,`recordId` = ?,`pages` = ?,`reading_percentage` = ?,`is_closed` = ?,`chapter` = ?,`is_audio` = ?,`is_video` = ? WHERE `_id` = ?";
            }

            // Parameters 1 to 12 are the new values in the same order as the insert, and parameter
            // 13 is the WHERE key. Both the first and the last come from getId, so the row keeps
            // its id, and an event with a null id matches no row.
            @Override
            public void bind(SupportSQLiteStatement stmt, ReadingEvent value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getStId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStId());
                }
                stmt.bindLong(3, value.getDateOpen());
                stmt.bindLong(4, value.getDateClose());
                if (value.getCheckoutId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCheckoutId());
                }
                if (value.getRecordId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getRecordId());
                }
                stmt.bindDouble(7, value.getPages());
                stmt.bindDouble(8, value.getReadingPercentage());
                final int _tmp_1 = value.isClosed() ? 1 : 0;
                stmt.bindLong(9, _tmp_1);
                if (value.getChapter() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getChapter());
                }
                final int _tmp_2 = value.isAudio() ? 1 : 0;
                stmt.bindLong(11, _tmp_2);
                final int _tmp_3 = value.isVideo() ? 1 : 0;
                stmt.bindLong(12, _tmp_3);
                // Binds the key for the WHERE clause: an event with id 7 sets `_id` = 7 and
                // matches only the row WHERE `_id` = 7.
                if (value.getId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getId());
                }
            }
        };
        // The whole-table deletes take no parameters, so one compiled statement can serve every
        // call as long as each caller releases it.
        this.__preparedStmtOfDeleteTotals = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM StatisticsTotalReader";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllEvents = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM StatisticsEventReader";
                return _query;
            }
        };
    }

    /**
     * Runs the insert in its own transaction: if insert throws, setTransactionSuccessful is
     * skipped and endTransaction in finally rolls back. Called inside an outer transaction, it
     * nests and commits only with the outer one.
     */
    @Override
    public void insertTotal(ReadingTotal total) {
        // Room throws here, before any work starts, when this blocking call comes from a context
        // inherited from a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfReadingTotal.insert(total);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as insertTotal, for one event.
     */
    @Override
    public void insertEvent(ReadingEvent event) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfReadingEvent.insert(event);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * handle runs the delete for this one event; the number of rows it removed is dropped, so the
     * caller cannot tell whether a row matched.
     */
    @Override
    public void deleteEvent(ReadingEvent event) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfReadingEvent.handle(event);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Same transaction pattern; as with deleteEvent, the count of changed rows is not passed back
     * to the caller.
     */
    @Override
    public void updateEvent(ReadingEvent event) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfReadingEvent.handle(event);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Empties the totals table; on an already empty table it simply affects zero rows.
     */
    @Override
    public void deleteTotals() {
        this.__db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after endTransaction, so the
        // shared statement goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteTotals.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteTotals.release(_stmt);
        }
    }

    /**
     * Same pattern as deleteTotals, emptying the events table.
     */
    @Override
    public void deleteAllEvents() {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllEvents.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllEvents.release(_stmt);
        }
    }

    /**
     * Returns every event row in no defined order, since the query has no ORDER BY. An empty table
     * yields an empty list, never null.
     */
    @Override
    public List<ReadingEvent> getAllEvents() {
        final String _sql = "SELECT * FROM StatisticsEventReader";
        // Takes a pooled query object with zero bound arguments; release in finally hands it back
        // to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        // false turns off copying the cursor into memory and null passes no cancellation signal;
        // the cursor stays open until finally closes it.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
            // throws IllegalArgumentException if the table lacks any of these columns.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfStId = CursorUtil.getColumnIndexOrThrow(_cursor, "st_id");
            final int _cursorIndexOfDateOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "date_open");
            final int _cursorIndexOfDateClose = CursorUtil.getColumnIndexOrThrow(_cursor, "date_close");
            final int _cursorIndexOfCheckoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "checkoutid");
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
            final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
            final int _cursorIndexOfReadingPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "reading_percentage");
            final int _cursorIndexOfClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_closed");
            final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
            final int _cursorIndexOfAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "is_audio");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
            // Sized from the row count so the list does not grow while rows are added.
            final List<ReadingEvent> _result = new ArrayList<ReadingEvent>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ReadingEvent _item;
                _item = new ReadingEvent();
                final Long _tmpId;
                // isNull is tested first because getLong on a NULL column gives 0 with SQLite
                // cursors, which would turn a missing id into id 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpStId;
                // getString gives null for a NULL column, replacing the empty-string default that
                // ReadingEvent starts with.
                _tmpStId = _cursor.getString(_cursorIndexOfStId);
                _item.setStId(_tmpStId);
                final long _tmpDateOpen;
                _tmpDateOpen = _cursor.getLong(_cursorIndexOfDateOpen);
                _item.setDateOpen(_tmpDateOpen);
                final long _tmpDateClose;
                _tmpDateClose = _cursor.getLong(_cursorIndexOfDateClose);
                _item.setDateClose(_tmpDateClose);
                final String _tmpCheckoutId;
                _tmpCheckoutId = _cursor.getString(_cursorIndexOfCheckoutId);
                // setCheckoutId also looks up a book and overwrites recordId, so it has to run
                // before setRecordId below; swapping the two would replace the stored recordId
                // with the looked-up one.
                _item.setCheckoutId(_tmpCheckoutId);
                final String _tmpRecordId;
                _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
                _item.setRecordId(_tmpRecordId);
                final double _tmpPages;
                _tmpPages = _cursor.getDouble(_cursorIndexOfPages);
                _item.setPages(_tmpPages);
                final double _tmpReadingPercentage;
                _tmpReadingPercentage = _cursor.getDouble(_cursorIndexOfReadingPercentage);
                _item.setReadingPercentage(_tmpReadingPercentage);
                final boolean _tmpClosed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfClosed);
                // Any non-zero integer counts as true; 0, and NULL which getInt reads as 0, count
                // as false.
                _tmpClosed = _tmp != 0;
                _item.setClosed(_tmpClosed);
                final String _tmpChapter;
                _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
                _item.setChapter(_tmpChapter);
                final boolean _tmpAudio;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfAudio);
                _tmpAudio = _tmp_1 != 0;
                _item.setAudio(_tmpAudio);
                final boolean _tmpVideo;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfVideo);
                _tmpVideo = _tmp_2 != 0;
                _item.setVideo(_tmpVideo);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query happen even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the first row whose userId matches, or null when none does. LIKE compares ASCII
     * letters case-insensitively by default in SQLite and treats % and _ in userId as wildcards,
     * so an argument of "a_c" also matches a stored "abc". A null userId binds NULL, LIKE NULL is
     * never true, and the result is null.
     */
    @Override
    public ReadingTotal getTotalByUser(String userId) {
        // With LIMIT 1 and no ORDER BY, which row is returned is unspecified when several match.
        final String _sql = "SELECT * FROM StatisticsTotalReader WHERE userId LIKE ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfEbookFirstDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ebookFirstDate");
            final int _cursorIndexOfEbookLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ebookLastDate");
            final int _cursorIndexOfEbookTimeReading = CursorUtil.getColumnIndexOrThrow(_cursor, "ebookTimeReading");
            final int _cursorIndexOfEbookPagesRead = CursorUtil.getColumnIndexOrThrow(_cursor, "ebookPagesRead");
            final int _cursorIndexOfEbookReadingPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "ebookReadingPercentage");
            final int _cursorIndexOfTotalEbooks = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEbooks");
            final int _cursorIndexOfTotalPages = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPages");
            final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalTime");
            final int _cursorIndexOfEbookTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ebookTitle");
            final int _cursorIndexOfMinutesReadByHourInLast30days = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesReadByHourInLast30days");
            final ReadingTotal _result;
            // moveToFirst returns false on an empty result, which is what leads to the null
            // return.
            if (_cursor.moveToFirst()) {
                _result = new ReadingTotal();
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final long _tmpEbookFirstDate;
                _tmpEbookFirstDate = _cursor.getLong(_cursorIndexOfEbookFirstDate);
                _result.setEbookFirstDate(_tmpEbookFirstDate);
                final long _tmpEbookLastDate;
                _tmpEbookLastDate = _cursor.getLong(_cursorIndexOfEbookLastDate);
                _result.setEbookLastDate(_tmpEbookLastDate);
                final long _tmpEbookTimeReading;
                _tmpEbookTimeReading = _cursor.getLong(_cursorIndexOfEbookTimeReading);
                _result.setEbookTimeReading(_tmpEbookTimeReading);
                // ebookPagesRead, ebookReadingPercentage and totalEbooks use getInt to match their
                // int fields, while totalPages and totalTime use getLong.
                final int _tmpEbookPagesRead;
                _tmpEbookPagesRead = _cursor.getInt(_cursorIndexOfEbookPagesRead);
                _result.setEbookPagesRead(_tmpEbookPagesRead);
                final int _tmpEbookReadingPercentage;
                _tmpEbookReadingPercentage = _cursor.getInt(_cursorIndexOfEbookReadingPercentage);
                _result.setEbookReadingPercentage(_tmpEbookReadingPercentage);
                final int _tmpTotalEbooks;
                _tmpTotalEbooks = _cursor.getInt(_cursorIndexOfTotalEbooks);
                _result.setTotalEbooks(_tmpTotalEbooks);
                final long _tmpTotalPages;
                _tmpTotalPages = _cursor.getLong(_cursorIndexOfTotalPages);
                _result.setTotalPages(_tmpTotalPages);
                final long _tmpTotalTime;
                _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
                _result.setTotalTime(_tmpTotalTime);
                final String _tmpEbookTitle;
                _tmpEbookTitle = _cursor.getString(_cursorIndexOfEbookTitle);
                _result.setEbookTitle(_tmpEbookTitle);
                final String _tmpMinutesReadByHourInLast30days;
                _tmpMinutesReadByHourInLast30days = _cursor.getString(_cursorIndexOfMinutesReadByHourInLast30days);
                // The minutes come back as the raw "/"-joined text; record has no column, so it
                // stays null on every total read here.
                _result.setMinutesReadByHourInLast30days(_tmpMinutesReadByHourInLast30days);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the events for one checkout whose is_closed is 0, with the same row mapping as
     * getAllEvents. checkoutid LIKE ? follows the same case and wildcard rules as getTotalByUser,
     * so "ab%" matches every checkout id starting with "ab". A null checkoutId matches no row and
     * gives an empty list.
     */
    @Override
    public List<ReadingEvent> getOpenEventsByCheckout(String checkoutId) {
        // The stored value 0, written for false, matches LIKE 0; the 1 written for true does not,
        // so only open events are returned.
        final String _sql = "SELECT * FROM StatisticsEventReader WHERE checkoutid  LIKE ? AND is_closed LIKE 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (checkoutId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, checkoutId);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfStId = CursorUtil.getColumnIndexOrThrow(_cursor, "st_id");
            final int _cursorIndexOfDateOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "date_open");
            final int _cursorIndexOfDateClose = CursorUtil.getColumnIndexOrThrow(_cursor, "date_close");
            final int _cursorIndexOfCheckoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "checkoutid");
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
            final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
            final int _cursorIndexOfReadingPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "reading_percentage");
            final int _cursorIndexOfClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_closed");
            final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
            final int _cursorIndexOfAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "is_audio");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
            final List<ReadingEvent> _result = new ArrayList<ReadingEvent>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ReadingEvent _item;
                _item = new ReadingEvent();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpStId;
                _tmpStId = _cursor.getString(_cursorIndexOfStId);
                _item.setStId(_tmpStId);
                final long _tmpDateOpen;
                _tmpDateOpen = _cursor.getLong(_cursorIndexOfDateOpen);
                _item.setDateOpen(_tmpDateOpen);
                final long _tmpDateClose;
                _tmpDateClose = _cursor.getLong(_cursorIndexOfDateClose);
                _item.setDateClose(_tmpDateClose);
                final String _tmpCheckoutId;
                _tmpCheckoutId = _cursor.getString(_cursorIndexOfCheckoutId);
                // Same order as in getAllEvents: checkout first, then recordId, so the stored
                // recordId is the one kept.
                _item.setCheckoutId(_tmpCheckoutId);
                final String _tmpRecordId;
                _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
                _item.setRecordId(_tmpRecordId);
                final double _tmpPages;
                _tmpPages = _cursor.getDouble(_cursorIndexOfPages);
                _item.setPages(_tmpPages);
                final double _tmpReadingPercentage;
                _tmpReadingPercentage = _cursor.getDouble(_cursorIndexOfReadingPercentage);
                _item.setReadingPercentage(_tmpReadingPercentage);
                final boolean _tmpClosed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfClosed);
                // Every row here has is_closed 0, so this always sets false.
                _tmpClosed = _tmp != 0;
                _item.setClosed(_tmpClosed);
                final String _tmpChapter;
                _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
                _item.setChapter(_tmpChapter);
                final boolean _tmpAudio;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfAudio);
                _tmpAudio = _tmp_1 != 0;
                _item.setAudio(_tmpAudio);
                final boolean _tmpVideo;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfVideo);
                _tmpVideo = _tmp_2 != 0;
                _item.setVideo(_tmpVideo);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
