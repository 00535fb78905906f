/*
 * Implements the statistics DAO directly on Room's runtime classes over three SQLite tables:
 * EBookStatistics, MultimediaStatistics and StatisticsEventReader. A write hands the entity to a
 * prebuilt insertion adapter, whose bind method fills the twelve placeholders of an INSERT OR
 * REPLACE. Each write runs inside a transaction that rolls back if the insert throws. A read
 * acquires a pooled RoomSQLiteQuery, binds the user id, runs it through DBUtil.query and copies
 * the first row column by column into a new object, or returns null when nothing matches. Every
 * read closes its cursor and releases its query in a finally block.
 */
package velvitro.reader.statistics_new.framework.data.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.statistics.model.storage.ReadingEvent;
import velvitro.reader.statistics_new.framework.data.request.EBookEvent;
import velvitro.reader.statistics_new.framework.data.request.MediaEvent;

/**
 * Every method runs synchronously on the calling thread and blocks until SQLite finishes. Room's
 * query and transaction calls reject the main thread unless the database was built to allow it.
 */
@SuppressWarnings("all")
public final class StatisticsDaoImpl implements StatisticsDao {
    /**
     * Supplies the transactions and cursors for every method, and is the database each adapter
     * below is built against.
     */
    private final RoomDatabase database;

    /**
     * Writes a MediaEvent into EBookStatistics. The adapter reuses one compiled statement across
     * calls instead of compiling the SQL on each insert.
     */
    private final EntityInsertionAdapter<MediaEvent> ebookInsertionAdapter;

    /**
     * Writes an EBookEvent, including its media type, into MultimediaStatistics.
     */
    private final EntityInsertionAdapter<EBookEvent> multimediaInsertionAdapter;

    /**
     * Deletes a ReadingEvent from StatisticsEventReader by matching its _id only; none of the
     * event's other fields take part.
     */
    private final EntityDeletionOrUpdateAdapter<ReadingEvent> eventDeletionAdapter;

    public StatisticsDaoImpl(RoomDatabase database) {
        this.database = database;
        this.ebookInsertionAdapter = new EntityInsertionAdapter<MediaEvent>(database) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a save that clashes with an existing row on a unique key
                // deletes that row and writes this one, so saving the same key twice leaves a
                // single row. The twelve placeholders are filled by position in bind, in this
                // column order.
                return "INSERT OR REPLACE INTO `EBookStatistics` (`user_id`,`record_id`,`title`,`first_date`,`last_date`,`progress`,`total_time`,`minutes_hour`,`time_reading`,`pages_read`,`total_pages`,`total_e_books`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Bind indexes are 1-based and must follow the column order of createQuery exactly. A
            // shifted index would not fail; it would store each value in the wrong column.
            @Override
            public void bind(SupportSQLiteStatement stmt, MediaEvent value) {
                // Nullable strings are bound as NULL explicitly, because the framework-backed
                // statement's bindString throws on a null value.
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                }
                else {
                    stmt.bindString(1, value.getUserId());
                }
                if (value.getRecordId() == null) {
                    stmt.bindNull(2);
                }
                else {
                    stmt.bindString(2, value.getRecordId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                }
                else {
                    stmt.bindString(3, value.getTitle());
                }
                // These numeric values go through bindLong with no null branch, so this adapter
                // never writes NULL into first_date, last_date, progress or total_time.
                stmt.bindLong(4, value.getStartTime());
                stmt.bindLong(5, value.getEndTime());
                stmt.bindLong(6, value.getPosition());
                stmt.bindLong(7, value.getTimeSpent());
                // Slot 8 is the minutes_hour column; it holds the getMinutesByHour string, and
                // getEbookStatistics reads it back into the same field.
                if (value.getMinutesByHour() == null) {
                    stmt.bindNull(8);
                }
                else {
                    stmt.bindString(8, value.getMinutesByHour());
                }
                // time_reading is a separate column from total_time: this slot takes
                // getTimeReading, while slot 7 took getTimeSpent.
                stmt.bindLong(9, value.getTimeReading());
                // pages_read stores pagesRead, total_pages stores totalPages and total_e_books
                // stores totalEbooks. The read side uses the same mapping, so a MediaEvent survives a
                // write and read unchanged.
                stmt.bindLong(10, value.getPagesRead());
                stmt.bindLong(11, value.getTotalPages());
                stmt.bindLong(12, value.getTotalEbooks());
            }
        };
        this.multimediaInsertionAdapter = new EntityInsertionAdapter<EBookEvent>(database) {
            @Override
            public String createQuery() {
                // Uses the same conflict rule as the e-book insert. Column 2, type, is the column
                // that getScormStatistics, getVideoStatistics and getAudioStatistics filter on, so
                // it decides which getter can find the row.
                return "INSERT OR REPLACE INTO `MultimediaStatistics` (`user_id`,`type`,`record_id`,`title`,`first_date`,`last_date`,`progress`,`total_time`,`minutes_hour`,`total_reproduced`,`total_media`,`completed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EBookEvent value) {
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                }
                else {
                    stmt.bindString(1, value.getUserId());
                }
                // The media type is stored as a number. A row whose number is not one the three
                // getters filter on is still written, but none of those getters returns it.
                stmt.bindLong(2, value.getMediaType());
                // From record_id onward, every index here is one higher than in the e-book
                // adapter, because type occupies slot 2. Copying bind code between the two
                // adapters needs that shift.
                if (value.getRecordId() == null) {
                    stmt.bindNull(3);
                }
                else {
                    stmt.bindString(3, value.getRecordId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                }
                else {
                    stmt.bindString(4, value.getTitle());
                }
                stmt.bindLong(5, value.getStartTime());
                stmt.bindLong(6, value.getEndTime());
                stmt.bindLong(7, value.getPosition());
                stmt.bindLong(8, value.getTimeSpent());
                if (value.getMinutesByHour() == null) {
                    stmt.bindNull(9);
                }
                else {
                    stmt.bindString(9, value.getMinutesByHour());
                }
                // total_reproduced stores totalReproduced and total_media stores totalMedia; the getters
                // read them back into the same fields.
                stmt.bindLong(10, value.getTotalReproduced());
                stmt.bindLong(11, value.getTotalMedia());
                // SQLite has no boolean type, so completed is stored as 1 or 0. The getters read
                // it back with getInt and treat any non-zero value as true; for example, true
                // becomes 1 and returns as true.
                stmt.bindLong(12, value.isCompleted() ? 1 : 0);
            }
        };
        this.eventDeletionAdapter = new EntityDeletionOrUpdateAdapter<ReadingEvent>(database) {
            @Override
            public String createQuery() {
                // The single placeholder is filled with the event's id in bind.
                return "DELETE FROM `StatisticsEventReader` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReadingEvent value) {
                // A null id binds NULL, and `_id = NULL` is never true in SQL, so deleting an
                // event without an id removes no row.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                }
                else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
    }

    /**
     * Runs the insert in its own transaction. If a transaction is already open on this thread,
     * Android nests this one, and the outer transaction's end decides what is committed.
     */
    @Override
    public void insertEbookStatistics(MediaEvent event) {
        // Throws if the current thread is inside a suspending (coroutine) Room transaction, where
        // this blocking path is not allowed.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            ebookInsertionAdapter.insert(event);
            // This line is reached only if insert returned normally. If insert throws, the
            // transaction is never marked successful, endTransaction in finally rolls the insert
            // back, and the exception propagates to the caller.
            database.setTransactionSuccessful();
        } finally {
            // This call must run on every path; otherwise the transaction would stay open on this
            // thread.
            database.endTransaction();
        }
    }

    /**
     * Uses the same transaction pattern as insertEbookStatistics, here with the multimedia
     * adapter.
     */
    @Override
    public void insertMultimediaStatistics(EBookEvent event) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            multimediaInsertionAdapter.insert(event);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the first EBookStatistics row for userId as a MediaEvent, or null when no row
     * matches.
     */
    @Override
    public MediaEvent getEbookStatistics(String userId) {
        final String sql = "SELECT * FROM EBookStatistics WHERE user_id=?";
        // acquire takes a pooled query sized for one argument. The query must go back to the pool
        // through release, which the finally block below does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        // Binding NULL makes `user_id=?` match no row, so a null userId always yields null.
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        database.assertNotSuspendingTransaction();
        // Passing false skips Room's copying of the cursor into memory, and null means no
        // cancellation signal. The cursor therefore stays backed by the database until it is
        // closed.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are looked up by name, so the column order that SELECT * returns does
            // not matter. getColumnIndexOrThrow throws IllegalArgumentException when a column is
            // missing, which stops the read rather than returning partial data.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFirstDate = CursorUtil.getColumnIndexOrThrow(_cursor, "first_date");
            final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_date");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "total_time");
            final int _cursorIndexOfMinutesHour = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes_hour");
            final int _cursorIndexOfTimeReading = CursorUtil.getColumnIndexOrThrow(_cursor, "time_reading");
            final int _cursorIndexOfPagesRead = CursorUtil.getColumnIndexOrThrow(_cursor, "pages_read");
            final int _cursorIndexOfTotalPages = CursorUtil.getColumnIndexOrThrow(_cursor, "total_pages");
            final int _cursorIndexOfTotalEbooks = CursorUtil.getColumnIndexOrThrow(_cursor, "total_e_books");
            final MediaEvent _result;
            // Only the first row is mapped. The query has no ORDER BY, so when several rows share
            // a user_id, SQLite decides which one comes first.
            if(_cursor.moveToFirst()) {
                _result = new MediaEvent();
                _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _result.setRecordId(_cursor.getString(_cursorIndexOfId));
                _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _result.setStartTime(_cursor.getLong(_cursorIndexOfFirstDate));
                _result.setEndTime(_cursor.getLong(_cursorIndexOfLastDate));
                // progress, pages_read and total_e_books are read with getInt, so their values are
                // expected to fit in 32 bits. total_pages is read with getLong.
                _result.setPosition(_cursor.getInt(_cursorIndexOfProgress));
                _result.setTimeSpent(_cursor.getLong(_cursorIndexOfTotalTime));
                _result.setMinutesByHour(_cursor.getString(_cursorIndexOfMinutesHour));
                _result.setTimeReading(_cursor.getLong(_cursorIndexOfTimeReading));
                _result.setPagesRead(_cursor.getInt(_cursorIndexOfPagesRead));
                _result.setTotalPages(_cursor.getLong(_cursorIndexOfTotalPages));
                _result.setTotalEbooks(_cursor.getInt(_cursorIndexOfTotalEbooks));
            } else {
                // Returns null, rather than an empty object, when no row matches; a null userId
                // always lands here.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before its query goes back to the pool, and both steps run even
            // if the mapping above throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the MultimediaStatistics row for userId whose type is 1, or null when there is none.
     */
    @Override
    public EBookEvent getScormStatistics(String userId) {
        // The type is a literal in the SQL, so only the user id is bound, and acquire is sized for
        // one argument.
        final String sql = "SELECT * FROM MultimediaStatistics WHERE user_id=? AND type= 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            // type is read back even though the WHERE clause fixes it, so the returned object
            // carries the media type number that was stored.
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFirstDate = CursorUtil.getColumnIndexOrThrow(_cursor, "first_date");
            final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_date");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "total_time");
            final int _cursorIndexOfMinutesHour = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes_hour");
            final int _cursorIndexOfTotalReproduced = CursorUtil.getColumnIndexOrThrow(_cursor, "total_reproduced");
            final int _cursorIndexOfTotalMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "total_media");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            final EBookEvent _result;
            if(_cursor.moveToFirst()) {
                _result = new EBookEvent();
                _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _result.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
                _result.setRecordId(_cursor.getString(_cursorIndexOfId));
                _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _result.setStartTime(_cursor.getLong(_cursorIndexOfFirstDate));
                _result.setEndTime(_cursor.getLong(_cursorIndexOfLastDate));
                _result.setPosition(_cursor.getInt(_cursorIndexOfProgress));
                _result.setTimeSpent(_cursor.getLong(_cursorIndexOfTotalTime));
                _result.setMinutesByHour(_cursor.getString(_cursorIndexOfMinutesHour));
                _result.setTotalReproduced(_cursor.getLong(_cursorIndexOfTotalReproduced));
                // total_media is read with getInt, while total_reproduced is read with getLong.
                _result.setTotalMedia(_cursor.getInt(_cursorIndexOfTotalMedia));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCompleted);
                // Any non-zero integer counts as completed, whereas the insert writes only 1 or 0.
                _result.setCompleted(_tmp != 0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public EBookEvent getVideoStatistics(String userId) {
        // Same mapping as getScormStatistics, restricted to type 2.
        final String sql = "SELECT * FROM MultimediaStatistics WHERE user_id=? AND type=2";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFirstDate = CursorUtil.getColumnIndexOrThrow(_cursor, "first_date");
            final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_date");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "total_time");
            final int _cursorIndexOfMinutesHour = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes_hour");
            final int _cursorIndexOfTotalReproduced = CursorUtil.getColumnIndexOrThrow(_cursor, "total_reproduced");
            final int _cursorIndexOfTotalMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "total_media");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            final EBookEvent _result;
            // As in getScormStatistics, if one user has several type-2 rows, only the row SQLite
            // returns first is mapped.
            if(_cursor.moveToFirst()) {
                _result = new EBookEvent();
                _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _result.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
                _result.setRecordId(_cursor.getString(_cursorIndexOfId));
                _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _result.setStartTime(_cursor.getLong(_cursorIndexOfFirstDate));
                _result.setEndTime(_cursor.getLong(_cursorIndexOfLastDate));
                _result.setPosition(_cursor.getInt(_cursorIndexOfProgress));
                _result.setTimeSpent(_cursor.getLong(_cursorIndexOfTotalTime));
                _result.setMinutesByHour(_cursor.getString(_cursorIndexOfMinutesHour));
                _result.setTotalReproduced(_cursor.getLong(_cursorIndexOfTotalReproduced));
                _result.setTotalMedia(_cursor.getInt(_cursorIndexOfTotalMedia));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCompleted);
                _result.setCompleted(_tmp != 0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public EBookEvent getAudioStatistics(String userId) {
        // Same mapping as getScormStatistics, restricted to type 3.
        final String sql = "SELECT * FROM MultimediaStatistics WHERE user_id=? AND type=3";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFirstDate = CursorUtil.getColumnIndexOrThrow(_cursor, "first_date");
            final int _cursorIndexOfLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_date");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "total_time");
            final int _cursorIndexOfMinutesHour = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes_hour");
            final int _cursorIndexOfTotalReproduced = CursorUtil.getColumnIndexOrThrow(_cursor, "total_reproduced");
            final int _cursorIndexOfTotalMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "total_media");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            final EBookEvent _result;
            if(_cursor.moveToFirst()) {
                _result = new EBookEvent();
                _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _result.setMediaType(_cursor.getInt(_cursorIndexOfMediaType));
                _result.setRecordId(_cursor.getString(_cursorIndexOfId));
                _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _result.setStartTime(_cursor.getLong(_cursorIndexOfFirstDate));
                _result.setEndTime(_cursor.getLong(_cursorIndexOfLastDate));
                _result.setPosition(_cursor.getInt(_cursorIndexOfProgress));
                _result.setTimeSpent(_cursor.getLong(_cursorIndexOfTotalTime));
                _result.setMinutesByHour(_cursor.getString(_cursorIndexOfMinutesHour));
                _result.setTotalReproduced(_cursor.getLong(_cursorIndexOfTotalReproduced));
                _result.setTotalMedia(_cursor.getInt(_cursorIndexOfTotalMedia));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCompleted);
                _result.setCompleted(_tmp != 0);
            } else {
                // Returns null when the user has no type-3 row; a null userId always lands here as
                // well.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every StatisticsEventReader row as a ReadingEvent, with no filter. An empty table
     * gives an empty list, never null.
     */
    @Override
    public List<ReadingEvent> getAllStatisticsEvents() {
        final String sql = "SELECT * FROM StatisticsEventReader";
        // The query has no placeholders, so it is acquired with zero arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfStId = CursorUtil.getColumnIndexOrThrow(_cursor, "st_id");
            final int _cursorIndexOfDateOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "date_open");
            final int _cursorIndexOfDateClose = CursorUtil.getColumnIndexOrThrow(_cursor, "date_close");
            final int _cursorIndexOfCheckoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "checkoutid");
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
            final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
            final int _cursorIndexOfReadingPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "reading_percentage");
            final int _cursorIndexOfIsClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_closed");
            final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
            final int _cursorIndexOfAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "is_audio");
            final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
            // The list is presized from getCount, which equals the number of rows the loop will
            // add.
            final List<ReadingEvent> _result = new ArrayList<ReadingEvent>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances and reports
            // whether a row remains; the loop visits each row exactly once.
            while(_cursor.moveToNext()) {
                final ReadingEvent _item;
                _item = new ReadingEvent();
                final Long _tmpId;
                // _id is mapped to a nullable Long. The isNull check keeps a SQL NULL as null
                // instead of passing on whatever getLong would return.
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
                _item.setCheckoutId(_tmpCheckoutId);
                final String _tmpRecordId;
                // The event's recordId comes from a column actually named recordId, unlike
                // record_id in the two statistics tables.
                _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
                _item.setRecordId(_tmpRecordId);
                final double _tmpPages;
                // pages and reading_percentage are read as double, so fractional values are kept.
                _tmpPages = _cursor.getDouble(_cursorIndexOfPages);
                _item.setPages(_tmpPages);
                final double _tmpReadingPercentage;
                _tmpReadingPercentage = _cursor.getDouble(_cursorIndexOfReadingPercentage);
                _item.setReadingPercentage(_tmpReadingPercentage);
                final boolean _tmpIsClosed;
                final int _tmp;
                // is_closed, is_audio and is_video are integer flags, and any non-zero value means
                // true.
                _tmp = _cursor.getInt(_cursorIndexOfIsClosed);
                _tmpIsClosed = _tmp != 0;
                _item.setClosed(_tmpIsClosed);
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
            // The list is returned only after every row has been copied. The finally block then
            // closes the cursor, and no returned object depends on it.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
