/*
 * Implements ReminderDao with Room over the Reminder table, where reminder_id, title, is_active
 * (stored as 0 or 1), time and repeat map to Reminder fields. Each write goes through an adapter
 * or statement built once in the constructor and runs in its own transaction, which is marked
 * successful only after the statement returns, so an exception rolls it back in endTransaction.
 * Each read acquires a pooled query, walks a cursor into Reminder objects, and closes the cursor
 * and releases the query in finally.
 */
package velvitro.reader.settings.model.reminders;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReminderDaoImpl implements ReminderDao {
  private final RoomDatabase __db;

  private final androidx.room.EntityInsertionAdapter<Reminder> __insertionAdapterOfReminder;

  private final androidx.room.EntityDeletionOrUpdateAdapter<Reminder> __deletionAdapterOfReminder;

  private final androidx.room.EntityDeletionOrUpdateAdapter<Reminder> __updateAdapterOfReminder;

  // One reusable statement that deleteAll borrows and returns on every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ReminderDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReminder = new androidx.room.EntityInsertionAdapter<Reminder>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL for id 0, leaving the key to the table definition, and OR
        // REPLACE replaces a row with the same key instead of raising a conflict.
        return "INSERT OR REPLACE INTO `Reminder` (`reminder_id`,`title`,`is_active`,`time`,`repeat`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        // Parameters follow the column order of createQuery; the boolean goes in as 1 or 0, and
        // null strings go in as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        final int _tmp;
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getTime());
        if (value.getRepeat() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRepeat());
        }
      }
    };
    this.__deletionAdapterOfReminder = new androidx.room.EntityDeletionOrUpdateAdapter<Reminder>(__db) {
      @Override
      public String createQuery() {
        // Matches on the key alone, so the other fields of the passed Reminder are ignored.
        return "DELETE FROM `Reminder` WHERE `reminder_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfReminder = new androidx.room.EntityDeletionOrUpdateAdapter<Reminder>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT fails the statement on a constraint conflict; the key is written back to
        // itself, and an id with no row changes nothing without an error.
        return "UPDATE OR ABORT `Reminder` SET `reminder_id` = ?,`title` = ?,`is_active` = ?,`time` = ?,`repeat` = ? WHERE `reminder_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        final int _tmp;
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getTime());
        if (value.getRepeat() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRepeat());
        }
        // The sixth parameter is the WHERE key, so a Reminder with id 5 binds 5 in both the first
        // and the sixth position.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Reminder";
        return _query;
      }
    };
  }

  @Override
  public long insert(Reminder reminder) {
    // Room's guard that throws if the thread is bound to a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted row, which ReaderSettings narrows to int.
      long _result = __insertionAdapterOfReminder.insertAndReturnId(reminder);
      // Without this call endTransaction rolls back, so the write persists only when the adapter
      // returns normally.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Reminder reminder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of removed rows, which is discarded; an unknown id deletes
      // nothing.
      __deletionAdapterOfReminder.handle(reminder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Reminder reminder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of updated rows is discarded as well, so a missing row goes unnoticed.
      __updateAdapterOfReminder.handle(reminder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, which returns
    // it to the shared slot for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Reminder> getAll() {
    final String _sql = "SELECT * FROM Reminder";
    // The query has no ORDER BY, so the list follows whatever order SQLite returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Looking indexes up by name, and throwing when a column is absent, makes the column order
      // of SELECT * irrelevant.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reminder_id");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfRepeat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Reminder _item;
        _item = new Reminder();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        // getString yields null for a NULL title, mirroring the bindNull on write.
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        // Any nonzero value reads as true, which matches the 1 or 0 the adapters write.
        _tmpActive = _tmp != 0;
        _item.setActive(_tmpActive);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpRepeat;
        _tmpRepeat = _cursor.getString(_cursorIndexOfRepeat);
        _item.setRepeat(_tmpRepeat);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Reminder getById(int id) {
    // LIKE compares the id as text with no wildcards, so 12 matches only 12 and not 112; LIMIT 1
    // returns at most one row.
    final String _sql = "SELECT * FROM Reminder WHERE reminder_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reminder_id");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfRepeat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final Reminder _result;
      // With no row the result is null, which callers in ReaderSettings check before use.
      if(_cursor.moveToFirst()) {
        _result = new Reminder();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        _result.setActive(_tmpActive);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpRepeat;
        _tmpRepeat = _cursor.getString(_cursorIndexOfRepeat);
        _result.setRepeat(_tmpRepeat);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both the found and the not-found path, so the cursor and the pooled query are
      // always returned.
      _cursor.close();
      _statement.release();
    }
  }
}
