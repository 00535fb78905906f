/*
 * Supplies a Moshi to Dagger by passing a Moshi.Builder from its provider into
 * ParsingModule.provideMoshi.
 */
package io.audioengine.mobile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class ParsingModule_ProvideMoshiFactory implements Factory<Moshi> {
  private final ParsingModule module;

  private final Provider<Moshi.Builder> builderProvider;

  public ParsingModule_ProvideMoshiFactory(
      ParsingModule module, Provider<Moshi.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public Moshi get() {
    // The builder is fetched on every get, so whether Moshi instances share one builder depends on
    // how that provider is bound.
    return provideMoshi(module, builderProvider.get());
  }

  public static ParsingModule_ProvideMoshiFactory create(
      ParsingModule module, Provider<Moshi.Builder> builderProvider) {
    return new ParsingModule_ProvideMoshiFactory(module, builderProvider);
  }

  public static Moshi provideMoshi(ParsingModule instance, Moshi.Builder builder) {
    return Preconditions.checkNotNull(
        instance.provideMoshi(builder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
