package io.audioengine.mobile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link ListeningDatabaseHelper}.
 */
public final class ListeningModule_ProvideDatabaseHelperFactory implements Factory<ListeningDatabaseHelper> {
    /**
     * The listening module.
     */
    private final ListeningModule module;
    /**
     * Our context.
     */
    private final Provider<Context> contextProvider;

    /**
     * Constructor.
     *
     * @param module Listening module.
     * @param contextProvider Context.
     */
    public ListeningModule_ProvideDatabaseHelperFactory(ListeningModule module,
                                                        Provider<Context> contextProvider) {
        // Stores the module and the context provider; the helper is not looked up until get().
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ListeningDatabaseHelper get() {
        // The context is fetched from its provider on every call.
        return provideDatabaseHelper(module, contextProvider.get());
    }

    /**
     * Creates a new instance of {@link ListeningModule_ProvideDatabaseHelperFactory}.
     *
     * @param module Listening module.
     * @param contextProvider Context.
     */
    public static ListeningModule_ProvideDatabaseHelperFactory create(
            ListeningModule module, Provider<Context> contextProvider) {
        return new ListeningModule_ProvideDatabaseHelperFactory(module, contextProvider);
    }

    /**
     * Generates an instance of our {@link ListeningDatabaseHelper}.
     *
     * @param instance Listening module.
     * @param context A context.
     */
    public static ListeningDatabaseHelper provideDatabaseHelper(
            ListeningModule instance, Context context) {
        // A null helper from the module fails here with a NullPointerException and this message,
        // instead of surfacing later.
        return Preconditions.checkNotNull(
                instance.provideDatabaseHelper(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
