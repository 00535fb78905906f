/*
 * Sets a BriteDatabase from a provider into the db field of a ListeningTracker when Dagger injects
 * its members.
 */
package io.audioengine.mobile;

import dagger.MembersInjector;

import com.squareup.sqlbrite.BriteDatabase;

import javax.inject.Provider;

public final class ListeningTracker_MembersInjector implements MembersInjector<ListeningTracker> {
  private final Provider<BriteDatabase> dbProvider;

  public ListeningTracker_MembersInjector(Provider<BriteDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<ListeningTracker> create(Provider<BriteDatabase> dbProvider) {
    return new ListeningTracker_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(ListeningTracker instance) {
    // The provider is asked on every injection; whether this yields a shared database depends on
    // its binding.
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(ListeningTracker instance, BriteDatabase db) {
    // Writes the field directly, so db must stay visible within the package.
    instance.db = db;
  }
}
