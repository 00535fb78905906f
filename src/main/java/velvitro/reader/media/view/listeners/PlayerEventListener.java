package velvitro.reader.media.view.listeners;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.af;
import com.google.android.exoplayer2.d.g;
import com.google.android.exoplayer2.source.ab;
import com.google.android.exoplayer2.v;
import com.google.android.exoplayer2.x;

import velvitro.reader.media.view.MediaPlayerView;

/**
 * Forwards playback state to the host; most callbacks only log.
 */
public class PlayerEventListener implements x.a_2 {

    private final MediaPlayerView host;
    /**
     * Starts true and is set again on idle, so the first ready state after idle calls
     * onResumePlayback even when playWhenReady is false.
     */
    private boolean pendingStart = true;
    private boolean positionDiscontinuity = false;

    public PlayerEventListener(final MediaPlayerView host) {this.host = host;}

    @Override
    public void onTimelineChanged(af timeline, int reason) {
        d.a.a_2.a("onTimelineChanged " + timeline.toString());
    }

    @Override
    public void onTracksChanged(ab trackGroups, g trackSelections) {
        d.a.a_2.a("onTracksChanged "+trackSelections.toString());
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        d.a.a_2.a("onLoadingChanged "+isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        d.a.a_2.a("onPlayerStateChanged "+playWhenReady);

        // 1: idle
        if(playbackState == 1){
            pendingStart = true;
        }

        // 4: ended, 3: ready
        if(playbackState == 4){
            // Ending while playing reports the end to the host; ending while paused only cancels
            // the sleep timer.
            if(playWhenReady){
                host.onPlaybackEnded();
            }else {
                host.cancelSleepTimer();
            }
        }else if((pendingStart || playWhenReady) && (playbackState == 3)){
            pendingStart = false;
            host.onResumePlayback();
        }

    }

    @Override
    public void b(int playbackSuppressionReason) {
        d.a.a_2.a("onPlaybackSuppressionReasonChanged "+playbackSuppressionReason);
    }

    @Override
    public void a(boolean isPlaying) {
        d.a.a_2.a("onIsPlayingChanged "+isPlaying);
        // The host gets every change of the playing flag, not only start and stop from user
        // actions.
        host.onPlayingChanged(isPlaying);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        d.a.a_2.a("onRepeatModeChanged "+repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        d.a.a_2.a("onShuffleModeEnabledChanged "+shuffleModeEnabled);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        d.a.a_2.a("onPlayerError "+error.toString());
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        d.a.a_2.a("onPositionDiscontinuity "+reason);
        positionDiscontinuity=true;
    }

    @Override
    public void onPlaybackParametersChanged(v playbackParameters) {
        d.a.a_2.a("onPlaybackParametersChanged "+playbackParameters.toString());
    }

    @Override
    public void onSeekProcessed() {
        d.a.a_2.a("onSeekProcessed ");
    }

    @Override
    public void a(af timeline, Object manifest, int reason) {

    }



}
