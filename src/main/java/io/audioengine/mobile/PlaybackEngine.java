/*
 * Controls playback for callers. Commands such as play, pause, seek and chapter changes are sent
 * as request objects on a RequestBus, which the constructor wires to a PlaybackRequestManager.
 * Queries for state, position, content, chapter and speed go straight to that manager. Two
 * SharedPreferences flags record whether audio focus and becoming-noisy events should be managed.
 */
package io.audioengine.mobile;

import android.content.Context;
import android.content.SharedPreferences;

import rx.Observable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class PlaybackEngine {

  private final RequestBus requestBus;
  private final PlaybackRequestManager requestManager;
  /**
   * Shared by both preference keys so they do not clash with other stored settings.
   */
  private static final String PREFIX = "com.findaway.audioengine.playback.";
  static final String MANAGE_AUDIO_FOCUS = PREFIX + "MANAGE_AUDIO_FOCUS";
  static final String MANAGE_BECOMING_NOISY = PREFIX + "MANAGE_BECOMING_NOISY";
  private SharedPreferences sharedPreferences;
  private Context context;

  public PlaybackEngine(Context context, SharedPreferences sharedPreferences,
                        PlaybackRequestManager requestManager, RequestBus requestBus) {
    this.context = context;
    this.sharedPreferences = sharedPreferences;
    this.requestManager = requestManager;
    this.requestBus = requestBus;
    // The trampoline scheduler runs each request on the sending thread, queued behind any request
    // already being handled there, so requests reach the manager in the order they were sent.
    this.requestBus.toObserverable()
        .subscribeOn(Schedulers.trampoline())
        .observeOn(Schedulers.trampoline())
        .subscribe(requestManager);
  }

  public Observable<PlaybackEvent> play(PlayRequest request) {
    requestBus.send(request);

    // Returns the same stream as events; the request itself travels through the bus.
    return requestManager.events();
  }

  public Observable<PlaybackEvent> events() {
    return requestManager.events();
  }

  public void pause() {
    PausePlaybackRequest pause = new PausePlaybackRequest();
    Timber.d("Sending pause request to manager.");
    requestBus.send(pause);
  }

  public void stop() {
    Timber.d("STOP REQUEST!");
    StopRequest stop = new StopRequest();
    requestBus.send(stop);
  }

  public Observable<PlayerState> getState() {
    return requestManager.getState();
  }

  public void resume() {
    ResumeRequest resume = new ResumeRequest();
    requestBus.send(resume);
  }

  public long getPosition() {
    return requestManager.getPosition();
  }

  public void seekTo(long position) {
    SeekRequest seekRequest = new SeekRequest(position);
    requestBus.send(seekRequest);
  }

  public void nextChapter() {
    PlayNextRequest playNextRequest = new PlayNextRequest();
    requestBus.send(playNextRequest);
  }

  public void previousChapter() {
    PlayPreviousRequest playPreviousRequest = new PlayPreviousRequest();
    requestBus.send(playPreviousRequest);
  }

  public boolean isPlaying() {
    // Blocks until the state stream emits once; isBuffering and isPaused wait the same way.
    PlayerState state = requestManager.getState().toBlocking().first();
    return state == PlayerState.PLAYING;
  }

  public boolean isBuffering() {
    PlayerState state = requestManager.getState().toBlocking().first();
    return state == PlayerState.BUFFERING;
  }

  public boolean isPaused() {
    return requestManager.getState().toBlocking().first() == PlayerState.PAUSED;
  }

  public void setSpeed(float speed) {
    requestManager.setSpeed(speed);
  }

  public Content getContent() {
    return requestManager.getContent();
  }

  public Chapter getChapter() {
    return requestManager.getChapter();
  }

  public void manageAudioFocus(boolean manageAudioFocus) {
    // apply writes the flag in the background.
    sharedPreferences.edit().putBoolean(MANAGE_AUDIO_FOCUS, manageAudioFocus).apply();
  }

  public void manageBecomingNoisy(boolean manageBecomingNoisy) {
    sharedPreferences.edit().putBoolean(MANAGE_BECOMING_NOISY, manageBecomingNoisy).apply();
  }

  public Float getSpeed() {
    return requestManager.getSpeed();
  }
}
