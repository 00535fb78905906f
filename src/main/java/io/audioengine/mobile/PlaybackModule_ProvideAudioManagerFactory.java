/*
 * Supplies an AudioManager to Dagger by handing a Context from its provider to
 * PlaybackModule.provideAudioManager.
 */
package io.audioengine.mobile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;
import android.media.AudioManager;

import javax.inject.Provider;

public final class PlaybackModule_ProvideAudioManagerFactory implements Factory<AudioManager> {
  private final PlaybackModule module;

  private final Provider<Context> contextProvider;

  public PlaybackModule_ProvideAudioManagerFactory(
      PlaybackModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioManager get() {
    // The context is fetched on each get, and the module is asked again every time.
    return provideAudioManager(module, contextProvider.get());
  }

  public static PlaybackModule_ProvideAudioManagerFactory create(
      PlaybackModule module, Provider<Context> contextProvider) {
    return new PlaybackModule_ProvideAudioManagerFactory(module, contextProvider);
  }

  public static AudioManager provideAudioManager(PlaybackModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideAudioManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
