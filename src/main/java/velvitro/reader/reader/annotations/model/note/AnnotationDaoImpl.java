/*
 * Stores and reads Annotation2 objects in the Annotation table through Room. Three entity adapters
 * hold the insert-or-replace, update-by-id and delete-by-id statements, a shared statement empties
 * the table, and eight finders run parameterised SELECTs. Every write runs in its own transaction
 * on __db, ended in a finally block, so a statement that throws is rolled back. Every finder binds
 * its arguments in placeholder order, reads each column by name into a new Annotation2, then
 * closes the cursor and releases the pooled query in a finally block. Single-row finders return
 * null on no match and list finders return an empty list; no method filters on the modified or
 * is_sync flags.
 */
package velvitro.reader.reader.annotations.model.note;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the Annotation table (entity Annotation2). Field to column: chapterKey is text,
 * bookId is location, bookmark is highlighted, selectedText is start_selector, locationCfi is
 * end_selector, cssClass is cfi, deleted is modified and synced is is_sync (added by MIGRATION_2_3
 * with default 1, as a new Annotation2 starts synced); the other fields keep their names.
 *
 * <p>The table has no book id column: every writer (AnnotationsRepository.createAnnotation,
 * the readium and PDF bookmark code, and Annotation2(AnnotationDto), which copies the DTO's bookId)
 * stores the book id in location, and AnnotationDto sends location back as bookId. So every
 * bookId parameter below is matched against location. text holds the chapter key (the idRef),
 * end_selector the position cfi, and for PDF pages note holds the page number.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AnnotationDaoImpl implements AnnotationDao {
  // The database all four writes and all eight finders run on; the writes also use its
  // beginTransaction, setTransactionSuccessful and endTransaction around each statement.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement. Its bind method fills the thirteen placeholders in the
  // order of the column list in createQuery.
  private final androidx.room.EntityInsertionAdapter<Annotation2> __insertionAdapterOfAnnotation2;

  // Holds the delete statement. It binds only the id, so the other fields of the object passed in
  // play no part in which row is removed.
  private final androidx.room.EntityDeletionOrUpdateAdapter<Annotation2> __deletionAdapterOfAnnotation2;

  // Holds the update statement. It writes every column of the row whose id equals the object's id.
  private final androidx.room.EntityDeletionOrUpdateAdapter<Annotation2> __updateAdapterOfAnnotation2;

  // Statement used by clearAll; it is acquired and released around each call instead of being
  // built anew.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  // Each adapter and the shared statement is tied to __db here and supplies its SQL through
  // createQuery; nothing is executed until a DAO method is called.
  public AnnotationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter: its bind method writes the thirteen columns in the order of the INSERT
    // column list, following the field-to-column pairing given above the class.
    this.__insertionAdapterOfAnnotation2 = new androidx.room.EntityInsertionAdapter<Annotation2>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: AnnotationManager.save inserts whenever findByLocation finds no row, which
        // also happens for an annotation already stored under its id (a null end_selector, as PDF
        // page annotations have, never matches), so a clash on id overwrites the stored row.
        return "INSERT OR REPLACE INTO `Annotation` (`id`,`color`,`text`,`location`,`highlighted`,`note`,`start_selector`,`end_selector`,`cfi`,`modified`,`timestamp`,`progress`,`is_sync`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions 1 to 13 must follow the column list of createQuery; moving one binding shifts a
      // value into the wrong column without any error. bindString does not take null, so each
      // nullable String is checked and bound with bindNull instead.
      @Override
      public void bind(SupportSQLiteStatement stmt, Annotation2 value) {
        // Position 1 is the id, the key that the update and delete statements match on.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // color is a primitive int, so it is bound directly with no null check.
        stmt.bindLong(2, value.getColor());
        // Position 3 is the text column, which holds the chapter key that findAllByKey,
        // findByLocation and findExact filter on.
        if (value.getChapterKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChapterKey());
        }
        // Position 4 is location. Every finder except findAll filters on it with location = ?, and
        // in SQL a NULL never equals anything, so a row stored with a null book id can only be
        // reached through findAll.
        if (value.getBookId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBookId());
        }
        // The bookmark flag goes into highlighted as 1 for true and 0 for false; the finders read
        // any non-zero value back as true.
        final int _tmp;
        _tmp = value.isBookmark() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getNote() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNote());
        }
        // selectedText is written to start_selector. No finder filters on that column.
        if (value.getSelectedText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSelectedText());
        }
        // locationCfi is written to end_selector, the column that findByRange, findByLocation and
        // findExact compare against.
        if (value.getLocationCfi() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocationCfi());
        }
        // cssClass goes into the cfi column; despite its name, no finder uses that column.
        if (value.getCssClass() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCssClass());
        }
        // The deleted flag goes into modified as 1 or 0. The row stays in the table either way;
        // only delete and clearAll remove rows.
        final int _tmp_1;
        _tmp_1 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        // timestamp is a long and is stored as a 64-bit integer, so it is written without loss.
        stmt.bindLong(11, value.getTimestamp());
        // progress is stored as a double and read back with getDouble.
        stmt.bindDouble(12, value.getProgress());
        // synced goes into is_sync as 1 or 0; the finders read it back through the index named
        // _cursorIndexOfActive.
        final int _tmp_2;
        _tmp_2 = value.isSynced() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
      }
    };
    // Deletion adapter: the row to remove is chosen by id alone.
    this.__deletionAdapterOfAnnotation2 = new androidx.room.EntityDeletionOrUpdateAdapter<Annotation2>(__db) {
      @Override
      public String createQuery() {
        // With a null id, id = NULL is never true, so nothing is deleted. For example, an object
        // with id "a1" and an outdated color still removes the stored row "a1".
        return "DELETE FROM `Annotation` WHERE `id` = ?";
      }

      // One placeholder, so only the id needs binding.
      @Override
      public void bind(SupportSQLiteStatement stmt, Annotation2 value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Update adapter: thirteen SET values, then the id again for the WHERE clause.
    this.__updateAdapterOfAnnotation2 = new androidx.room.EntityDeletionOrUpdateAdapter<Annotation2>(__db) {
      @Override
      public String createQuery() {
        // Position 14 repeats id for the WHERE clause.
        return "UPDATE OR ABORT `Annotation` SET `id` = ?,`color` = ?,`text` = ?,`location` = ?,`highlighted` = ?,`note` = ?,`start_selector` = ?,`end_selector` = ?,`cfi` = ?,`modified` = ?,`timestamp` = ?,`progress` = ?,`is_sync` = ? WHERE `id` = ?";
      }

      // Positions 1 to 13 are the same as in the insertion adapter, so a column added to one of
      // the two must be added to the other in the same position.
      @Override
      public void bind(SupportSQLiteStatement stmt, Annotation2 value) {
        // Position 1 sets id to the object's own id, which is the value matched at position 14, so
        // the key of the row does not change.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // color, like the other primitives below, needs no null check.
        stmt.bindLong(2, value.getColor());
        if (value.getChapterKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChapterKey());
        }
        // Changing the book id here moves the row to another book as far as every location = ?
        // finder is concerned.
        if (value.getBookId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBookId());
        }
        // Same 1 or 0 encoding of bookmark as the insert uses.
        final int _tmp;
        _tmp = value.isBookmark() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getNote() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNote());
        }
        if (value.getSelectedText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSelectedText());
        }
        // A new locationCfi replaces the end_selector value that the range and location finders
        // look up.
        if (value.getLocationCfi() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocationCfi());
        }
        if (value.getCssClass() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCssClass());
        }
        // Marking an annotation deleted through update only sets modified to 1; the row stays
        // until delete or clearAll removes it.
        final int _tmp_1;
        _tmp_1 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        stmt.bindLong(11, value.getTimestamp());
        stmt.bindDouble(12, value.getProgress());
        // Writing synced as false stores 0 in is_sync, the flag a caller can check to find rows
        // not yet sent.
        final int _tmp_2;
        _tmp_2 = value.isSynced() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        // Position 14 is the WHERE id. When no row has this id, the update changes nothing and,
        // unlike insert, adds no row; a null id also matches nothing.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
      }
    };
    // Statement with no WHERE clause: it removes every row of every book, including rows with
    // is_sync 0 or modified 1.
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no placeholders, so acquire needs no binding before execution.
        final String _query = "DELETE FROM Annotation";
        return _query;
      }
    };
  }

  // Empties the whole table in one transaction.
  @Override
  public void clearAll() {
    // Room check that this blocking call is not made while a suspending transaction is open on the
    // current thread.
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and handed back in the finally block, so the shared
    // statement is free for the next call even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      // The number of removed rows that executeUpdateDelete returns is not used; clearAll returns
      // void.
      _stmt.executeUpdateDelete();
      // Reached only when the delete did not throw; without it endTransaction would roll the
      // delete back.
      __db.setTransactionSuccessful();
    } finally {
      // Commits when the transaction was marked successful and rolls back otherwise.
      __db.endTransaction();
      // Released after endTransaction, so the statement goes back only once the transaction is
      // over.
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  // Writes one annotation in its own transaction.
  @Override
  public void insert(final Annotation2 annotation2) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because of OR REPLACE, a second insert under an existing id replaces that row. For
      // example, row "a1" with color 1 followed by an insert of "a1" with color 2 leaves one row
      // "a1" with color 2.
      __insertionAdapterOfAnnotation2.insert(annotation2);
      __db.setTransactionSuccessful();
    } finally {
      // A throwing insert never reaches setTransactionSuccessful, so endTransaction rolls it back.
      __db.endTransaction();
    }
  }

  // Rewrites the row with the annotation's id in its own transaction.
  @Override
  public void update(final Annotation2 annotation2) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, 0 when no row has the id; update drops that
      // count and returns void, so the caller is not told.
      __updateAdapterOfAnnotation2.handle(annotation2);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row with the annotation's id in its own transaction.
  @Override
  public void delete(final Annotation2 annotation2) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with update, the row count that handle returns is dropped; deleting a row that does not
      // exist passes without error.
      __deletionAdapterOfAnnotation2.handle(annotation2);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every row of every book, including rows with modified set, so any filtering on the
  // flags is left to the caller.
  @Override
  public List<Annotation2> findAll() {
    final String _sql = "SELECT * FROM Annotation";
    // Pooled query with zero argument slots; it is handed back with release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reads run without an explicit transaction, but the same suspending-transaction check
    // applies.
    __db.assertNotSuspendingTransaction();
    // Runs the query on __db; the null argument means no cancellation signal is given.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the code does not depend
      // on the column order of SELECT *. A missing column, such as is_sync in a table not yet
      // migrated, makes getColumnIndexOrThrow throw.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLocation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfHighlighted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "highlighted");
      final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfStartSelector = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_selector");
      final int _cursorIndexOfEndSelector = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end_selector");
      final int _cursorIndexOfCfi = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cfi");
      final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      // The is_sync column is read through this index and ends up in synced.
      final int _cursorIndexOfActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      // Sized from the row count so the list does not grow while being filled.
      final List<Annotation2> _result = new ArrayList<Annotation2>(_cursor.getCount());
      // moveToNext moves from before the first row, so each row is read once and an empty result
      // skips the loop.
      while(_cursor.moveToNext()) {
        final Annotation2 _item;
        // A new Annotation2 per row, filled by setters with the same column-to-field pairing the
        // adapters write.
        _item = new Annotation2();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        // The text column becomes the chapter key again.
        _item.setChapterKey(_tmpText);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        // location is read back into bookId, the reverse of the write mapping.
        _item.setBookId(_tmpLocation);
        final boolean _tmpHighlighted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHighlighted);
        // Any non-zero value in highlighted becomes true, so 1 and, say, 2 both read as a
        // bookmark.
        _tmpHighlighted = _tmp != 0;
        _item.setBookmark(_tmpHighlighted);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final String _tmpStartSelector;
        _tmpStartSelector = _cursor.getString(_cursorIndexOfStartSelector);
        _item.setSelectedText(_tmpStartSelector);
        final String _tmpEndSelector;
        _tmpEndSelector = _cursor.getString(_cursorIndexOfEndSelector);
        // end_selector comes back as locationCfi.
        _item.setLocationCfi(_tmpEndSelector);
        final String _tmpCfi;
        _tmpCfi = _cursor.getString(_cursorIndexOfCfi);
        _item.setCssClass(_tmpCfi);
        final boolean _tmpModified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfModified);
        // modified is read into the deleted flag.
        _tmpModified = _tmp_1 != 0;
        _item.setDeleted(_tmpModified);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final boolean _tmpActive;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        // is_sync is read into synced with the same non-zero test.
        _tmpActive = _tmp_2 != 0;
        _item.setSynced(_tmpActive);
        _result.add(_item);
      }
      // An empty table gives an empty list, never null.
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both happen even when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every annotation of one book, with no ordering and no flag filtering.
  @Override
  public List<Annotation2> findByBook(final String bookId) {
    // The book id is stored in location (see the class comment).
    final String _sql = "SELECT * FROM Annotation WHERE location = ?";
    // One slot, for the book id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null bookId binds NULL, and location = NULL matches no row, so the result is an empty
    // list.
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    // Checked only after binding; a failed check still leaves the acquired query unreleased, as
    // nothing here releases it before the try block.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLocation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfHighlighted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "highlighted");
      final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfStartSelector = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_selector");
      final int _cursorIndexOfEndSelector = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end_selector");
      final int _cursorIndexOfCfi = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cfi");
      final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      // Same by-name column lookup and per-row reading as findAll.
      final List<Annotation2> _result = new ArrayList<Annotation2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Annotation2 _item;
        _item = new Annotation2();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setChapterKey(_tmpText);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _item.setBookId(_tmpLocation);
        final boolean _tmpHighlighted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHighlighted);
        _tmpHighlighted = _tmp != 0;
        _item.setBookmark(_tmpHighlighted);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final String _tmpStartSelector;
        _tmpStartSelector = _cursor.getString(_cursorIndexOfStartSelector);
        _item.setSelectedText(_tmpStartSelector);
        final String _tmpEndSelector;
        _tmpEndSelector = _cursor.getString(_cursorIndexOfEndSelector);
        _item.setLocationCfi(_tmpEndSelector);
        final String _tmpCfi;
        _tmpCfi = _cursor.getString(_cursorIndexOfCfi);
        _item.setCssClass(_tmpCfi);
        final boolean _tmpModified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfModified);
        _tmpModified = _tmp_1 != 0;
        _item.setDeleted(_tmpModified);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final boolean _tmpActive;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_2 != 0;
        _item.setSynced(_tmpActive);
        _result.add(_item);
      }
      // No match gives an empty list rather than null.
      return _result;
    } finally {
      // Cleanup runs whether reading succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one annotation by book and id. The id alone is the key the update and delete
  // statements use; the extra location test also requires the row to belong to this book.
  @Override
  public Annotation2 findByKey(final String bookId, final String id) {
    // id is an annotation id: AnnotationManager.findById passes Annotation2/AnnotationDto ids,
    // and AnnotationsRepository.findAnnotation gets the id that the readium highlight click
    // reports (highlights are drawn with the annotation id as their highlight id).
    final String _sql = "SELECT * FROM Annotation WHERE location = ? AND id = ? LIMIT 1";
    // Two slots, bound in the order location, then id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null book id or a null id matches nothing, so the method then returns null.
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    // The slot index is set explicitly for each argument, so the bind calls must follow the
    // placeholder order of the SQL.
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLocation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfHighlighted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "highlighted");
      final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfStartSelector = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_selector");
      final int _cursorIndexOfEndSelector = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end_selector");
      final int _cursorIndexOfCfi = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cfi");
      final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final Annotation2 _result;
      // Only the first row is read; LIMIT 1 keeps the cursor to at most one row anyway.
      if(_cursor.moveToFirst()) {
        _result = new Annotation2();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result.setChapterKey(_tmpText);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _result.setBookId(_tmpLocation);
        final boolean _tmpHighlighted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHighlighted);
        _tmpHighlighted = _tmp != 0;
        _result.setBookmark(_tmpHighlighted);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _result.setNote(_tmpNote);
        final String _tmpStartSelector;
        _tmpStartSelector = _cursor.getString(_cursorIndexOfStartSelector);
        _result.setSelectedText(_tmpStartSelector);
        final String _tmpEndSelector;
        _tmpEndSelector = _cursor.getString(_cursorIndexOfEndSelector);
        _result.setLocationCfi(_tmpEndSelector);
        final String _tmpCfi;
        _tmpCfi = _cursor.getString(_cursorIndexOfCfi);
        _result.setCssClass(_tmpCfi);
        final boolean _tmpModified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfModified);
        _tmpModified = _tmp_1 != 0;
        _result.setDeleted(_tmpModified);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final boolean _tmpActive;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_2 != 0;
        _result.setSynced(_tmpActive);
      } else {
        // No row with this book and id gives null, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is handed back on every path, including the null result.
      _statement.release();
    }
  }

  // Returns the annotations of one chapter of one book, with no ordering.
  @Override
  public List<Annotation2> findAllByKey(final String bookId, final String chapterKey) {
    // chapterKey is a chapter key, which createAnnotation and the bookmark code store in text.
    final String _sql = "SELECT * FROM Annotation WHERE location = ? AND text = ?";
    // Two slots: book id first, chapter key second.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    // A null chapter key matches no row, because text = NULL is never true, so the list is empty.
    if (chapterKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLocation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfHighlighted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "highlighted");
      final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfStartSelector = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_selector");
      final int _cursorIndexOfEndSelector = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end_selector");
      final int _cursorIndexOfCfi = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cfi");
      final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      // Sized from the cursor count as in findAll.
      final List<Annotation2> _result = new ArrayList<Annotation2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Annotation2 _item;
        _item = new Annotation2();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setChapterKey(_tmpText);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _item.setBookId(_tmpLocation);
        final boolean _tmpHighlighted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHighlighted);
        _tmpHighlighted = _tmp != 0;
        _item.setBookmark(_tmpHighlighted);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final String _tmpStartSelector;
        _tmpStartSelector = _cursor.getString(_cursorIndexOfStartSelector);
        _item.setSelectedText(_tmpStartSelector);
        final String _tmpEndSelector;
        _tmpEndSelector = _cursor.getString(_cursorIndexOfEndSelector);
        _item.setLocationCfi(_tmpEndSelector);
        final String _tmpCfi;
        _tmpCfi = _cursor.getString(_cursorIndexOfCfi);
        _item.setCssClass(_tmpCfi);
        final boolean _tmpModified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfModified);
        _tmpModified = _tmp_1 != 0;
        _item.setDeleted(_tmpModified);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final boolean _tmpActive;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_2 != 0;
        _item.setSynced(_tmpActive);
        _result.add(_item);
      }
      // An empty list when the chapter has no annotations.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds an annotation of the book whose end_selector equals the given cfi, in any chapter.
  @Override
  public Annotation2 findByRange(final String bookId, final String locationCfi) {
    // AnnotationManager.matchesRange passes the page's start cfi; an annotation whose cfi
    // (end_selector) is that start, in any chapter, is found here, and matchesRange then checks
    // its chapter and range itself. CFIs cannot be ordered in SQL, so only equality is used.
    final String _sql = "SELECT * FROM Annotation WHERE location = ? AND end_selector = ? LIMIT 1";
    // Two slots: book id, then the cfi compared against end_selector.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    // A null cfi binds NULL, which no end_selector equals, so the method returns null.
    if (locationCfi == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationCfi);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLocation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfHighlighted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "highlighted");
      final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfStartSelector = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_selector");
      final int _cursorIndexOfEndSelector = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end_selector");
      final int _cursorIndexOfCfi = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cfi");
      final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final Annotation2 _result;
      // Rows in two chapters can share the same cfi; with LIMIT 1 and no ORDER BY, SQL does not
      // fix which of them comes first, so the chapter check is left to the caller.
      if(_cursor.moveToFirst()) {
        _result = new Annotation2();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result.setChapterKey(_tmpText);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _result.setBookId(_tmpLocation);
        final boolean _tmpHighlighted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHighlighted);
        _tmpHighlighted = _tmp != 0;
        _result.setBookmark(_tmpHighlighted);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _result.setNote(_tmpNote);
        final String _tmpStartSelector;
        _tmpStartSelector = _cursor.getString(_cursorIndexOfStartSelector);
        _result.setSelectedText(_tmpStartSelector);
        final String _tmpEndSelector;
        _tmpEndSelector = _cursor.getString(_cursorIndexOfEndSelector);
        _result.setLocationCfi(_tmpEndSelector);
        final String _tmpCfi;
        _tmpCfi = _cursor.getString(_cursorIndexOfCfi);
        _result.setCssClass(_tmpCfi);
        final boolean _tmpModified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfModified);
        _tmpModified = _tmp_1 != 0;
        _result.setDeleted(_tmpModified);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final boolean _tmpActive;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_2 != 0;
        _result.setSynced(_tmpActive);
      } else {
        // null when no row of the book has this cfi.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up the annotation at one cfi in one chapter of one book, the three values that identify
  // a position here.
  @Override
  public Annotation2 findByLocation(final String bookId, final String locationCfi, final String chapterKey) {
    // locationCfi is the annotation's cfi (its end selector) and chapterKey its chapter key, as
    // AnnotationManager.save and AnnotationsRepository.createAnnotation pass them. A null cfi
    // matches no row, so such an annotation is always inserted.
    final String _sql = "SELECT * FROM Annotation WHERE location = ? AND end_selector = ? AND text = ? LIMIT 1";
    // Three slots, bound in the order location, end_selector, text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (locationCfi == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationCfi);
    }
    // A null chapter key also makes text = ? fail for every row, so the method returns null and
    // the caller's save inserts a new row.
    _argIndex = 3;
    if (chapterKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLocation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfHighlighted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "highlighted");
      final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfStartSelector = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_selector");
      final int _cursorIndexOfEndSelector = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end_selector");
      final int _cursorIndexOfCfi = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cfi");
      final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final Annotation2 _result;
      // Where several rows share book, cfi and chapter, only one is returned and which one is not
      // fixed, since there is no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new Annotation2();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result.setChapterKey(_tmpText);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _result.setBookId(_tmpLocation);
        final boolean _tmpHighlighted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHighlighted);
        _tmpHighlighted = _tmp != 0;
        _result.setBookmark(_tmpHighlighted);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _result.setNote(_tmpNote);
        final String _tmpStartSelector;
        _tmpStartSelector = _cursor.getString(_cursorIndexOfStartSelector);
        _result.setSelectedText(_tmpStartSelector);
        final String _tmpEndSelector;
        _tmpEndSelector = _cursor.getString(_cursorIndexOfEndSelector);
        _result.setLocationCfi(_tmpEndSelector);
        final String _tmpCfi;
        _tmpCfi = _cursor.getString(_cursorIndexOfCfi);
        _result.setCssClass(_tmpCfi);
        final boolean _tmpModified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfModified);
        _tmpModified = _tmp_1 != 0;
        _result.setDeleted(_tmpModified);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final boolean _tmpActive;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_2 != 0;
        _result.setSynced(_tmpActive);
      } else {
        // null means no row at this position, the case in which a save goes on to insert.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds an annotation of one chapter whose end_selector equals either page bound. For example,
  // with page start S and end E, a row with end_selector E is found, while a row whose cfi lies
  // between S and E is not.
  @Override
  public Annotation2 findExact(final String bookId, final String chapterKey, final String startSelector, final String endSelector) {
    // Callers pass the chapter key, then the page's start and end cfi (removeAnnotationFor,
    // matchesRange). The annotation must be in that chapter with its cfi exactly at one of the two
    // page bounds; positions strictly inside the page are left to matchesRange's scan, since
    // CFIs do not compare correctly as strings.
    final String _sql = "SELECT * FROM Annotation WHERE location = ? AND text = ? AND (end_selector = ? OR end_selector = ?) LIMIT 1";
    // Four slots: book id, chapter key, then the two candidate cfis.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (chapterKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterKey);
    }
    _argIndex = 3;
    // A null start bound only disables the first comparison; a row can still match on the end
    // bound, and the reverse holds for a null end bound.
    if (startSelector == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startSelector);
    }
    _argIndex = 4;
    // When both bounds are null neither comparison is true, so the method returns null.
    if (endSelector == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endSelector);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLocation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfHighlighted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "highlighted");
      final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfStartSelector = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_selector");
      final int _cursorIndexOfEndSelector = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end_selector");
      final int _cursorIndexOfCfi = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cfi");
      final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final Annotation2 _result;
      // If rows sit at both bounds, LIMIT 1 without ORDER BY returns one of them, with no
      // guarantee which.
      if(_cursor.moveToFirst()) {
        _result = new Annotation2();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result.setChapterKey(_tmpText);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _result.setBookId(_tmpLocation);
        final boolean _tmpHighlighted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHighlighted);
        _tmpHighlighted = _tmp != 0;
        _result.setBookmark(_tmpHighlighted);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _result.setNote(_tmpNote);
        final String _tmpStartSelector;
        _tmpStartSelector = _cursor.getString(_cursorIndexOfStartSelector);
        _result.setSelectedText(_tmpStartSelector);
        final String _tmpEndSelector;
        _tmpEndSelector = _cursor.getString(_cursorIndexOfEndSelector);
        _result.setLocationCfi(_tmpEndSelector);
        final String _tmpCfi;
        _tmpCfi = _cursor.getString(_cursorIndexOfCfi);
        _result.setCssClass(_tmpCfi);
        final boolean _tmpModified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfModified);
        _tmpModified = _tmp_1 != 0;
        _result.setDeleted(_tmpModified);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final boolean _tmpActive;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_2 != 0;
        _result.setSynced(_tmpActive);
      } else {
        // null when no row of the chapter sits exactly on either bound.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds the annotation stored for one PDF page, matching the page number held in note.
  @Override
  public Annotation2 findByPosition(final String bookId, final String note) {
    // note holds a PDF page number as a decimal string; PageTracker.saveAnnotation stores the
    // page that way in note.
    final String _sql = "SELECT * FROM Annotation WHERE location = ? AND note = ? LIMIT 1";
    // Two slots: book id, then the page number as a string.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    // The page is bound with bindString and compared as text, so it must be passed in the form it
    // was stored in: a note of "7" matches "7" but not "07".
    if (note == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, note);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfColor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfLocation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfHighlighted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "highlighted");
      final int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfStartSelector = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_selector");
      final int _cursorIndexOfEndSelector = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end_selector");
      final int _cursorIndexOfCfi = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cfi");
      final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfProgress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final Annotation2 _result;
      // A note that is not a page number, such as an EPUB annotation's text, is compared the same
      // way; only the location test limits the search to this book.
      if(_cursor.moveToFirst()) {
        _result = new Annotation2();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result.setChapterKey(_tmpText);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _result.setBookId(_tmpLocation);
        final boolean _tmpHighlighted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHighlighted);
        _tmpHighlighted = _tmp != 0;
        _result.setBookmark(_tmpHighlighted);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _result.setNote(_tmpNote);
        final String _tmpStartSelector;
        _tmpStartSelector = _cursor.getString(_cursorIndexOfStartSelector);
        _result.setSelectedText(_tmpStartSelector);
        final String _tmpEndSelector;
        _tmpEndSelector = _cursor.getString(_cursorIndexOfEndSelector);
        _result.setLocationCfi(_tmpEndSelector);
        final String _tmpCfi;
        _tmpCfi = _cursor.getString(_cursorIndexOfCfi);
        _result.setCssClass(_tmpCfi);
        final boolean _tmpModified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfModified);
        _tmpModified = _tmp_1 != 0;
        _result.setDeleted(_tmpModified);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final boolean _tmpActive;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_2 != 0;
        _result.setSynced(_tmpActive);
      } else {
        // null when no annotation is stored for that page.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and pooled query are freed on every path, as in the other finders.
      _cursor.close();
      _statement.release();
    }
  }
}
