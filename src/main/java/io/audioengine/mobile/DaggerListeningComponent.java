/*
 * Wires a ListeningTracker to a BriteDatabase. initialize chains providers: a SqlBrite, and an
 * SQLiteOpenHelper built from the application context, both feed the database provider.
 * DoubleCheck wraps the SqlBrite, helper and database providers, so each of those objects is
 * created once per component. The Builder demands both modules before build(), and inject writes
 * the shared database into the tracker's db field.
 */
package io.audioengine.mobile;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class DaggerListeningComponent implements ListeningComponent {
  private Provider<SqlBrite> provideSqlBriteProvider;

  private Provider<Context> provideContextProvider;

  private Provider<SQLiteOpenHelper> provideSQLiteOpenHelperProvider;

  private Provider<BriteDatabase> provideDatabaseProvider;

  private DaggerListeningComponent(ListeningModule listeningModule, ApplicationModule applicationModule) {
    initialize(listeningModule, applicationModule);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ListeningModule listeningModule, final ApplicationModule applicationModule) {
    this.provideSqlBriteProvider =
        DoubleCheck.provider(ListeningModule_ProvideSqlBriteFactory.create(listeningModule));
    // This provider is left unwrapped; its only consumer here is the cached helper provider, which
    // asks for the context just once.
    this.provideContextProvider = ApplicationModule_ProvideContextFactory.create(applicationModule);
    this.provideSQLiteOpenHelperProvider =
        DoubleCheck.provider(
            ListeningModule_ProvideSQLiteOpenHelperFactory.create(
                listeningModule, provideContextProvider));
    // Order of assignment matters: each provider must exist before a factory that takes it is
    // created, or a null would be captured.
    this.provideDatabaseProvider =
        DoubleCheck.provider(
            ListeningModule_ProvideDatabaseFactory.create(
                listeningModule, provideSqlBriteProvider, provideSQLiteOpenHelperProvider));
  }

  @Override
  public void inject(ListeningTracker listeningTracker) {
    injectListeningTracker(listeningTracker);
  }

  private ListeningTracker injectListeningTracker(ListeningTracker instance) {
    // Every tracker injected by this component gets the same database, because the database
    // provider is double-checked.
    ListeningTracker_MembersInjector.injectDb(instance, provideDatabaseProvider.get());
    return instance;
  }

  public static final class Builder {
    private ListeningModule listeningModule;

    private ApplicationModule applicationModule;

    private Builder() {
    }

    public Builder listeningModule(ListeningModule listeningModule) {
      this.listeningModule = Preconditions.checkNotNull(listeningModule);
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ListeningComponent build() {
      // Throws IllegalStateException if either module was never set, rather than building a
      // component with null modules.
      Preconditions.checkBuilderRequirement(listeningModule, ListeningModule.class);
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new DaggerListeningComponent(listeningModule, applicationModule);
    }
  }
}
