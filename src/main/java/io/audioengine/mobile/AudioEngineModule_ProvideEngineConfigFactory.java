/*
 * Exposes the module's AudioEngineConfig. Each get() calls provideEngineConfig on the stored
 * module, and a null result raises a NullPointerException with a fixed message.
 */
package io.audioengine.mobile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AudioEngineModule_ProvideEngineConfigFactory implements Factory<AudioEngineConfig> {
  private final AudioEngineModule module;

  public AudioEngineModule_ProvideEngineConfigFactory(AudioEngineModule module) {
    this.module = module;
  }

  @Override
  public AudioEngineConfig get() {
    return provideEngineConfig(module);
  }

  public static AudioEngineModule_ProvideEngineConfigFactory create(AudioEngineModule module) {
    return new AudioEngineModule_ProvideEngineConfigFactory(module);
  }

  /**
   * Static, so the config can be read from a module directly.
   */
  public static AudioEngineConfig provideEngineConfig(AudioEngineModule instance) {
    return Preconditions.checkNotNull(
        instance.provideEngineConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
