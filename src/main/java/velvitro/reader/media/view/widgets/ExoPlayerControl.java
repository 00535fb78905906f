package velvitro.reader.media.view.widgets;

import com.google.android.exoplayer2.ae;

import velvitro.reader.media.view.MediaPlayerView;

public class ExoPlayerControl implements PlayerControl {
    private final ae exoPlayer;
    private final MediaPlayerView mediaListener;
    private long durationOverride;

    public ExoPlayerControl(ae exoPlayer, MediaPlayerView mediaListener) {
        this.exoPlayer = exoPlayer;
        this.exoPlayer.d(2);
        this.mediaListener = mediaListener;
    }

    public ae getExoPlayer() {
        return exoPlayer;
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayer.A();
    }

    @Override
    public long getDuration() {
        // An override of 0 or less, the default, falls back to the player's own value
        return durationOverride <= 0 ? exoPlayer.z() : durationOverride;
    }

    @Override
    public void seekTo(long time) {
        exoPlayer.a(time);
    }

    @Override
    public boolean isPlaying() {
        return exoPlayer.s();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Pausing through here also sets the listener's focus flag. The quiet variant below leaves
        // that flag unchanged.
        mediaListener.setFocusIgnored(!playWhenReady);
        exoPlayer.a(playWhenReady);
    }

    public void setPlayWhenReadyQuietly(boolean playWhenReady) {
        exoPlayer.a(playWhenReady);
    }

    @Override
    public int getBufferedPercentage() {
        return (int) exoPlayer.B();
    }

    public void setDurationOverride(long durationOverride) {
        this.durationOverride = durationOverride;
    }
}
