/*
 * Supplies a SQLiteOpenHelper to Dagger by asking a ListeningModule for one, using a Context taken
 * from a provider. The instance get method defers to the static provideSQLiteOpenHelper, which the
 * static create path also reaches through a new factory.
 */
package io.audioengine.mobile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import javax.inject.Provider;

public final class ListeningModule_ProvideSQLiteOpenHelperFactory
    implements Factory<SQLiteOpenHelper> {
  private final ListeningModule module;

  private final Provider<Context> contextProvider;

  public ListeningModule_ProvideSQLiteOpenHelperFactory(
      ListeningModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SQLiteOpenHelper get() {
    // The context provider is asked on every call and nothing is cached here, so each get asks the
    // module for a helper again.
    return provideSQLiteOpenHelper(module, contextProvider.get());
  }

  public static ListeningModule_ProvideSQLiteOpenHelperFactory create(
      ListeningModule module, Provider<Context> contextProvider) {
    return new ListeningModule_ProvideSQLiteOpenHelperFactory(module, contextProvider);
  }

  public static SQLiteOpenHelper provideSQLiteOpenHelper(
      ListeningModule instance, Context context) {
    // A null from the module is not passed on; it becomes a NullPointerException carrying the
    // @Provides message.
    return Preconditions.checkNotNull(
        instance.provideSQLiteOpenHelper(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
