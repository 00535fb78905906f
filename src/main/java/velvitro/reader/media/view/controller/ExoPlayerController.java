package velvitro.reader.media.view.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.ac;
import com.google.android.exoplayer2.ae;
import com.google.android.exoplayer2.d.c_2;
import com.google.android.exoplayer2.extractor.e_2;
import com.google.android.exoplayer2.h;
import com.google.android.exoplayer2.source.o;
import com.google.android.exoplayer2.source.t;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.m;
import com.google.android.exoplayer2.util.i;
import com.google.android.exoplayer2.x;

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
    private ExoPlayerControl playerWrapper;


    public ExoPlayerController(Context context, MediaPlayerView view) {
        this.context = context;
        this.host = view;
    }

    @Override
    public void play(MediaPlayerIntent param) {

        // A request with no URI is ignored, and the current player is left as it is.
        if (param.getUri() != null) {
            o mediaSource = buildMediaSource(param.isOcs(), param.getUri(), param.getLength());
            mediaSource.a(new Handler(), new DownstreamFormatListener(host));

            // initPlayer releases any existing player first, so each play call runs on a fresh
            // player.
            initPlayer();
            playerWrapper.getExoPlayer().a(mediaSource, true, true);
        }

    }

    @Override
    public boolean hasPlayer() {

        return (playerWrapper != null) && (playerWrapper.getExoPlayer().L() != null);
    }

    private o buildMediaSource(boolean isOCS, Uri uri, long length) {

        if (uri != null && uri.toString().length() > 0) {
            d.a.a_2.a("buildMediaSource " + uri.toString());
            e_2 extractorsFactory = new e_2().a(true);

            if (isOCS) {

                // OCS media is read through EncryptedDataSource and cached. The limits are 100 MiB
                // in total (104,857,600 bytes) and 5 MiB fragments (5,242,880 bytes).
                EncryptedDataSource encryptedSource = new EncryptedDataSource(length);
                CacheDataSourceFactory toCache = new CacheDataSourceFactory(context, encryptedSource, new m(context, "user-agent-example").a(), 100 * 1024 * 1024, 5 * 1024 * 1024);

                t mediaSource = new t.a_2(toCache, extractorsFactory).a(uri.toString()).b(uri);
                mediaSource.a(-9223372036854775807L, true, true);

                return mediaSource;

            } else {
                // Web URLs are fetched over HTTP with a fixed user agent; any other URI is read as
                // a local file.
                if (AppUtils.isWebUrl(uri.toString())) {
                    com.google.android.exoplayer2.upstream.o webFactory = new com.google.android.exoplayer2.upstream.o("user-agent-example");
                    return new t.a_2(webFactory).b(uri);
                } else {
                    FileDataSource.a_2 fs = new FileDataSource.a_2();
                    return new t.a_2(fs).b(uri);
                }

            }
        }

        // A null or empty URI yields no media source.
        return null;
    }

    public void clearCache() {
        try {
            // Deletes the directory that CacheDataSourceFactory uses. The static cache object
            // there is not reset, and failures are only logged.
            AppUtils.deleteRecursively(new File(context.getCacheDir(), "media"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void initPlayer() {

        // releasePlayer always sets playerWrapper to null, so the branch below always runs and a
        // player is never reused.
        releasePlayer();

        if (playerWrapper == null) {

            c_2.c_3 trackSelectorParameters = new c_2.d_2(context).a();
            com.google.android.exoplayer2.d.a_2.c_2 bandwidthMeter = new com.google.android.exoplayer2.d.a_2.c_2();
            h loadControl = new h.a_2()
                    .a(EncryptedDataSource.chunkSize,
                            EncryptedDataSource.chunkSize,
                            1024,
                            1024)
                    .a();

            // Needs a current activity whose application is App at the time play runs.
            ac renderersFactory = ((App)App.getCurrentActivity().getApplication()).createExoPlayer(false);


            c_2 trackSelector = new c_2(context, bandwidthMeter);
            trackSelector.a(trackSelectorParameters);

            playerWrapper = new ExoPlayerControl(new ae.a_2(context, renderersFactory)
                    .a(loadControl).a(trackSelector).a(), host);
            // Playback starts on its own as soon as the media is ready.
            playerWrapper.setPlayWhenReady(true);
            playerWrapper.getExoPlayer().a(new i(trackSelector));
            playerWrapper.getExoPlayer().a(new PlayerEventListener(host));
            // Called only after the event listeners are attached to the new player.
            host.initPlayerView();
        }
    }

    @Override
    public void releasePlayer() {

        d.a.a_2.a(this.getClass().getName()).d("releasePlayer");

        if (playerWrapper != null) {
            // With no player this only logs, so repeated calls are harmless.
            playerWrapper.getExoPlayer().N();
        }
        playerWrapper = null;

    }

    /**
     * Null whenever no player has been created or after release.
     */
    public x getExoPlayer() {
        if ((playerWrapper != null)) {
            return playerWrapper.getExoPlayer();
        }
        return null;
    }

    @Override
    public Intent createIntent() {
        return new Intent(context, ExoPlayerActivity.class);
    }



    public ExoPlayerControl getPlayerWrapper() {
        return playerWrapper;
    }
}
