/*
 * Implements NotificationDao over a Room database by binding Notification2 fields into prepared
 * SQL statements. Each write opens a transaction and marks it successful only after the statement
 * returns. Each read maps cursor columns back to fields by name, so a missing column fails at
 * runtime rather than loading wrong data. Only id, subject, content, dateCreated and unread cross
 * the table boundary.
 */
package velvitro.reader.notification.model.database;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDaoImpl implements NotificationDao {
  // insert, update, delete and deleteAll each run in a transaction on this database; the
  // constructor only builds statements and changes no rows.
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Notification2> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<Notification2> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<Notification2> updateAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public NotificationDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Notification2>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE means inserting a notification that conflicts with an existing row on a
        // unique or primary key overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `Notification` (`id`,`subject`,`content`,`dateCreated`,`unread`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification2 value) {
        // Null strings are bound as SQL NULL because bindString rejects null.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }

        if (value.subject == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.subject);
        }

        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.content);
        }

        stmt.bindLong(4, value.dateCreated);
        final int _tmp;
        // unread is stored as 1 or 0. countUnread matches on the 1.
        _tmp = value.unread ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Notification2>(database) {
      @Override
      public String createQuery() {
        // Rows are matched by id only; the other fields of the passed object are ignored.
        return "DELETE FROM `Notification` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification2 value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Notification2>(database) {
      @Override
      public String createQuery() {
        // The row is found by its current id in the sixth placeholder, and every column, id
        // included, is rewritten. OR ABORT undoes just this statement if it breaks a constraint,
        // and a notification whose id matches no row changes nothing.
        return "UPDATE OR ABORT `Notification` SET `id` = ?,`subject` = ?,`content` = ?,`dateCreated` = ?,`unread` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification2 value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }

        if (value.subject == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.subject);
        }

        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.content);
        }

        stmt.bindLong(4, value.dateCreated);
        final int _tmp;
        _tmp = value.unread ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // The WHERE id is bound from the same field as the new id, so this update cannot change a
        // row's id.
        if (value.id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.id);
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed.
        final String _query = "DELETE FROM Notification";
        return _query;
      }
    };
  }

  @Override
  public void insert(Notification2 notification) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    // setTransactionSuccessful() runs only when the write returns normally, while endTransaction() runs in finally either way.
    try {
      insertionAdapter.insert(notification);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void delete(Notification2 notification) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      deletionAdapter.handle(notification);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void update(Notification2 notification) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      updateAdapter.handle(notification);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.database.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after it ends, in
    // finally, so it returns to the pool even if the delete throws.
    final SupportSQLiteStatement stmt = deleteAllStatement.acquire();
    this.database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      deleteAllStatement.release(stmt);
    }
  }

  @Override
  public List<Notification2> getAll() {
    final String _sql = "SELECT * FROM Notification";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the result lacks the named column.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDateCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfUnread = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      // Sized by the row count; an empty table returns an empty list, never null.
      final List<Notification2> _result = new ArrayList<Notification2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notification2 _item;
        _item = new Notification2();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item.subject = _tmpSubject;
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.content = _tmpContent;
        final long _tmpDateCreated;
        _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.dateCreated = _tmpDateCreated;
        final boolean _tmpUnread;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUnread);
        // Any non-zero stored value reads as unread, which fits the 1 or 0 written by the
        // adapters.
        _tmpUnread = _tmp != 0;
        _item.unread = _tmpUnread;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countUnread() {
    final String _sql = "SELECT count(*) FROM Notification WHERE unread LIKE 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // count(*) yields one row even on an empty table, so this branch normally returns the count
      // and 0 is only a fallback.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
