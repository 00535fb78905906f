/*
 * Stores BookStream objects in the BookStream table. Each write takes a list and runs as one
 * transaction per call: insert skips rows that hit a constraint and sends a zero id as NULL,
 * delete matches each stream by its id, and clear empties the table. Two read queries map rows
 * back: one returns every stream of a resource, the other the first stream matching a resource and
 * href.
 */
package velvitro.reader.library.model.storage;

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

@SuppressWarnings("unchecked")
public final class BookStreamDaoImpl implements BookStreamDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BookStream> __insertionAdapterOfBookStream;

  private final EntityDeletionOrUpdateAdapter<BookStream> __deletionAdapterOfBookStream;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public BookStreamDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookStream = new EntityInsertionAdapter<BookStream>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL instead of an id of 0, so an unsaved stream does not claim id 0.
        // OR IGNORE silently skips a row that violates a constraint instead of failing the batch.
        return "INSERT OR IGNORE INTO `BookStream` (`id`,`resource_id`,`stream_id`,`href`,`pctOverTotal`,`streamSize`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookStream value) {
        stmt.bindLong(1, value.getId());
        if (value.getResourceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResourceId());
        }
        if (value.getStreamId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStreamId());
        }
        // getHref never returns null, so placeholder 4 is always a string. Resource and stream ids
        // can still be null through their setters.
        if (value.getHref() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHref());
        }
        // pctOverTotal is a boxed Double, so null is stored as SQL NULL rather than 0.
        if (value.getPctOverTotal() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getPctOverTotal());
        }
        stmt.bindLong(6, value.getStreamSize());
      }
    };
    this.__deletionAdapterOfBookStream = new EntityDeletionOrUpdateAdapter<BookStream>(__db) {
      @Override
      public String createQuery() {
        // Matching is by id alone, so a stream removes a row only if it carries the id read back
        // from a query. A stream just built from a Resource.Stream still has id 0.
        return "DELETE FROM `BookStream` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookStream value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BookStream";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<BookStream> streams) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes each list element in turn inside this one transaction. An
      // exception rolls back every row of the call, while rows skipped by OR IGNORE do not throw.
      __insertionAdapterOfBookStream.insert(streams);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<BookStream> streams) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per element, and streams with no matching id change
      // nothing.
      __deletionAdapterOfBookStream.handleMultiple(streams);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after it
    // ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<BookStream> findByResourceId(final String resourceId) {
    // LIKE lets '%' and '_' in resourceId act as wildcards and by default ignores ASCII case.
    // There is no ORDER BY, so list order is whatever SQLite returns.
    final String _sql = "SELECT * FROM BookStream WHERE resource_id LIKE ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
      final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
      final int _cursorIndexOfPctOverTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "pctOverTotal");
      final int _cursorIndexOfStreamSize = CursorUtil.getColumnIndexOrThrow(_cursor, "streamSize");
      // Presized to the row count; no matches give an empty list, never null.
      final List<BookStream> _result = new ArrayList<BookStream>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BookStream _item;
        _item = new BookStream();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setResourceId(_cursor.getString(_cursorIndexOfResourceId));
        _item.setStreamId(_cursor.getString(_cursorIndexOfStreamId));
        _item.setHref(_cursor.getString(_cursorIndexOfHref));
        final Double _tmpPctOverTotal;
        // NULL is checked explicitly so pctOverTotal comes back as null instead of 0.0.
        if (_cursor.isNull(_cursorIndexOfPctOverTotal)) {
          _tmpPctOverTotal = null;
        } else {
          _tmpPctOverTotal = _cursor.getDouble(_cursorIndexOfPctOverTotal);
        }
        _item.setPctOverTotal(_tmpPctOverTotal);
        _item.setStreamSize(_cursor.getLong(_cursorIndexOfStreamSize));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BookStream findByResourceIdAndHref(final String resourceId, final String href) {
    // Both arguments are LIKE patterns. There is no LIMIT, so moveToFirst keeps the first matching
    // row and the rest are ignored.
    final String _sql = "SELECT * FROM BookStream WHERE resource_id LIKE ? AND href LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    _argIndex = 2;
    // A null href binds NULL, and since a LIKE against NULL is never true, no row is found.
    if (href == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, href);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
      final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
      final int _cursorIndexOfPctOverTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "pctOverTotal");
      final int _cursorIndexOfStreamSize = CursorUtil.getColumnIndexOrThrow(_cursor, "streamSize");
      final BookStream _result;
      if (_cursor.moveToFirst()) {
        _result = new BookStream();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setResourceId(_cursor.getString(_cursorIndexOfResourceId));
        _result.setStreamId(_cursor.getString(_cursorIndexOfStreamId));
        _result.setHref(_cursor.getString(_cursorIndexOfHref));
        final Double _tmpPctOverTotal;
        if (_cursor.isNull(_cursorIndexOfPctOverTotal)) {
          _tmpPctOverTotal = null;
        } else {
          _tmpPctOverTotal = _cursor.getDouble(_cursorIndexOfPctOverTotal);
        }
        _result.setPctOverTotal(_tmpPctOverTotal);
        _result.setStreamSize(_cursor.getLong(_cursorIndexOfStreamSize));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
