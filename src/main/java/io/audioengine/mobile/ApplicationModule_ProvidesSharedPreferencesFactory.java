/*
 * Builds SharedPreferences from an ApplicationModule. Each get() first pulls the Application from
 * the injected provider, then passes it to the module's providesSharedPreferences. A null return
 * from the module becomes a NullPointerException instead of being handed on.
 */
package io.audioengine.mobile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.app.Application;
import android.content.SharedPreferences;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  private final Provider<Application> applicationProvider;

  public ApplicationModule_ProvidesSharedPreferencesFactory(ApplicationModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // The application provider is resolved lazily, at each get(), not when the factory is built.
    return providesSharedPreferences(module, applicationProvider.get());
  }

  public static ApplicationModule_ProvidesSharedPreferencesFactory create(ApplicationModule module, Provider<Application> applicationProvider) {
    return new ApplicationModule_ProvidesSharedPreferencesFactory(module, applicationProvider);
  }

  public static SharedPreferences providesSharedPreferences(ApplicationModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.providesSharedPreferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
