/*
 * Drives ExoPlayer playback for a MediaPlayerView host. play builds a progressive media source for
 * the request's URI: an encrypted source read through the shared disk cache when isOcs is set,
 * HTTP for web URLs, or a local file otherwise. It then attaches a DownstreamFormatListener,
 * recreates the player and prepares it with that source. initPlayer always releases the previous
 * player first, so each play call gets a new ExoPlayerControl whose listeners report back to the
 * host. playerWrapper is the only mutable state and is null whenever no player exists.
 */
package velvitro.reader.media.view.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.Player;

import java.io.File;

import velvitro.reader.base.view.App;
import velvitro.reader.media.view.ExoPlayerActivity;
import velvitro.reader.media.view.MediaPlayerView;
import velvitro.reader.media.view.cache.CacheDataSourceFactory;
import velvitro.reader.media.view.listeners.DownstreamFormatListener;
import velvitro.reader.media.view.listeners.PlayerEventListener;
import velvitro.reader.media.view.service.intents.MediaPlayerIntent;
import velvitro.reader.media.view.widgets.ExoPlayerControl;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.crypto.media.EncryptedDataSource;

public class ExoPlayerController implements PlayerController2 {

    private final MediaPlayerView host;
    private final Context context;
    /**
     * Null before the first play and after releasePlayer; getExoPlayer and hasPlayer check for
     * that.
     */
    private ExoPlayerControl playerWrapper;


    public ExoPlayerController(Context context, MediaPlayerView view) {
        this.context = context;
        this.host = view;
    }

    @Override
    public void play(MediaPlayerIntent param) {

        // With a null URI nothing happens and any current player is left untouched.
        if (param.getUri() != null) {
            MediaSource mediaSource = buildMediaSource(param.isOcs(), param.getUri(), param.getLength());
            // new Handler() binds to the calling thread's Looper, so source events are delivered
            // on the thread that called play.
            mediaSource.addEventListener(new Handler(), new DownstreamFormatListener(host));

            initPlayer();
            // prepare with resetPosition and resetState true starts from the default position and
            // drops any earlier timeline state.
            playerWrapper.getExoPlayer().prepare(mediaSource, true, true);
        }

    }

    @Override
    public boolean hasPlayer() {

        // A player only counts once it also reports a non-null current manifest, so a
        // just-prepared player can still return false.
        return (playerWrapper != null) && (playerWrapper.getExoPlayer().getCurrentManifest() != null);
    }

    private MediaSource buildMediaSource(boolean isOCS, Uri uri, long length) {

        // A null or empty URI string falls through to return null.
        if (uri != null && uri.toString().length() > 0) {
            timber.log.Timber.tag("buildMediaSource " + uri.toString());
            // Constant-bitrate seeking lets streams without a seek index be seeked by estimating
            // byte offsets from the bitrate.
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true);

            if (isOCS) {

                EncryptedDataSource encryptedSource = new EncryptedDataSource(length);
                // Cache limits are 100 MiB total (104,857,600 bytes) and 5 MiB per fragment. A new
                // factory is built per call, but it reuses the shared SimpleCache from the first
                // one.
                CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(context, encryptedSource, new DefaultDataSourceFactory(context, "user-agent-example").createDataSource(), 100 * 1024 * 1024, 5 * 1024 * 1024);

                // Keying the cache by the URI string lets repeated plays of the same URI hit the
                // same cached data.
                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory, extractorsFactory).setCustomCacheKey(uri.toString()).createMediaSource(uri);
                mediaSource.onSourceInfoRefreshed(C.TIME_UNSET, true, true);

                return mediaSource;

            } else {
                // Web URLs are fetched over HTTP with a fixed user agent and no caching; any other
                // URI is opened as a local file.
                if (AppUtils.isWebUrl(uri.toString())) {
                    com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory webFactory = new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory("user-agent-example");
                    return new ProgressiveMediaSource.Factory(webFactory).createMediaSource(uri);
                } else {
                    FileDataSource.Factory fileFactory = new FileDataSource.Factory();
                    return new ProgressiveMediaSource.Factory(fileFactory).createMediaSource(uri);
                }

            }
        }

        return null;
    }

    public void clearCache() {
        try {
            // Any failure while deleting is printed and swallowed, so callers never see an
            // exception.
            AppUtils.deleteRecursively(new File(context.getCacheDir(), "media"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void initPlayer() {

        // Releasing first leaves playerWrapper null, so the block below always runs and every call
        // builds a new player.
        releasePlayer();

        if (playerWrapper == null) {

            DefaultTrackSelector.Parameters trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(context).build();
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
            // Arguments are minBuffer, maxBuffer, bufferForPlayback and
            // bufferForPlaybackAfterRebuffer in ms. Min and max are both
            // EncryptedDataSource.chunkSize, and playback starts or resumes once 1024 ms are
            // buffered.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(EncryptedDataSource.chunkSize,
                            EncryptedDataSource.chunkSize,
                            1024,
                            1024)
                    .build();

            // Needs App.getCurrentActivity() to return an activity whose application is App; a
            // null activity or another application class throws here.
            RenderersFactory renderersFactory = ((App)App.getCurrentActivity().getApplication()).buildRenderersFactory(false);


            DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, trackSelectionFactory);
            trackSelector.setParameters(trackSelectorParameters);

            playerWrapper = new ExoPlayerControl(new SimpleExoPlayer.Builder(context, renderersFactory)
                    .setLoadControl(loadControl).setTrackSelector(trackSelector).build(), host);
            playerWrapper.setPlayWhenReady(true);
            playerWrapper.getExoPlayer().addAnalyticsListener(new EventLogger(trackSelector));
            playerWrapper.getExoPlayer().addListener(new PlayerEventListener(host));
            // The host sets up its view only after the player and both listeners are attached.
            host.initPlayerView();
        }
    }

    @Override
    public void releasePlayer() {

        timber.log.Timber.tag(this.getClass().getName()).d("releasePlayer");

        if (playerWrapper != null) {
            playerWrapper.getExoPlayer().release();
        }
        // Cleared unconditionally, so calling this twice is harmless.
        playerWrapper = null;

    }

    public Player getExoPlayer() {
        if ((playerWrapper != null)) {
            return playerWrapper.getExoPlayer();
        }
        return null;
    }

    @Override
    public Intent createIntent() {
        // MediaPlayerService uses this as the notification's reopen target.
        return new Intent(context, ExoPlayerActivity.class);
    }



    public ExoPlayerControl getPlayerWrapper() {
        return playerWrapper;
    }
}
