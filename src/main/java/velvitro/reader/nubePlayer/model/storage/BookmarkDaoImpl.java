/*
 * Implements BookmarkDao on a RoomDatabase by pairing fixed SQL with binding and cursor-reading
 * code for the Bookmark table. Writes go through adapters and a shared statement, all built once
 * in the constructor. Each write method runs in its own transaction that commits only when the
 * statement returns normally. Reads acquire a pooled RoomSQLiteQuery, bind the argument, and look
 * up every column index by name. Each row is then copied into a new Bookmark through its setters,
 * with booleans carried as the integers 1 and 0.
 */
package velvitro.reader.nubePlayer.model.storage;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkDaoImpl implements BookmarkDao {
  /**
   * The database that every adapter, statement and query in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Turns one Bookmark into an execution of the INSERT statement below; used by insert().
   */
  private final androidx.room.EntityInsertionAdapter<Bookmark> __insertionAdapterOfBookmark;

  private final androidx.room.EntityDeletionOrUpdateAdapter<Bookmark> __deletionAdapterOfBookmark;

  /**
   * Binds a whole Bookmark into the UPDATE statement below, matching the row by its id.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<Bookmark> __updateAdapterOfBookmark;

  /**
   * A single DELETE statement that is reused across deleteAll() calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BookmarkDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookmark = new androidx.room.EntityInsertionAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders follow the column order, so bind() must use indexes 1 to 9 in this
        // same order. REPLACE deletes any row that conflicts on a unique constraint before
        // inserting, so writing a bookmark again overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `Bookmark` (`id`,`mediaId`,`userId`,`title`,`chapter`,`cueTime`,`image`,`pendingAdd`,`pendingDel`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
        // Null strings are bound explicitly with bindNull, because Android's bindString does not
        // accept null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMediaId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMediaId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        // chapter and cueTime are primitive longs, so they never need a null check.
        stmt.bindLong(5, value.getChapter());
        stmt.bindLong(6, value.getCueTime());
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        final long _tmp;
        // Example: pendingAdd true is stored as 1 and false as 0; the read methods turn any
        // non-zero value back into true.
        _tmp = value.getPendingAdd() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final long _tmp_1;
        _tmp_1 = value.getPendingDel() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
      }
    };
    this.__deletionAdapterOfBookmark = new androidx.room.EntityDeletionOrUpdateAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound. A null id binds NULL, and since `id = NULL` is never true in SQL,
        // that deletes nothing.
        return "DELETE FROM `Bookmark` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfBookmark = new androidx.room.EntityDeletionOrUpdateAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement instead of replacing rows. The
        // id column is also rewritten, but with the same value that selects the row.
        return "UPDATE OR ABORT `Bookmark` SET `id` = ?,`mediaId` = ?,`userId` = ?,`title` = ?,`chapter` = ?,`cueTime` = ?,`image` = ?,`pendingAdd` = ?,`pendingDel` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMediaId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMediaId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        stmt.bindLong(5, value.getChapter());
        stmt.bindLong(6, value.getCueTime());
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        final long _tmp;
        _tmp = value.getPendingAdd() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final long _tmp_1;
        _tmp_1 = value.getPendingDel() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        // Placeholder 10 is the WHERE id, bound from the same getId() as placeholder 1, so the row
        // keeps its id.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getId());
        }
      }
    };
    // The statement has no arguments, so one compiled copy can serve every call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Bookmark";
      }
    };
  }

  @Override
  public void insert(Bookmark bookmark) {
    // Room's guard that throws if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Without setTransactionSuccessful, endTransaction rolls back, so an exception from the
    // adapter leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookmark.insert(bookmark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Bookmark bookmark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() binds the bookmark's id into the DELETE, so only the id matters for which row
      // goes.
      __deletionAdapterOfBookmark.handle(bookmark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released only after it ends, so
    // it is not handed out again while still in use.
    SupportSQLiteStatement stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; an empty table is not an error.
      stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(stmt);
    }
  }

  @Override
  public List<Bookmark> getAll() {
    // Takes no arguments, so the pooled query is acquired with a bind count of 0.
    final String _sql = "SELECT * FROM Bookmark";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once by column name before the loop, and a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfCueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cueTime");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfPendingAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingAdd");
      final int _cursorIndexOfPendingDel = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingDel");
      // The list is sized from the row count, and an empty table yields an empty list, not null.
      final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Bookmark _item;
        _item = new Bookmark();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpMediaId;
        _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        _item.setMediaId(_tmpMediaId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final long _tmpChapter;
        _tmpChapter = _cursor.getLong(_cursorIndexOfChapter);
        _item.setChapter(_tmpChapter);
        final long _tmpCueTime;
        _tmpCueTime = _cursor.getLong(_cursorIndexOfCueTime);
        _item.setCueTime(_tmpCueTime);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final boolean _tmpPendingAdd;
        final int _tmp;
        // SQLite has no boolean type, so the flag comes back as an integer and is compared with
        // zero.
        _tmp = _cursor.getInt(_cursorIndexOfPendingAdd);
        _tmpPendingAdd = _tmp != 0;
        _item.setPendingAdd(_tmpPendingAdd);
        final boolean _tmpPendingDel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPendingDel);
        _tmpPendingDel = _tmp_1 != 0;
        _item.setPendingDel(_tmpPendingDel);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query back to its pool happen even when a read
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Bookmark getById(String id) {
    // Matches with LIKE against the bound value, and LIMIT 1 keeps at most one row. A null id
    // binds NULL, which matches no row.
    final String _sql = "SELECT * FROM Bookmark WHERE id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfCueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cueTime");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfPendingAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingAdd");
      final int _cursorIndexOfPendingDel = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingDel");
      final Bookmark _result;
      // moveToFirst is false when nothing matched, and that case ends in a null result.
      if(_cursor.moveToFirst()) {
        _result = new Bookmark();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpMediaId;
        _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        _result.setMediaId(_tmpMediaId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final long _tmpChapter;
        _tmpChapter = _cursor.getLong(_cursorIndexOfChapter);
        _result.setChapter(_tmpChapter);
        final long _tmpCueTime;
        _tmpCueTime = _cursor.getLong(_cursorIndexOfCueTime);
        _result.setCueTime(_tmpCueTime);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final boolean _tmpPendingAdd;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPendingAdd);
        _tmpPendingAdd = _tmp != 0;
        _result.setPendingAdd(_tmpPendingAdd);
        final boolean _tmpPendingDel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPendingDel);
        _tmpPendingDel = _tmp_1 != 0;
        _result.setPendingDel(_tmpPendingDel);
      } else {
        // Callers must handle null; deleteBookmark passes it on as is.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Bookmark> getByMediaId(String mediaId) {
    // Returns every row whose mediaId matches with LIKE; this query has no row limit.
    final String _sql = "SELECT * FROM Bookmark WHERE mediaId LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mediaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfCueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cueTime");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfPendingAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingAdd");
      final int _cursorIndexOfPendingDel = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingDel");
      // With no matching rows, the loop never runs and the caller receives an empty list.
      final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Bookmark _item;
        _item = new Bookmark();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpMediaId;
        _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        _item.setMediaId(_tmpMediaId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final long _tmpChapter;
        _tmpChapter = _cursor.getLong(_cursorIndexOfChapter);
        _item.setChapter(_tmpChapter);
        final long _tmpCueTime;
        _tmpCueTime = _cursor.getLong(_cursorIndexOfCueTime);
        _item.setCueTime(_tmpCueTime);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final boolean _tmpPendingAdd;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPendingAdd);
        _tmpPendingAdd = _tmp != 0;
        _item.setPendingAdd(_tmpPendingAdd);
        final boolean _tmpPendingDel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPendingDel);
        _tmpPendingDel = _tmp_1 != 0;
        _item.setPendingDel(_tmpPendingDel);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup as the other reads: the cursor is closed and the pooled query is returned
      // even on failure.
      _cursor.close();
      _statement.release();
    }
  }
}
