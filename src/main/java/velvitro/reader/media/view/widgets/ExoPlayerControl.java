/*
 * Adapts a SimpleExoPlayer to PlayerControl, passing position, seek and play state straight
 * through. Starting or pausing also sets the media view's focus-ignored flag, and a positive
 * duration override replaces the player's own duration.
 */
package velvitro.reader.media.view.widgets;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;

import velvitro.reader.media.view.MediaPlayerView;

public class ExoPlayerControl implements PlayerControl {
    private final SimpleExoPlayer exoPlayer;
    private final MediaPlayerView mediaListener;
    private long durationOverride;

    public ExoPlayerControl(SimpleExoPlayer exoPlayer, MediaPlayerView mediaListener) {
        this.exoPlayer = exoPlayer;
        // Network wake mode keeps the device and Wi-Fi awake during playback.
        this.exoPlayer.setWakeMode(C.WAKE_MODE_NETWORK);
        this.mediaListener = mediaListener;
    }

    public SimpleExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // A zero or negative override means none: the default 0 returns the player's duration,
        // while 90000 returns 90000.
        return durationOverride <= 0 ? exoPlayer.getDuration() : durationOverride;
    }

    @Override
    public void seekTo(long time) {
        exoPlayer.seekTo(time);
    }

    @Override
    public boolean isPlaying() {
        return exoPlayer.getPlayWhenReady();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Pausing sets the focus-ignored flag and playing clears it, before the player changes
        // state.
        mediaListener.setFocusIgnored(!playWhenReady);
        exoPlayer.setPlayWhenReady(playWhenReady);
    }

    public void setPlayWhenReadyQuietly(boolean playWhenReady) {
        // Changes the play state without touching the media view's focus flag.
        exoPlayer.setPlayWhenReady(playWhenReady);
    }

    @Override
    public int getBufferedPercentage() {
        // Returns the buffered position in milliseconds as an int; PlayerController scales it by
        // the duration.
        return (int) exoPlayer.getBufferedPosition();
    }

    public void setDurationOverride(long durationOverride) {
        this.durationOverride = durationOverride;
    }
}
