/*
 * Serves as the player controller that FindawayActivity returns, sending play requests with
 * content to the presenter and stopping the audio engine's playback engine on release. It always
 * reports that a player exists and builds intents that open FindawayActivity.
 */
package velvitro.reader.findaway.view;

import android.content.Context;
import android.content.Intent;

import io.audioengine.mobile.AudioEngine;
import io.audioengine.mobile.AudioEngineException;

import velvitro.reader.findaway.presenter.FindawayPresenterImpl;
import velvitro.reader.media.view.controller.PlayerController2;
import velvitro.reader.media.view.service.intents.MediaPlayerIntent;

public class FindawayNavigator implements PlayerController2 {

    private final Context context;
    private FindawayPresenterImpl presenter;

    public FindawayNavigator(Context context,
                             FindawayPresenterImpl presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public void play(MediaPlayerIntent mediaPlayerIntent) {
        // Requests with null or empty content are ignored and nothing is played.
        if (mediaPlayerIntent.getContent() != null &&
                !mediaPlayerIntent.getContent().isEmpty()) {
            presenter.playBook(mediaPlayerIntent.getContent());
        }
    }

    @Override
    public void releasePlayer() {
        // A failure to stop is printed and swallowed, so releasePlayer never throws
        // AudioEngineException.
        try {
            AudioEngine
                    .getInstance()
                    .getPlaybackEngine()
                    .stop();
        } catch (AudioEngineException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Intent createIntent() {
        return new Intent(context, FindawayActivity.class);
    }

    @Override
    public boolean hasPlayer() {
        // Always true, whether or not anything has been loaded.
        return true;
    }
}
