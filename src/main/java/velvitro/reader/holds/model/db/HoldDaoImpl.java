/*
 * Implements HoldDao on top of Room's runtime helpers. The constructor prepares one reusable
 * statement adapter per write operation, and each write runs inside its own transaction. The two
 * read methods build a pooled query, map each cursor row onto a Hold through its setters, and
 * always close the cursor and release the query. Column names and bind positions are fixed by the
 * Hold entity, so the SQL strings, the bind indices and the cursor lookups must all change
 * together.
 */
package velvitro.reader.holds.model.db;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class HoldDaoImpl implements HoldDao {
  /**
   * The database every adapter, statement and query in this class runs against.
   */
  private final RoomDatabase __database;
  /**
   * Turns a Hold into the INSERT OR REPLACE statement used by insert.
   */
  private final androidx.room.EntityInsertionAdapter<Hold> __insertionAdapterOfHold;

  /**
   * Turns a Hold into a DELETE keyed on id; used by delete.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<Hold> __deletionAdapterOfHold;

  /**
   * Binds a full UPDATE keyed on id, with all fourteen columns followed by the id again.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<Hold> __updateAdapterOfHold;

  /**
   * Holds the parameterless DELETE FROM Holds statement, reused by deleteAll through acquire and
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HoldDaoImpl(final RoomDatabase __db) {
    this.__database = __db;
    this.__insertionAdapterOfHold = new androidx.room.EntityInsertionAdapter<Hold>(__db) {
      @Override
      public String createQuery() {
        // The fourteen columns are listed in the same order as the bind indices 1 to 14 below;
        // reordering one without the other stores values in the wrong columns.
        return "INSERT OR REPLACE INTO `Holds` (`id`,`record_id`,`available`,`start_time`,`notified_time`,`available_until_time`,`status`,`issue_date`,`title`,`author`,`cover_url`,`format`,`special_format`,`parent_record_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final Hold value) {
        // Each string column binds SQL NULL when its getter returns null, and otherwise binds the
        // text. Hold's "" defaults keep these non-null unless a setter stored null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getRecordId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRecordId());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; the readers turn any non-zero value back into true.
        _tmp = value.isAvailable() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // The time columns are primitive longs, so they need no null check.
        stmt.bindLong(4, value.getStartTime());
        stmt.bindLong(5, value.getNotifiedTime());
        stmt.bindLong(6, value.getAvailableUntilTime());
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getIssueDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIssueDate());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAuthor());
        }
        // getCoverUrl never returns null, so this null branch is never taken and a missing cover
        // is stored as "".
        if (value.getCoverUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCoverUrl());
        }
        if (value.getFormat() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFormat());
        }
        if (value.getSpecialFormat() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSpecialFormat());
        }
        if (value.getParentRecordId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getParentRecordId());
        }
      }
    };
    this.__deletionAdapterOfHold = new androidx.room.EntityDeletionOrUpdateAdapter<Hold>(__db) {
      @Override
      public String createQuery() {
        // Matches only the primary key, so the other fields of the passed Hold have no effect on
        // what is deleted.
        return "DELETE FROM `Holds` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final Hold value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfHold = new androidx.room.EntityDeletionOrUpdateAdapter<Hold>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure roll back this statement and fail the call instead
        // of replacing rows.
        return "UPDATE OR ABORT `Holds` SET `id` = ?,`record_id` = ?,`available` = ?,`start_time` = ?,`notified_time` = ?,`available_until_time` = ?,`status` = ?,`issue_date` = ?,`title` = ?,`author` = ?,`cover_url` = ?,`format` = ?,`special_format` = ?,`parent_record_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final Hold value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getRecordId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRecordId());
        }
        final int _tmp;
        _tmp = value.isAvailable() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getStartTime());
        stmt.bindLong(5, value.getNotifiedTime());
        stmt.bindLong(6, value.getAvailableUntilTime());
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getIssueDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIssueDate());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAuthor());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCoverUrl());
        }
        if (value.getFormat() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFormat());
        }
        if (value.getSpecialFormat() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSpecialFormat());
        }
        if (value.getParentRecordId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getParentRecordId());
        }
        // The fifteenth parameter is the id in the WHERE clause, bound the same way as parameter
        // 1.
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no parameters, so the same compiled statement can be reused on every call.
        final String query = "DELETE FROM Holds";
        return query;
      }
    };
  }

  @Override
  public void insert(final Hold hold) {
    // Room throws here if the call happens inside a suspending transaction, where this blocking
    // call is not allowed.
    this.__database.assertNotSuspendingTransaction();
    // Ends the transaction in finally: it commits only when setTransactionSuccessful was reached,
    // and any exception from the adapter rolls the insert back.
    this.__database.beginTransaction();
    try {
      this.__insertionAdapterOfHold.insert(hold);
      this.__database.setTransactionSuccessful();
    } finally {
      this.__database.endTransaction();
    }
  }

  @Override
  public void delete(final Hold hold) {
    this.__database.assertNotSuspendingTransaction();
    this.__database.beginTransaction();
    try {
      // Deletes the row whose id matches; when no row matches, nothing changes and no error is
      // raised.
      this.__deletionAdapterOfHold.handle(hold);
      this.__database.setTransactionSuccessful();
    } finally {
      this.__database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.__database.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so it
    // returns to the pool even when the delete fails.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    this.__database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__database.setTransactionSuccessful();
    } finally {
      this.__database.endTransaction();
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Hold> getAll() {
    final String _sql = "SELECT * FROM Holds";
    // Takes a pooled query object with zero arguments; it is released in finally after the cursor
    // is read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__database.assertNotSuspendingTransaction();
    // The cursor is used directly rather than copied, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__database, _statement, false, null);
    try {
      // Column indexes are looked up by name once per query; a missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfNotifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_time");
      final int _cursorIndexOfAvailableUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "available_until_time");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_date");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfSpecialFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "special_format");
      final int _cursorIndexOfParentRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_record_id");
      // Presized to the row count, so an empty table returns an empty list rather than null.
      final List<Hold> _result = new ArrayList<Hold>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Hold _item;
        // Uses the no-arg constructor, so reading rows never starts an image preload. Each setter
        // then overwrites one "" or 0 default.
        _item = new Hold();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpRecordId;
        _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        final boolean _tmpAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAvailable);
        // Reverses the 1/0 encoding from the insert binding: 0 reads as false and anything else as
        // true.
        _tmpAvailable = _tmp != 0;
        _item.setAvailable(_tmpAvailable);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpNotifiedTime;
        _tmpNotifiedTime = _cursor.getLong(_cursorIndexOfNotifiedTime);
        _item.setNotifiedTime(_tmpNotifiedTime);
        final long _tmpAvailableUntilTime;
        _tmpAvailableUntilTime = _cursor.getLong(_cursorIndexOfAvailableUntilTime);
        _item.setAvailableUntilTime(_tmpAvailableUntilTime);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpIssueDate;
        _tmpIssueDate = _cursor.getString(_cursorIndexOfIssueDate);
        _item.setIssueDate(_tmpIssueDate);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _item.setAuthor(_tmpAuthor);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        _item.setCoverUrl(_tmpCoverUrl);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        _item.setFormat(_tmpFormat);
        final String _tmpSpecialFormat;
        _tmpSpecialFormat = _cursor.getString(_cursorIndexOfSpecialFormat);
        _item.setSpecialFormat(_tmpSpecialFormat);
        final String _tmpParentRecordId;
        _tmpParentRecordId = _cursor.getString(_cursorIndexOfParentRecordId);
        _item.setParentRecordId(_tmpParentRecordId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to its pool whether the mapping succeeded or
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Hold getByRecordId(final String recordId) {
    // Has the same SQL as the annotation on HoldDao, with the parameter name replaced by two
    // positional placeholders.
    final String _sql = "SELECT * FROM Holds WHERE record_id LIKE ? or  parent_record_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both placeholders get the same value. A null recordId binds NULL, and LIKE NULL is never
    // true, so no row matches and the method returns null.
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    _argIndex = 2;
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    this.__database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfNotifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_time");
      final int _cursorIndexOfAvailableUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "available_until_time");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_date");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfSpecialFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "special_format");
      final int _cursorIndexOfParentRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_record_id");
      final Hold _result;
      // Without an ORDER BY, when several rows match, SQLite picks which one LIMIT 1 returns.
      if(_cursor.moveToFirst()) {
        _result = new Hold();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpRecordId;
        _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        _result.setRecordId(_tmpRecordId);
        final boolean _tmpAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAvailable);
        _tmpAvailable = _tmp != 0;
        _result.setAvailable(_tmpAvailable);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.setStartTime(_tmpStartTime);
        final long _tmpNotifiedTime;
        _tmpNotifiedTime = _cursor.getLong(_cursorIndexOfNotifiedTime);
        _result.setNotifiedTime(_tmpNotifiedTime);
        final long _tmpAvailableUntilTime;
        _tmpAvailableUntilTime = _cursor.getLong(_cursorIndexOfAvailableUntilTime);
        _result.setAvailableUntilTime(_tmpAvailableUntilTime);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpIssueDate;
        _tmpIssueDate = _cursor.getString(_cursorIndexOfIssueDate);
        _result.setIssueDate(_tmpIssueDate);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _result.setAuthor(_tmpAuthor);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        _result.setCoverUrl(_tmpCoverUrl);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        _result.setFormat(_tmpFormat);
        final String _tmpSpecialFormat;
        _tmpSpecialFormat = _cursor.getString(_cursorIndexOfSpecialFormat);
        _result.setSpecialFormat(_tmpSpecialFormat);
        final String _tmpParentRecordId;
        _tmpParentRecordId = _cursor.getString(_cursorIndexOfParentRecordId);
        _result.setParentRecordId(_tmpParentRecordId);
      } else {
        // No matching row gives null rather than an empty Hold, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
