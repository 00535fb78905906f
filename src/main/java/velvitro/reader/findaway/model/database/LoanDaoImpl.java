/*
 * Room-backed LoanDao over the FindawayLoan table. Its loan_id, findawaResources and contentId
 * columns map one to one onto LoanRecord. Each write runs inside an explicit transaction that
 * commits only if the statement completes. Each read binds one argument to a pooled query and
 * builds at most one record, from the first matching row.
 */
package velvitro.reader.findaway.model.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class LoanDaoImpl implements LoanDao {
    private final RoomDatabase database;

    /**
     * Binds the record's fields to the three placeholders in column order. A null field is bound
     * as SQL NULL rather than skipped, so the positions stay aligned.
     */
    private final EntityInsertionAdapter<LoanRecord> insertAdapter;

    private final SharedSQLiteStatement deleteLoanStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    public LoanDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<LoanRecord>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, LoanRecord value) {
                if (value.getLoanId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLoanId());
                }
                if (value.getResources() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getResources());
                }
                if (value.getContentId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContentId());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that clashes with an existing key replace that row
                // instead of failing, so saving a loan again overwrites it.
                return "INSERT OR REPLACE INTO `FindawayLoan` (`loan_id`,`findawaResources`,`contentId`) VALUES (?,?,?)";
            }
        };
        // SharedSQLiteStatement compiles the statement once and hands it out through acquire and
        // release, so each use must release it afterwards.
        this.deleteLoanStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // LIKE compares ignoring ASCII case and treats % and _ in the bound id as
                // wildcards, unlike an equality test.
                return "DELETE FROM FindawayLoan WHERE loan_id LIKE ? ";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM FindawayLoan";
            }
        };
    }

    @Override
    public void insert(LoanRecord record) {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(record);
            // Success is marked only when insert returns normally. An exception skips this line,
            // and endTransaction then rolls the insert back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByLoanId(String loanId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deleteLoanStatement.acquire();
        if (loanId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, loanId);
        }
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released after the transaction ends, even when the delete throws, so the shared
            // statement is available for reuse.
            this.deleteLoanStatement.release(stmt);
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // Removes every loan row; the row count returned by executeUpdateDelete is discarded.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(stmt);
        }
    }

    @Override
    public LoanRecord findByLoanId(String loanId) {
        // With LIKE, several ids can match, and LIMIT 1 keeps only the first row SQLite returns.
        String sql = "SELECT * FROM FindawayLoan WHERE loan_id LIKE ? LIMIT 1";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        if (loanId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, loanId);
        }
        this.database.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor and without a cancellation signal.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are found by name, and a missing column throws
            // IllegalArgumentException rather than reading the wrong field.
            int _cursorIndexOfLoanId = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_id");
            int _cursorIndexOfResources = CursorUtil.getColumnIndexOrThrow(_cursor, "findawaResources");
            int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
            LoanRecord _result = null;
            // When no row matches, the result stays null, and LoanService passes that null on to
            // its callers.
            if (_cursor.moveToFirst()) {
                _result = new LoanRecord();
                _result.setLoanId(_cursor.getString(_cursorIndexOfLoanId));
                _result.setResources(_cursor.getString(_cursorIndexOfResources));
                _result.setContentId(_cursor.getString(_cursorIndexOfContentId));
            }
            return _result;
        } finally {
            // Closes the cursor before releasing the query back to Room's pool; both happen even
            // if reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LoanRecord findByContentId(String contentId) {
        // Same lookup as findByLoanId, matched on contentId instead.
        String sql = "SELECT * FROM FindawayLoan WHERE contentId LIKE ? LIMIT 1";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        if (contentId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, contentId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfLoanId = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_id");
            int _cursorIndexOfResources = CursorUtil.getColumnIndexOrThrow(_cursor, "findawaResources");
            int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
            LoanRecord _result = null;
            if (_cursor.moveToFirst()) {
                _result = new LoanRecord();
                _result.setLoanId(_cursor.getString(_cursorIndexOfLoanId));
                _result.setResources(_cursor.getString(_cursorIndexOfResources));
                _result.setContentId(_cursor.getString(_cursorIndexOfContentId));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
