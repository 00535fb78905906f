/*
 * Builds a PlaybackEngine for Dagger from four providers, one per constructor argument, fetching
 * each again on every get. The engine's constructor subscribes its request manager to the request
 * bus, so each engine built here adds one more subscription.
 */
package io.audioengine.mobile;

import dagger.internal.Factory;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

public final class PlaybackEngine_Factory implements Factory<PlaybackEngine> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<PlaybackRequestManager> requestManagerProvider;

  private final Provider<RequestBus> requestBusProvider;

  public PlaybackEngine_Factory(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<PlaybackRequestManager> requestManagerProvider,
      Provider<RequestBus> requestBusProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.requestManagerProvider = requestManagerProvider;
    this.requestBusProvider = requestBusProvider;
  }

  @Override
  public PlaybackEngine get() {
    // Arguments are fetched in constructor order: context, preferences, request manager, request
    // bus.
    return new PlaybackEngine(
        contextProvider.get(),
        sharedPreferencesProvider.get(),
        requestManagerProvider.get(),
        requestBusProvider.get());
  }

  public static PlaybackEngine_Factory create(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<PlaybackRequestManager> requestManagerProvider,
      Provider<RequestBus> requestBusProvider) {
    return new PlaybackEngine_Factory(
        contextProvider, sharedPreferencesProvider, requestManagerProvider, requestBusProvider);
  }

  /**
   * The request manager arrives typed as Object and is cast to PlaybackRequestManager, so any
   * other type fails with a ClassCastException at this call.
   */
  public static PlaybackEngine newInstance(
      Context context,
      SharedPreferences sharedPreferences,
      Object requestManager,
      RequestBus requestBus) {
    return new PlaybackEngine(context, sharedPreferences, (PlaybackRequestManager) requestManager, requestBus);
  }
}
