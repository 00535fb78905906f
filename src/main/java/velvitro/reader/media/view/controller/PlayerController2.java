/*
 * Contract MediaPlayerService uses to start playback, query player state, release the player and
 * build a reopen intent.
 */
package velvitro.reader.media.view.controller;

import android.content.Intent;

import velvitro.reader.media.view.service.intents.MediaPlayerIntent;

public interface PlayerController2 {

    public boolean hasPlayer();

    public void play(MediaPlayerIntent param);

    public void releasePlayer();

    Intent createIntent();
}
