/*
 * Dagger factory that hands out a PowerManager by asking PlaybackModule.providePowerManager for
 * one, using a Context read from its provider on each get() call. The static providePowerManager
 * wraps the module call in a null check, so a null result fails right there with an error and
 * never reaches an injection site.
 */
package io.audioengine.mobile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;
import android.os.PowerManager;

import javax.inject.Provider;

public final class PlaybackModule_ProvidePowerManagerFactory implements Factory<PowerManager> {
  private final PlaybackModule module;

  private final Provider<Context> contextProvider;

  public PlaybackModule_ProvidePowerManagerFactory(
          PlaybackModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PowerManager get() {
    // The factory keeps no PowerManager of its own, so each get() asks the module again.
    return providePowerManager(module, contextProvider.get());
  }

  public static PlaybackModule_ProvidePowerManagerFactory create(
          PlaybackModule module, Provider<Context> contextProvider) {
    return new PlaybackModule_ProvidePowerManagerFactory(module, contextProvider);
  }

  public static PowerManager providePowerManager(PlaybackModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.providePowerManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
