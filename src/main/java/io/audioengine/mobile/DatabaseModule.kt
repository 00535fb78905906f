package io.audioengine.mobile

import android.content.Context

import com.squareup.sqlbrite.BriteDatabase
import com.squareup.sqlbrite.SqlBrite

import rx.schedulers.Schedulers

internal class DatabaseModule {

    /**
     * Provides the shared database helper instance.
     */
    fun provideDatabaseHelper(context: Context): DatabaseHelper =
            DatabaseHelper.getInstance(context)

    /**
     * A SqlBrite instance for persisting and querying objects.
     */
    fun provideSqlBrite(): SqlBrite {
        return SqlBrite.Builder().build()
    }

    /**
     * Wraps the helper in a database whose queries are scheduled on the io scheduler.
     */
    fun provideDatabase(sqlBrite: SqlBrite, helper: DatabaseHelper): BriteDatabase =
            sqlBrite.wrapDatabaseHelper(helper, Schedulers.io())

}
