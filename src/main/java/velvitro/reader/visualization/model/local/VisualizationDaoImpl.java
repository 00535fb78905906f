/*
 * Implements VisualizationDao on a RoomDatabase with prepared SQL. The constructor builds one
 * statement adapter per operation, each holding its SQL and the code that binds a Visualization's
 * fields to its placeholders. insert and deleteAll run their statement inside a transaction that
 * commits only if the statement returns normally. getAll runs a read query and maps each cursor
 * row onto a new Visualization by column name.
 */
package velvitro.reader.visualization.model.local;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class VisualizationDaoImpl implements VisualizationDao {
  // The database that every adapter, statement and transaction in this class goes through.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Visualization> __insertionAdapterOfVisualization;

  private final EntityDeletionOrUpdateAdapter<Visualization> __deletionAdapterOfVisualization;

  private final EntityDeletionOrUpdateAdapter<Visualization> __updateAdapterOfVisualization;

  // One reusable DELETE statement, taken with acquire() and handed back with release() in
  // deleteAll.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public VisualizationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVisualization = new EntityInsertionAdapter<Visualization>(__db) {
      @Override
      public String createQuery() {
        // On a duplicate visualization_id, OR REPLACE removes the old row and writes the new one,
        // matching OnConflictStrategy.REPLACE on the interface. The column list sets the order in
        // which bind() fills positions 1 to 8.
        return "INSERT OR REPLACE INTO `Visualization` (`visualization_id`,`record_id`,`title`,`author`,`cover`,`type`,`date`,`iconId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Visualization value) {
        // Each String field goes to bindNull when it is null and to bindString otherwise, so an
        // entity read with null fields can be written back as NULL.
        if (value.visualizationId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.visualizationId);
        }
        if (value.recordId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.recordId);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.author == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.author);
        }
        if (value.cover == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.cover);
        }
        if (value.type == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.type);
        }
        // date is a primitive long, so it binds directly with no null branch.
        stmt.bindLong(7, value.date);
        if (value.iconId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.iconId);
        }
      }
    };
    this.__deletionAdapterOfVisualization = new EntityDeletionOrUpdateAdapter<Visualization>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Visualization` WHERE `visualization_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Visualization value) {
        if (value.visualizationId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.visualizationId);
        }
      }
    };
    this.__updateAdapterOfVisualization = new EntityDeletionOrUpdateAdapter<Visualization>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops the statement on a constraint conflict. The SET list takes positions 1 to
        // 8 and the WHERE key takes position 9.
        return "UPDATE OR ABORT `Visualization` SET `visualization_id` = ?,`record_id` = ?,`title` = ?,`author` = ?,`cover` = ?,`type` = ?,`date` = ?,`iconId` = ? WHERE `visualization_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Visualization value) {
        if (value.visualizationId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.visualizationId);
        }
        if (value.recordId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.recordId);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.author == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.author);
        }
        if (value.cover == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.cover);
        }
        if (value.type == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.type);
        }
        stmt.bindLong(7, value.date);
        if (value.iconId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.iconId);
        }
        // Position 9 comes from the same visualizationId as position 1, so the matched row keeps
        // its id.
        if (value.visualizationId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.visualizationId);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table is removed.
        return "DELETE FROM Visualization";
      }
    };
  }

  @Override
  public void insert(Visualization visualization) {
    // Room's guard against running this blocking call while a suspending transaction is in
    // progress.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVisualization.insert(visualization);
      // The transaction is marked for commit only after the insert returns; if the insert throws,
      // this line is skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally, so every beginTransaction() call is paired with endTransaction() even when the insert throws.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in the finally block
    // after it ends, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the count of deleted rows, which is discarded; an empty table
      // is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Visualization> getAll() {
    // The same SQL as the @Query on the interface; rows with equal dates come back in no
    // guaranteed order.
    final String _sql = "SELECT * FROM Visualization ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, and a missing column makes the
      // lookup throw.
      final int _cursorIndexOfVisualizationId = CursorUtil.getColumnIndexOrThrow(_cursor, "visualization_id");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<Visualization> _result = new ArrayList<Visualization>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Visualization _item;
        final String _tmpVisualizationId;
        _tmpVisualizationId = _cursor.getString(_cursorIndexOfVisualizationId);
        // The no-arg constructor's defaults of "" and 0 are overwritten by the column values
        // below, so a NULL column can leave a field null; getCover and getIconId turn null back
        // into "".
        _item = new Visualization();
        _item.visualizationId = _tmpVisualizationId;
        final String _tmpRecordId;
        _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        _item.recordId = _tmpRecordId;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.title = _tmpTitle;
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _item.author = _tmpAuthor;
        final String _tmpCover;
        _tmpCover = _cursor.getString(_cursorIndexOfCover);
        _item.cover = _tmpCover;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.type = _tmpType;
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.date = _tmpDate;
        final String _tmpIconId;
        _tmpIconId = _cursor.getString(_cursorIndexOfIconId);
        _item.iconId = _tmpIconId;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed, and _statement.release() runs, even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
