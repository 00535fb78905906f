/*
 * Produces the AudioEngineService by taking a Retrofit from its provider and passing it to the
 * module's provideAudioEngineService. Each get() asks the provider again, so whether one Retrofit
 * is shared depends on how that provider was wrapped. A null service raises a
 * NullPointerException.
 */
package io.audioengine.mobile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AudioEngineModule_ProvideAudioEngineServiceFactory implements Factory<AudioEngineService> {
  private final AudioEngineModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AudioEngineModule_ProvideAudioEngineServiceFactory(AudioEngineModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AudioEngineService get() {
    return provideAudioEngineService(module, retrofitProvider.get());
  }

  public static AudioEngineModule_ProvideAudioEngineServiceFactory create(AudioEngineModule module, Provider<Retrofit> retrofitProvider) {
    return new AudioEngineModule_ProvideAudioEngineServiceFactory(module, retrofitProvider);
  }

  /**
   * Usable without a factory instance when the caller already holds a Retrofit.
   */
  public static AudioEngineService provideAudioEngineService(AudioEngineModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideAudioEngineService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
