/*
 * Assembles a Retrofit from two upstream providers, an OkHttpClient and a Moshi, and hands both to
 * the module's provideRetrofit. Both providers are queried on every get(), client first and then
 * Moshi, so any caching comes from how they were wrapped before being passed in. A null Retrofit
 * from the module raises a NullPointerException.
 */
package io.audioengine.mobile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AudioEngineModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final AudioEngineModule module;

  private final Provider<OkHttpClient> okClientProvider;

  private final Provider<Moshi> moshiProvider;

  public AudioEngineModule_ProvideRetrofitFactory(AudioEngineModule module, Provider<OkHttpClient> okClientProvider, Provider<Moshi> moshiProvider) {
    this.module = module;
    this.okClientProvider = okClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, okClientProvider.get(), moshiProvider.get());
  }

  public static AudioEngineModule_ProvideRetrofitFactory create(AudioEngineModule module, Provider<OkHttpClient> okClientProvider, Provider<Moshi> moshiProvider) {
    return new AudioEngineModule_ProvideRetrofitFactory(module, okClientProvider, moshiProvider);
  }

  /**
   * Takes already-resolved dependencies, so a caller can build a Retrofit without providers.
   */
  public static Retrofit provideRetrofit(AudioEngineModule instance, OkHttpClient okClient, Moshi moshi) {
    return Preconditions.checkNotNull(
        instance.provideRetrofit(okClient, moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
