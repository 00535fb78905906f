package io.audioengine.mobile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import javax.inject.Provider;

/**
 * A {@link Factory} for providing a {@link BriteDatabase} object.
 */
public final class ListeningModule_ProvideDatabaseFactory implements Factory<BriteDatabase> {
    /**
     * Listening module.
     */
    private final ListeningModule module;

    /**
     * SQL Brite instance.
     */
    private final Provider<SqlBrite> sqlBriteProvider;
    /**
     * Our SQLite helper.
     */
    private final Provider<SQLiteOpenHelper> helperProvider;

    /**
     * Constructor.
     *
     * @param module         Listening module.
     * @param sqlBriteProvider SQL brite module.
     * @param helperProvider SQL Open Helper.
     */
    public ListeningModule_ProvideDatabaseFactory(
            ListeningModule module,
            Provider<SqlBrite> sqlBriteProvider,
            Provider<SQLiteOpenHelper> helperProvider) {
        // The module and providers are held unresolved; the database is wrapped only when get()
        // runs.
        this.module = module;
        this.sqlBriteProvider = sqlBriteProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public BriteDatabase get() {
        // Each get() asks both providers again and wraps the helper anew.
        return provideDatabase(module, sqlBriteProvider.get(), helperProvider.get());
    }

    /**
     * Creates a new factory instance.
     *
     * @param module         Listening module.
     * @param sqlBriteProvider SQL brite module.
     * @param helperProvider SQL Open Helper.
     */
    public static ListeningModule_ProvideDatabaseFactory create(
            ListeningModule module,
            Provider<SqlBrite> sqlBriteProvider,
            Provider<SQLiteOpenHelper> helperProvider) {
        // Static alternative to the constructor, with identical arguments.
        return new ListeningModule_ProvideDatabaseFactory(module, sqlBriteProvider, helperProvider);
    }

    /**
     * Creates a new instance of {@link BriteDatabase}.
     *
     * @param instance       Listening module.
     * @param sqlBrite       SQL brite module.
     * @param sqLiteOpenHelper SQL Open Helper.
     */
    public static BriteDatabase provideDatabase(
            ListeningModule instance, SqlBrite sqlBrite, SQLiteOpenHelper sqLiteOpenHelper) {
        // A null from the module fails here with a NullPointerException and this message, instead
        // of reaching the code that receives the database.
        return Preconditions.checkNotNull(
                instance.provideDatabase(sqlBrite, sqLiteOpenHelper),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
