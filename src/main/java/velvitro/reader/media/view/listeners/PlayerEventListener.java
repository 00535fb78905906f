/*
 * Turns ExoPlayer state changes into host calls. A READY state after idle, or with playWhenReady
 * set, becomes onResumePlayback. ENDED becomes either onPlaybackEnded or cancelSleepTimer, and
 * isPlaying changes pass straight through. pendingStart carries state between callbacks, so the
 * first READY after construction or after IDLE notifies the host even while paused. Most other
 * callbacks only set a Timber tag.
 */
package velvitro.reader.media.view.listeners;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

import velvitro.reader.media.view.MediaPlayerView;

public class PlayerEventListener implements Player.EventListener {

    private final MediaPlayerView host;
    /**
     * Starts true so the first READY reaches the host; set again on each IDLE and cleared once the
     * host is notified.
     */
    private boolean pendingStart = true;
    private boolean positionDiscontinuity = false;

    public PlayerEventListener(final MediaPlayerView host) {this.host = host;}

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        timber.log.Timber.tag("onTimelineChanged " + timeline.toString());
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        timber.log.Timber.tag("onTracksChanged "+trackSelections.toString());
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        timber.log.Timber.tag("onLoadingChanged "+isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        timber.log.Timber.tag("onPlayerStateChanged "+playWhenReady);

        // 1: idle
        if(playbackState == Player.STATE_IDLE){
            // Returning to IDLE, as after a stop or an error, arms the one-time resume
            // notification again.
            pendingStart = true;
        }

        // 4: ended, 3: ready
        if(playbackState == Player.STATE_ENDED){
            // Ending with playWhenReady set counts as finished playback; ending while paused only
            // cancels the sleep timer.
            if(playWhenReady){
                host.onPlaybackEnded();
            }else {
                host.cancelSleepTimer();
            }
        }else if((pendingStart || playWhenReady) && (playbackState == Player.STATE_READY)){
            pendingStart = false;
            host.onResumePlayback();
        }

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        timber.log.Timber.tag("onPlaybackSuppressionReasonChanged "+playbackSuppressionReason);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        timber.log.Timber.tag("onIsPlayingChanged "+isPlaying);
        // isPlaying is true only when the player is ready, playWhenReady is set and nothing
        // suppresses playback.
        host.onPlayingChanged(isPlaying);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        timber.log.Timber.tag("onRepeatModeChanged "+repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        timber.log.Timber.tag("onShuffleModeEnabledChanged "+shuffleModeEnabled);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Errors are only logged; the host gets no call.
        timber.log.Timber.e(error, "onPlayerError");
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        timber.log.Timber.tag("onPositionDiscontinuity "+reason);
        positionDiscontinuity=true;
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        timber.log.Timber.tag("onPlaybackParametersChanged "+playbackParameters.toString());
    }

    @Override
    public void onSeekProcessed() {
        timber.log.Timber.tag("onSeekProcessed ");
    }

    /**
     * Empty override of the older overload that also carries a manifest.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }



}
