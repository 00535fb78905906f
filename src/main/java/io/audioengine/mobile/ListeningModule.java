/*
 * Supplies the listening database objects: both helper methods return
 * ListeningDatabaseHelper.getInstance for the given context, and provideDatabase wraps a helper in
 * SqlBrite.
 */
package io.audioengine.mobile;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

public class ListeningModule {
    private Context mContext;

    public ListeningModule(Context context) {
        mContext = context;
    }

    ListeningDatabaseHelper provideDatabaseHelper(Context context) {
        return ListeningDatabaseHelper.getInstance(context);
    }

    SQLiteOpenHelper provideSQLiteOpenHelper(Context context) {
        return ListeningDatabaseHelper.getInstance(context);
    }

    SqlBrite provideSqlBrite() {
        return new SqlBrite.Builder().build();
    }

    BriteDatabase provideDatabase(SqlBrite sqlBrite, SQLiteOpenHelper helper) {
        // Query notifications are delivered on the RxJava io scheduler, off the caller's thread.
        return sqlBrite.wrapDatabaseHelper(helper, rx.schedulers.Schedulers.io());
    }
}
