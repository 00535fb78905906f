package io.audioengine.mobile;

/**
 * The engine's object graph (AudioEngineModule, ParsingModule, ApplicationModule, DatabaseModule,
 * PlaybackModule), built by DaggerMobileEngineComponent. It fills AudioEngine's download,
 * playback, persistence and storage fields.
 */
interface MobileEngineComponent {
  void inject(AudioEngine audioEngine);
}
