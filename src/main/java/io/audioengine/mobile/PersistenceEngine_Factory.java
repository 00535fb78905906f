/*
 * Builds a PersistenceEngine for Dagger around a BriteDatabase.
 */
package io.audioengine.mobile;

import dagger.internal.Factory;

import com.squareup.sqlbrite.BriteDatabase;

import javax.inject.Provider;

public final class PersistenceEngine_Factory implements Factory<PersistenceEngine> {
  private final Provider<BriteDatabase> dbProvider;

  public PersistenceEngine_Factory(Provider<BriteDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PersistenceEngine get() {
    // Each get makes a new engine and fetches the database from the provider again.
    return new PersistenceEngine(dbProvider.get());
  }

  public static PersistenceEngine_Factory create(Provider<BriteDatabase> dbProvider) {
    return new PersistenceEngine_Factory(dbProvider);
  }

  /**
   * Takes the database directly and skips the provider.
   */
  public static PersistenceEngine newInstance(BriteDatabase db) {
    return new PersistenceEngine(db);
  }
}
