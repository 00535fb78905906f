/*
 * Declares the view operations that the screen offers beyond MediaPlayerView: cover, overlay
 * visibility, messages, sleep timer pausing, play state, reset and playback events. It also
 * redeclares several inherited MediaPlayerView methods.
 */
package velvitro.reader.findaway.view;

import io.audioengine.mobile.PlaybackEvent;

import velvitro.reader.media.view.MediaPlayerView;

public interface FindawayView extends MediaPlayerView {
    @Override
    void showSleepTimer();

    @Override
    void refreshChapters();

    void onPlaybackEventReceived(PlaybackEvent playbackEvent);

    @Override
    void setChapterTitle(String title);

    void setCoverThumbnail(String coverUrl);

    @Override
    void setTitle(String bookTitle);

    void hideOverlay();

    void showOverlay();

    void onPlaybackEvent(PlaybackEvent playbackEvent);

    void showMessage(String message);

    void onSleepTimerPaused(boolean isPaused);

    void setPlayingState(boolean isPlaying);

    void onPlaybackReset();
}
