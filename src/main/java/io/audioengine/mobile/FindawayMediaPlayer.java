/*
 * Wraps an ExoPlayer instance that lives on its own handler thread, feeds it a concatenated
 * playlist of chapters, and turns its callbacks into PlayerState values on a state bus and
 * PlaybackEvent values on an event bus. loadAndPlay prepares only the requested chapter. When the
 * timeline first reports it, onTimelineChanged starts playback, seeks into that chapter and then
 * inserts the remaining chapters around it. While playback runs, a self-rescheduling runnable
 * posts progress events once per second of content and feeds a listening tracker, which reads
 * device details back through the ListeningSource methods. Audio focus changes, the becoming-noisy
 * broadcast and a wifi-only streaming rule can each pause or block playback.
 */
package io.audioengine.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;

import androidx.preference.PreferenceManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * The player is built on findawayMediaPlayerThread and most player calls are posted to its
 * handler. ExoPlayer delivers listener callbacks on the looper the player was built on, so the
 * callbacks below run on that thread as well.
 */
class FindawayMediaPlayer implements AudioManager.OnAudioFocusChangeListener, AudioRendererEventListener, Player.EventListener, ListeningSource {

    /**
     * Matches only the becoming-noisy broadcast; onPlayerStateChanged registers the receiver with
     * it while playing.
     */
    private IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Placeholder Content until loadAndPlay stores the requested one, so progress and playback
     * events have a content object before the first load.
     */
    private Content content = Content.builder()
        .id("")
        .build();
    /**
     * Lock shared by loadAndPlay, onTimelineChanged and updatePlaylist around the playlist fields
     * and the concatenating source.
     */
    private final Object preparing = new Object();
    /**
     * Last ExoPlayer playback state seen by onPlayerStateChanged. It is used to detect READY to
     * IDLE (stopped) and BUFFERING to READY (buffering ended).
     */
    private int previousState;
    private PlayerEventBus eventBus;
    private PlayerStateBus stateBus;
    /**
     * Subscription that inserts the non-requested chapters; loadAndPlay unsubscribes it first so
     * chapters of an older playlist are not added to a new one.
     */
    private Subscription loadingChapters;
    /**
     * Set when the player is prepared with a new playlist, cleared once onTimelineChanged has
     * started it. Reason 0 is every playlist change here (ExoPlayer 2.14), not only the prepare,
     * so the chapters this class inserts itself don't restart playback.
     */
    private boolean preparePending;
    /**
     * One Runnable instance is kept so that removeCallbacks can cancel the pending post and
     * broadcastProgress can repost the same object.
     */
    private Runnable progressUpdate = () -> broadcastProgress();
    private BecomingNoisyReceiver myNoisyAudioStreamReceiver = new BecomingNoisyReceiver();
    /**
     * Chapter that loadAndPlay placed first in the source; onTimelineChanged seeks into it and
     * skips it when adding the rest.
     */
    private Chapter requestedChapter;
    /**
     * A single source is reused across loads, cleared and refilled by loadAndPlay. Its indexes
     * match the player's timeline windows once prepared.
     */
    private ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource();
    /**
     * Null until the first loadAndPlay; streamingAllowed treats a null request like a
     * wifi-restricted one.
     */
    private PlayRequest playRequest;
    /**
     * Full ordered chapter list from loadAndPlay; its indexes decide where onTimelineChanged
     * inserts each chapter.
     */
    private List<Chapter> chapters;
    private final ListeningTracker listeningTracker;
    private AudioEngineConfig audioEngineConfig;
    private PersistenceEngine persistenceEngine;
    private SharedPreferences sharedPreferences;
    private AudioManager audioManager;
    /**
     * True only when a transient focus loss paused active playback. A later AUDIOFOCUS_GAIN
     * resumes only in that case, so regaining focus does not undo a user pause.
     */
    private boolean focusPause;
    private PowerManager powerManager;
    /**
     * Marks a pending seek so the next READY with playWhenReady sends SEEK_COMPLETE once. It is
     * set by a user seek or a seek discontinuity and cleared after the event.
     */
    private boolean seeking = false;
    private SimpleExoPlayer simpleExoPlayer;
    private final HandlerThread findawayMediaPlayerThread;
    private final Handler findawayMediaPlayerHandler;
    /**
     * Speed seen by the last progress broadcast; a different speed triggers PLAYBACK_RATE_CHANGE.
     * getSpeed reports it, so resume restarts at this speed, starting from 1.0.
     */
    private float lastSpeed;

    /**
     * simpleExoPlayer stays null until the posted builder runs on the new thread. Every later call
     * posted to the same handler is queued behind that builder, so it sees the player.
     */
    FindawayMediaPlayer(AudioEngineConfig audioEngineConfig,
                        PersistenceEngine persistenceEngine,
                        SharedPreferences sharedPreferences,
                        AudioManager audioManager,
                        PowerManager powerManager,
                        PlayerEventBus playerEventBus,
                        PlayerStateBus playerStateBus) {
        this.audioEngineConfig = audioEngineConfig;
        this.persistenceEngine = persistenceEngine;
        this.sharedPreferences = sharedPreferences;
        this.audioManager = audioManager;
        this.powerManager = powerManager;

        // Start up our player thread
        findawayMediaPlayerThread = new HandlerThread("FindawayMediaPlayer");
        findawayMediaPlayerThread.start();
        findawayMediaPlayerHandler = new Handler(findawayMediaPlayerThread.getLooper());

        listeningTracker = new ListeningTracker(this.audioEngineConfig.context(), this);

        // When listening is restricted, the tracker is built but never started.
        if (!restrictListening()) {
            listeningTracker.start();
        }

        findawayMediaPlayerHandler.post(() -> {
            simpleExoPlayer = new SimpleExoPlayer.Builder(audioEngineConfig.context()).build();
            simpleExoPlayer.addListener( this);
        });
        this.eventBus = playerEventBus;
        this.stateBus = playerStateBus;

        // Publishes IDLE before any player callback, matching the previousState seed below.
        sendState(PlayerState.IDLE);
        previousState = Player.STATE_IDLE;
        lastSpeed = 1.0f;
    }

    /**
     * True for exactly one fixed package name. Every tracker call (start, listenToSecond,
     * listeningEnded) is skipped when it returns true.
     */
    private boolean restrictListening() {
        return audioEngineConfig.context().getPackageName().equals("com.example.restrictedapp");
    }

    @SuppressWarnings("deprecation")
    void start(float speed) {
        // The speed change is posted ahead of setPlayWhenReady, so the player has the new
        // parameters before it starts.
        setSpeed(speed);

        timber.log.Timber.d("Starting audio!");

        // Focus management is on unless the preference is explicitly set to false.
        if (sharedPreferences.getBoolean("com.findaway.audioengine.playback.MANAGE_AUDIO_FOCUS", true)) {
            timber.log.Timber.d("We are managing focus. Requesting now...");
            int focus;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

                // With setWillPauseWhenDucked(true) the system sends a duck loss instead of
                // lowering the volume itself, and onAudioFocusChange pauses on it.
                AudioFocusRequest focusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setWillPauseWhenDucked(true)
                        .setOnAudioFocusChangeListener(this)
                        .setAudioAttributes(playbackAttributes)
                        .build();

                 focus = audioManager.requestAudioFocus(focusRequest);
            } else {
                // Request audio focus for playback
                focus = audioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC, // Use the music stream
                    // Request permanent focus
                    AudioManager.AUDIOFOCUS_GAIN);
            }

            // Any result other than GRANTED leaves playWhenReady unchanged, so playback does not
            // start.
            if (focus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                timber.log.Timber.d("Request granted. Setting play when ready.");
                // Start playback.
                findawayMediaPlayerHandler.post(() -> simpleExoPlayer.setPlayWhenReady(true));
            }
        } else {
            // With the preference off no focus is requested, and onAudioFocusChange also ignores
            // every change.
            timber.log.Timber.d("We are not managing focus. Setting play when ready.");
            findawayMediaPlayerHandler.post(() -> simpleExoPlayer.setPlayWhenReady(true));
        }
    }

    void stop() throws IllegalStateException {
        findawayMediaPlayerHandler.post(() -> {
            // Stopping moves the player to IDLE, which onPlayerStateChanged turns into the IDLE
            // state and, if it was playing, PLAYBACK_STOPPED.
            simpleExoPlayer.stop();
        });
    }

    void pause() {
        // Only clears playWhenReady and keeps audio focus. The resulting READY callback with
        // playWhenReady false sends PAUSED and stops progress.
        findawayMediaPlayerHandler.post(() -> simpleExoPlayer.setPlayWhenReady(false));
    }

    void resume() {
        timber.log.Timber.d("Resuming...");
        // Runs on the player thread because getChapter reads the player. start then requests focus
        // again and plays at lastSpeed.
        findawayMediaPlayerHandler.post(() -> {
            timber.log.Timber.d("Checking current chapter download status...");
            if (getChapter().getDownloadStatus() == DownloadStatus.DOWNLOADED ||
                streamingAllowed(playRequest)) {
                timber.log.Timber.d("Chapter downloaded or streaming allowed.");
                start(getSpeed());
            } else {
                sendEvent(true, AudioEngineEvent.RESTRICTED_TO_WIFI, "Playback restricted to wifi.");
            }
        });
    }

    long getPosition() {
        // Runs getCurrentPosition on the player looper and blocks the caller until the value, in
        // milliseconds, comes back.
        return Observable.fromCallable((Callable<Long>) () -> simpleExoPlayer.getCurrentPosition())
            .subscribeOn(rx.android.schedulers.AndroidSchedulers.from(getLooper()))
            .toBlocking()
            .first();
    }

    /**
     * Not posted: it touches the player directly, and here it is called from onTimelineChanged,
     * which already runs on the player thread. When no window's tag equals the chapter, nothing is
     * sought.
     */
    void seekTo(Chapter chapter, long position, boolean fromUser) {
        seeking = fromUser;
        try {
            // The linear scan over windows gives the chapter's current index even after insertions
            // shifted it.
            Timeline timeline = simpleExoPlayer.getCurrentTimeline();
            timber.log.Timber.d("Checking %d chapters for current one.", timeline.getWindowCount());
            for (int index=0; index < timeline.getWindowCount(); index++) {
                Timeline.Window window = new Timeline.Window();
                // Passing true makes getWindow fill tag, which holds the Chapter set by
                // createMediaSource.
                Chapter timelineChapter = (Chapter) timeline.getWindow(index, window, true).tag;
                timber.log.Timber.d("Checking %s", timelineChapter.friendlyName());
                if (timelineChapter.equals(chapter)) {
                    timber.log.Timber.d("Yes! Seeking to %d, %d", index, position);
                    simpleExoPlayer.seekTo(index, position);
                    break;
                } else {
                    timber.log.Timber.d("Nope.");
                }
            }
        } catch (Exception e) {
            // Any failure, including a tag that is not a Chapter or an illegal position, becomes
            // an AUDIO_SEEK_ERROR event instead of propagating.
            timber.log.Timber.d(e, "Exception while seeking: %s", e.getMessage());
            sendEvent(true, PlaybackEvent.AUDIO_SEEK_ERROR, e.getMessage());
        }
    }

    void seekTo(long position) {
        findawayMediaPlayerHandler.post(() -> {
            try {
                // Seeks within the current window; the position is in milliseconds from that
                // chapter's start.
                simpleExoPlayer.seekTo(position);
            } catch (IllegalSeekPositionException e) {
                timber.log.Timber.d(e, "Illegal seek position: %s", e.getMessage());
                sendEvent(true, PlaybackEvent.AUDIO_SEEK_ERROR,
                    String.format("Illegal seek position '%s' in chapter '%s'", position, getChapter().friendlyName()));
            }
        });
    }

    void setSpeed(float speed) {
        // Pitch stays 1, so only tempo changes. lastSpeed is not touched here; broadcastProgress
        // notices the new speed on its next run.
        PlaybackParameters params = new PlaybackParameters(speed, 1f);
        findawayMediaPlayerHandler.post(() -> simpleExoPlayer.setPlaybackParameters(params));
    }

    // LISTEN DATA

    @Override
    public String getUuid() {
        // Generated once and stored under AEListenUUID in the default preferences, so later calls
        // and launches return the same id; apply writes asynchronously.
        String uuid = PreferenceManager.getDefaultSharedPreferences(audioEngineConfig.context()).getString("AEListenUUID", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            PreferenceManager.getDefaultSharedPreferences(audioEngineConfig.context()).edit().putString("AEListenUUID", uuid).apply();
        }
        return uuid;
    }

    @Override
    public String getSessionId() {
        return audioEngineConfig.sessionId();
    }

    @Override
    public String getPathToEar() {
        String pathToEar;

        try {
            // Bluetooth is checked first, so it wins when both bluetooth and a wired headset
            // report on.
            if (audioManager.isBluetoothA2dpOn()) {
                pathToEar = "Bluetooth";
            } else if (audioManager.isWiredHeadsetOn()) {
                pathToEar = "Wired";
            } else {
                pathToEar = "Speaker";
            }
        } catch (Exception e) {
            // Any exception from the audio manager reports the path as Unknown instead of failing
            // the listen data.
            timber.log.Timber.d(e, "Exception getting path to ear: " + e.getMessage());
            pathToEar = "Unknown";
        }

        return pathToEar;
    }

    @Override
    public String getScreenState() {
        String screenState;

        // isInteractive exists only from API 20 (KITKAT_WATCH); older devices use isScreenOn.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            screenState = powerManager.isScreenOn() ? "On" : "Off";
        } else {
            screenState = powerManager.isInteractive() ? "On" : "Off";
        }

        return screenState;
    }

    @Override
    public SystemInfo getSystemInfo() {
        return new SystemInfo(Build.MODEL, Build.VERSION.RELEASE);
    }

    @Override
    public String getListeningUrl() {
        return audioEngineConfig.listeningUrl();
    }

    @Override
    public AudioEngineInfo getAudioEngineInfo() {
        return new AudioEngineInfo(audioEngineConfig.version(), "v4");
    }

    @Override
    public Float getSpeed() {
        // Returns the speed seen by the last progress broadcast, not necessarily the most recent
        // setSpeed argument.
        return lastSpeed;
    }

    // GETTERS

    Observable<PlayerState> getPlayerState() {
        // A slow subscriber only receives the newest state; intermediate states may be dropped.
        return stateBus.toObserverable().onBackpressureLatest();
    }

    private boolean getPlayWhenReady() {
        // Reads the player directly, so callers run it on the player thread.
        return simpleExoPlayer.getPlayWhenReady();
    }

    Observable<PlaybackEvent> events() {
        // Events are buffered for slow subscribers instead of dropped.
        return eventBus.toObserverable().onBackpressureBuffer();
    }

    PlayerEventBus getEventBus() {
        return this.eventBus;
    }

    PlayerStateBus getStateBus() {
        return this.stateBus;
    }

    Looper getLooper() {
        return findawayMediaPlayerHandler.getLooper();
    }

    // EXOPLAYER LISTENERS

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        timber.log.Timber.d("Timeline changed!");
        // Only the prepare's reason 0 starts playback: start, then seek into the requested
        // chapter, then load the remaining chapters. The preparing lock keeps loadAndPlay from
        // swapping chapters or requestedChapter part way through.
        if (reason == Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED && preparePending && timeline.getWindowCount() > 0) {
            timber.log.Timber.d("PREPARED!");
            synchronized (preparing) {
                preparePending = false;
                // start posts setPlayWhenReady, while seekTo below runs at once on this thread, so
                // the seek reaches the player before playback is switched on. fromUser is false,
                // so this call itself does not set seeking.
                start(playRequest.getSpeed());
                seekTo(requestedChapter, playRequest.getPosition(), false);

                // Index of the requested chapter in the full list, or -1 when it is absent; it
                // separates the chapters to insert before it from those to append.
                final int requestedIndex = chapters.indexOf(requestedChapter);
                // Subscribed on the player looper, so the inserts run after this callback returns.
                // preparePending is already false, so the timeline changes they cause do not
                // restart playback.
                loadingChapters = Observable.from(chapters)
                    .subscribeOn(rx.android.schedulers.AndroidSchedulers.from(getLooper()))
                    .filter(chapter -> !chapter.equals(requestedChapter))
                    .subscribe(new Observer<Chapter>() {
                        @Override
                        public void onCompleted() {/* no-op */}

                        @Override
                        public void onError(Throwable throwable) {
                            timber.log.Timber.d(throwable, "Exception loading player: %s", throwable.getMessage());
                        }

                        @Override
                        public void onNext(Chapter chapter) {
                            timber.log.Timber.d("Inserting %s at %d", chapter.friendlyName(), chapters.indexOf(chapter));
                            // Example: chapters [A, B, C, D] with C requested, so the source holds
                            // [C] and requestedIndex is 2. A is inserted at 0 and B at 1, giving
                            // [A, B, C], then D is appended, giving [A, B, C, D]. Because chapters
                            // arrive in list order, each earlier chapter's list index is already
                            // its final index.
                            if (chapters.indexOf(chapter) < requestedIndex) {
                                concatenatingMediaSource.addMediaSource(chapters.indexOf(chapter), createMediaSource(chapter));
                            } else {
                                concatenatingMediaSource.addMediaSource(createMediaSource(chapter));
                            }
                        }
                    });
            }
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        timber.log.Timber.d("State now %d. Play when ready? %s. Previous state was %d", playbackState, playWhenReady, previousState);
        if (playbackState == Player.STATE_IDLE) {
            sendState(PlayerState.IDLE);
            // IDLE cancels the progress runnable directly instead of through
            // stopProgressBroadcast.
            findawayMediaPlayerHandler.removeCallbacks(progressUpdate);

            // The receiver is registered only while playing, so unregistering may hit one that is
            // not registered; the IllegalArgumentException Android throws for that is ignored.
            if (sharedPreferences.getBoolean("com.findaway.audioengine.playback.MANAGE_BECOMING_NOISY", true)) {
                try {
                    if (audioEngineConfig.context() != null)
                        audioEngineConfig.context().unregisterReceiver(myNoisyAudioStreamReceiver);
                } catch (IllegalArgumentException ignore) {
                }
            }

            // PLAYBACK_STOPPED is sent only for READY to IDLE with playWhenReady still true, such
            // as a stop during playback. An IDLE reached from a paused state sends nothing.
            if (previousState == Player.STATE_READY && playWhenReady) {
                sendEvent(false, PlaybackEvent.PLAYBACK_STOPPED, "Playback has stopped.");
            }
        } else if (playbackState == Player.STATE_BUFFERING) {
            timber.log.Timber.d("Sending event BUFFERING.");
            sendEvent(false, PlaybackEvent.PLAYBACK_BUFFERING_STARTED, "Playback buffering started.");
            sendState(PlayerState.BUFFERING);
        } else if (playbackState == Player.STATE_READY) {
            if (previousState == Player.STATE_BUFFERING) {
                sendEvent(false, PlaybackEvent.PLAYBACK_BUFFERING_ENDED, "Playback buffering ended.");
            }
            // Each READY with playWhenReady sends STARTED and restarts the progress loop;
            // startProgressBroadcast keeps only one pending runnable.
            if (playWhenReady) {
                if (seeking) {
                    timber.log.Timber.d("Sending SEEK_COMPLETE...");
                    sendEvent(false, PlaybackEvent.SEEK_COMPLETE, "Playback seek complete.");
                    seeking = false;
                }

                timber.log.Timber.d("Sending event STARTED (playerStateChanged).");
                sendEvent(false, PlaybackEvent.PLAYBACK_STARTED, "Playback started.");
                sendState(PlayerState.PLAYING);
                startProgressBroadcast();
                if (sharedPreferences.getBoolean("com.findaway.audioengine.playback.MANAGE_BECOMING_NOISY", true)) {
                    audioEngineConfig.context().registerReceiver(myNoisyAudioStreamReceiver, intentFilter);
                }
            } else {
                timber.log.Timber.d("Sending event PAUSED.");
                sendEvent(false, PlaybackEvent.PLAYBACK_PAUSED, "Playback paused.");
                sendState(PlayerState.PAUSED);
                stopProgressBroadcast();

                if (sharedPreferences.getBoolean("com.findaway.audioengine.playback.MANAGE_BECOMING_NOISY", true)) {
                    try {
                        audioEngineConfig.context().unregisterReceiver(myNoisyAudioStreamReceiver);
                    } catch (IllegalArgumentException ignore) {
                    }
                }
            }
        } else if (playbackState == Player.STATE_ENDED) {
            timber.log.Timber.d("State ended. Sending playback ended event.");

            // PLAYBACK_ENDED needs the player to have no next window; the STOPPED state is sent
            // either way.
            if (lastChapter()) {
                sendEvent(false, PlaybackEvent.PLAYBACK_ENDED, "Playback has ended.");
            }
            sendState(PlayerState.STOPPED);
            stopProgressBroadcast();

            if (sharedPreferences.getBoolean("com.findaway.audioengine.playback.MANAGE_BECOMING_NOISY", true)) {
                try {
                    audioEngineConfig.context().unregisterReceiver(myNoisyAudioStreamReceiver);
                } catch (IllegalArgumentException ignore) {
                }
            }
        }
        // Stored after every state, including ones no branch handles, so the next call compares
        // against the latest state.
        previousState = playbackState;
    }

    private boolean lastChapter() {
        // C.INDEX_UNSET means the player has no window after the current one under its repeat and
        // shuffle modes.
        return simpleExoPlayer.getNextWindowIndex() == C.INDEX_UNSET;
    }

    private void sendEvent(boolean error, Integer playerCode, String message) {
        // Posted so playbackEvent reads the player on its own thread. The event carries the
        // position at the time the post runs, not when sendEvent was called.
        findawayMediaPlayerHandler.post(() -> eventBus.send(playbackEvent(error, playerCode, message)));
    }

    private void sendState(PlayerState state) {
        stateBus.send(state);
    }

    private PlaybackEvent playbackEvent(boolean error, Integer playerCode, String message) {

        timber.log.Timber.d("Building playback event. Getting correct chapter.");

        // CHAPTER_PLAYBACK_COMPLETED is sent after an automatic transition, when the player
        // already sits on the next chapter, so the event names the previous chapter. On the last
        // chapter the current one is used.
        if (!lastChapter() && playerCode.equals(PlaybackEvent.CHAPTER_PLAYBACK_COMPLETED)) {
            return new PlaybackEvent(null, error, playerCode, message, null,
                content, getPreviousChapter(), simpleExoPlayer.getContentPosition(), simpleExoPlayer.getDuration(),
                simpleExoPlayer.getBufferedPosition(), simpleExoPlayer.getBufferedPercentage(), simpleExoPlayer.getPlaybackParameters().speed);
        } else {
            timber.log.Timber.d("Getting chapter for code %d", playerCode);
            return new PlaybackEvent(null, error, playerCode, message, null,
                content, getChapter(), simpleExoPlayer.getContentPosition(), simpleExoPlayer.getDuration(),
                simpleExoPlayer.getBufferedPosition(), simpleExoPlayer.getBufferedPercentage(), simpleExoPlayer.getPlaybackParameters().speed);
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        timber.log.Timber.d("Discontinuity!!");
        // An automatic transition means the player moved into the next chapter on its own. The new
        // current chapter must be downloaded, or streaming allowed, for playback to continue.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            timber.log.Timber.d("Transition!!");
            sendEvent(false, PlaybackEvent.CHAPTER_PLAYBACK_COMPLETED, "Chapter playback complete.");

            // check for download status, if unchanged...also need to check if streaming is allowed
            if (getChapter().getDownloadStatus() == DownloadStatus.DOWNLOADED ||
                streamingAllowed(playRequest)) {
                sendEvent(false, PlaybackEvent.PLAYBACK_STARTED, "Playback started.");
            } else {
                sendEvent(true, AudioEngineEvent.RESTRICTED_TO_WIFI, "Playback restricted to wifi.");
                // Stopping moves the player to IDLE, which ends the progress loop and unregisters
                // the noisy receiver.
                stop();
            }
        } else if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            timber.log.Timber.d("Seek!!");
            // A seek also sets seeking, so the next READY with playWhenReady sends SEEK_COMPLETE.
            seeking = true;
        } else if (reason == Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT) {
            timber.log.Timber.d("Seek adjustment!!");
        } else if (reason == Player.DISCONTINUITY_REASON_REMOVE) {
            timber.log.Timber.d("Internal!!");
        }
    }

    // FOCUS LISTENERS

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (sharedPreferences.getBoolean("com.findaway.audioengine.playback.MANAGE_AUDIO_FOCUS", true)) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Only a pause caused by a transient loss is undone, and resume checks
                    // download or wifi status again before starting.
                    if (focusPause) {
                        focusPause = false;
                        resume();
                    }

                    break;
                // Ducking is handled like a transient loss, in line with setWillPauseWhenDucked in
                // start.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Posted because it reads the player. It pauses only active playback, so an
                    // already paused player does not get focusPause set and later resumed.
                    findawayMediaPlayerHandler.post(() -> {
                        if ((simpleExoPlayer.getPlaybackState() == Player.STATE_READY) && getPlayWhenReady()) {
                            focusPause = true;
                            pause();
                        }
                    });
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // A permanent loss abandons focus and pauses without setting focusPause, so a
                    // later AUDIOFOCUS_GAIN does not resume playback.
                    audioManager.abandonAudioFocus(this);
                    pause();
                    break;
            }
        }
    }

    // ERROR LISTENER

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // Each branch only sends an error event with the error flag set; the player is left as it
        // is here.
        timber.log.Timber.e("Playback Exception type %d: %s", e.type, e.getMessage());
        // Types 0 to 2 send 51001 with the message of the matching cause, and types 3 and 4 send
        // 51001 with the exception's own message. Any other type sends
        // 51000, with a fixed text when the message is null.
        if (e.type == ExoPlaybackException.TYPE_SOURCE) {
            timber.log.Timber.d("TYPE_SOURCE");
            sendEvent(true, PlaybackEvent.AUDIO_FORMAT_ERROR, e.getSourceException().getMessage());
        } else if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            timber.log.Timber.d("TYPE_RENDERER");
            sendEvent(true, PlaybackEvent.AUDIO_FORMAT_ERROR, e.getRendererException().getMessage());
        } else if (e.type == ExoPlaybackException.TYPE_UNEXPECTED) {
            timber.log.Timber.d("TYPE_UNEXPECTED");
            sendEvent(true, PlaybackEvent.AUDIO_FORMAT_ERROR, e.getUnexpectedException().getMessage());
        } else if (e.type == 4) {
            timber.log.Timber.d("TYPE_OUT_OF_MEMORY");
            sendEvent(true, PlaybackEvent.AUDIO_FORMAT_ERROR, e.getMessage());
        } else if (e.type == ExoPlaybackException.TYPE_REMOTE) {
            timber.log.Timber.d("TYPE_REMOTE");
            sendEvent(true, PlaybackEvent.AUDIO_FORMAT_ERROR, e.getMessage());
        } else {
            sendEvent(true, PlaybackEvent.UNKNOWN_PLAYBACK_ERROR, e.getMessage() == null ? "Unknown ExoPlayer exception occurred." : e.getMessage());
        }
    }

    /**
     * Pauses when the system reports that audio output is about to become noisy.
     * onPlayerStateChanged registers it only while playing and only when the noisy preference is
     * on.
     */
    private class BecomingNoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                pause();
            }
        }
    }

    // ACTUAL PLAYING

    void loadAndPlay(Content content, List<Chapter> chapters, Chapter chapter, PlayRequest playRequest) {
        timber.log.Timber.d("Request to load and play...");
        // Only the requested chapter is checked here. The other chapters are checked when next,
        // previous or an automatic transition reaches them.
        if (chapter.getDownloadStatus() == DownloadStatus.DOWNLOADED ||
            streamingAllowed(playRequest)) {
            timber.log.Timber.d("Downloaded or streaming allowed. Proceeding...");
            // Cancelled outside the lock so an old loader stops inserting chapters before the
            // source is cleared.
            if (loadingChapters != null && !loadingChapters.isUnsubscribed()) {
                loadingChapters.unsubscribe();
            }

            synchronized (preparing) {
                timber.log.Timber.d("Preparing...");
                this.content = content;
                this.playRequest = playRequest;
                this.chapters = chapters;
                this.requestedChapter = chapter;
                concatenatingMediaSource.clear();
                concatenatingMediaSource.addMediaSource(createMediaSource(chapter));
                // preparePending is set on the player thread right before prepare, so the flag and
                // the prepare happen in order there. onTimelineChanged then sees the flag on the
                // first playlist change.
                findawayMediaPlayerHandler.post(() -> {
                    preparePending = true;
                    simpleExoPlayer.prepare(concatenatingMediaSource);
                });
                timber.log.Timber.d("Added requested chapter and prepared.");
            }
        } else {
            timber.log.Timber.w("No wifi. Sending restricted error.");
            // A blocked request leaves the current playlist and playback untouched.
            sendEvent(true, AudioEngineEvent.RESTRICTED_TO_WIFI, "Playback restricted to wifi.");
        }
    }

    /**
     * createMediaSource picks its data source from the download status. Rebuilding a chapter's
     * source therefore switches it between streaming and local reading, and its index in the
     * playlist is kept.
     */
    public void updatePlaylist(Chapter chapter) {
        timber.log.Timber.d("Updating playlist...");

        // The current chapter is skipped, so the source that is playing is never swapped out.
        if (getChapter() != null && !getChapter().equals(chapter)) {
            timber.log.Timber.d("Updating chapter %s", chapter);
            synchronized (preparing) {
                timber.log.Timber.d("Looping through %d media sources...", concatenatingMediaSource.getSize());
                for (int index = 0; index < concatenatingMediaSource.getSize(); index++) {
                    Chapter ch = (Chapter) (concatenatingMediaSource.getMediaSource(index)).getTag();
                    // Chapters are matched by content id, part and chapter number rather than
                    // equals, so an updated copy of a chapter still finds its old entry.
                    if (ch.getContentId().equals(chapter.getContentId()) &&
                        ch.getPart() == chapter.getPart() &&
                        ch.getChapter() == chapter.getChapter()) {
                        timber.log.Timber.d("Yes! Updating with %s", chapter);
                        // Removing and adding at the same index keeps the size, so the loop bound
                        // stays valid.
                        concatenatingMediaSource.removeMediaSource(index);
                        concatenatingMediaSource.addMediaSource(index, createMediaSource(chapter));
                    }
                }
            }
        }
    }

    private MediaSource createMediaSource(Chapter chapter) {
        com.google.android.exoplayer2.upstream.DataSource.Factory audioSourceFactory;

        // Anything not DOWNLOADED streams over HTTP with a user agent that carries the SDK
        // version; downloaded chapters read through the persistence engine.
        if (!chapter.getDownloadStatus().equals(DownloadStatus.DOWNLOADED)) {
            audioSourceFactory = new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory(
                com.google.android.exoplayer2.util.Util.getUserAgent(audioEngineConfig.context(),
                    String.format("Android SDK %s", audioEngineConfig.version())));
        } else {
            audioSourceFactory = new AudioEngineDataSourceFactory(audioEngineConfig.context(), persistenceEngine);
        }

        // The chapter is set as the tag, which is how timeline windows, getCurrentTag and
        // updatePlaylist map back to a Chapter.
        return new ProgressiveMediaSource.Factory(audioSourceFactory).setTag(chapter).createMediaSource(Uri.parse(chapter.getUrl()));
    }

    private void startProgressBroadcast() {
        // Removing first leaves at most one pending runnable, so repeated READY callbacks don't
        // start parallel loops.
        findawayMediaPlayerHandler.removeCallbacks(progressUpdate);
        findawayMediaPlayerHandler.post(progressUpdate);
    }

    private void stopProgressBroadcast() {
        findawayMediaPlayerHandler.removeCallbacks(progressUpdate);
        if (!restrictListening()) {
            // The tracker is told that listening ended, unless listening is restricted.
            listeningTracker.listeningEnded();
        }
    }

    @SuppressWarnings("unchecked")
    private void broadcastProgress() {
        // When the player is neither playing nor buffering, nothing is reposted and the loop ends
        // until startProgressBroadcast runs again.
        if ((simpleExoPlayer.getPlaybackState() == Player.STATE_READY && getPlayWhenReady()) ||
            simpleExoPlayer.getPlaybackState() == Player.STATE_BUFFERING) {
            Chapter chapter = getChapter();
            long position = simpleExoPlayer.getCurrentPosition();
            long duration = simpleExoPlayer.getDuration();
            float speed = simpleExoPlayer.getPlaybackParameters().speed;
            if (content != null && chapter != null) {
                PlaybackEvent event = new PlaybackEvent(null, false, PlaybackEvent.PLAYBACK_PROGRESS_UPDATE, "Progress updated.", null,
                    content, chapter, position, duration, simpleExoPlayer.getBufferedPosition(), simpleExoPlayer.getBufferedPercentage(), speed);
                eventBus.send(event);
            }
            // Whole seconds, truncated: 12,345 ms gives 12.
            Long seconds = position / 1000;

            // Exact float comparison. Any change of the player's speed, such as one set through
            // setSpeed, sends one rate-change event on the next run.
            if (speed != lastSpeed) {
                lastSpeed = speed;

                eventBus.send(new PlaybackEvent(null, false, PlaybackEvent.PLAYBACK_RATE_CHANGE, "Progress update", null,
                    content, getChapter(), position, duration, simpleExoPlayer.getBufferedPosition(), simpleExoPlayer.getBufferedPercentage(), speed));
            }

            if (!restrictListening()) {
                listeningTracker.listenToSecond(chapter.getPlaylistToken(), content, chapter, seconds);
            } else {
                timber.log.Timber.d("Listening tracking has been restricted.");
            }

            // The delay is one second of content in real time. At speed 1.5, 1000 / 1.5 = 666.67,
            // rounded to 667 ms; at 0.5 it is 2000 ms.
            float realTimeSeconds = 1000 / speed;
            timber.log.Timber.d("Scheduling next update for %d milliseconds", Math.round(realTimeSeconds));
            findawayMediaPlayerHandler.postDelayed(progressUpdate, Math.round(realTimeSeconds));
        }
    }

    public Content getContent() {
        return content;
    }

    Chapter getChapter() {
        timber.log.Timber.d("Getting current chapter...");

        Chapter chapter = new Chapter();

        // With a non-empty timeline the current window's tag is used. Otherwise, with a window
        // index inside the source's bounds, that source's tag is read. If neither applies, a new
        // empty Chapter is returned.
        if (simpleExoPlayer.getCurrentTimeline().getWindowCount() > 0) {
            chapter = (Chapter) simpleExoPlayer.getCurrentTag();
        } else if (simpleExoPlayer.getCurrentWindowIndex() >= 0 && concatenatingMediaSource.getSize() > 0 && simpleExoPlayer.getCurrentWindowIndex() < concatenatingMediaSource.getSize()) {
            chapter = (Chapter) (concatenatingMediaSource.getMediaSource(simpleExoPlayer.getCurrentWindowIndex())).getTag();
        }

        return chapter;
    }

    List<Chapter> getChapters() {
        // Tags of all timeline windows in order. The list is empty before prepare and holds only
        // the chapters inserted so far while the rest are still loading.
        List<Chapter> result = new ArrayList<>();

        Timeline timeline = simpleExoPlayer.getCurrentTimeline();
        for (int index = 0; index < timeline.getWindowCount(); index++) {
            Timeline.Window window = new Timeline.Window();
            result.add((Chapter) timeline.getWindow(index, window, true).tag);
        }

        return result;
    }

    private Chapter getNextChapter() {
        // Falls back to the current chapter when getNextWindowIndex() is -1 or past the timeline, so next() then
        // checks the current chapter's download status.
        int nextIndex = simpleExoPlayer.getNextWindowIndex();
        List<Chapter> chapters = getChapters();
        // The size check also falls back when the index is past the chapters the timeline holds.
        if (nextIndex != C.INDEX_UNSET && chapters.size() > nextIndex) {
            return chapters.get(nextIndex);
        } else {
            Chapter chapter = getChapter();
            if (chapter == null)
                chapter = new Chapter();
            return chapter;
        }
    }

    private Chapter getPreviousChapter() {
        // Falls back to the current chapter when getPreviousWindowIndex() is -1 or past the timeline, so previous()
        // then checks the current chapter.
        int previousIndex = simpleExoPlayer.getPreviousWindowIndex();
        List<Chapter> chapters = getChapters();
        if (previousIndex != C.INDEX_UNSET && chapters.size() > previousIndex) {
            return chapters.get(previousIndex);
        } else {
            Chapter chapter = getChapter();
            if (chapter == null)
                chapter = new Chapter();
            return chapter;
        }
    }

    public String getLicense() {
        // License of the last request passed to loadAndPlay.
        return playRequest.getLicense();
    }

    public String getPlaylistToken() {
        return getChapter() == null ? null : getChapter().playlistToken();
    }

    @Override
    public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        // Underruns are only logged; playback is not changed.
        timber.log.Timber.w("Sink underrun...");
    }

    @Override
    public void onAudioEnabled(DecoderCounters decoderCounters) {

    }

    public void onAudioSessionId(int audioSessionId) {

    }

    @Override
    public void onAudioInputFormatChanged(com.google.android.exoplayer2.Format format) {

    }

    @Override
    public void onAudioDisabled(DecoderCounters decoderCounters) {

    }

    void next() {
        // The download or wifi check reads the player, so it runs on the player thread with the
        // skip: ExoPlayer throws when it is accessed from another thread.
        findawayMediaPlayerHandler.post(() -> {
            if (getNextChapter().getDownloadStatus() == DownloadStatus.DOWNLOADED ||
                streamingAllowed(playRequest)) {
                timber.log.Timber.d("Calling next on Simple ExoPlayer");
                simpleExoPlayer.next();
            } else {
                sendEvent(true, AudioEngineEvent.RESTRICTED_TO_WIFI, "Playback restricted to wifi.");
            }
        });
    }

    void previous() {
        findawayMediaPlayerHandler.post(() -> {
            if (getPreviousChapter().getDownloadStatus() == DownloadStatus.DOWNLOADED ||
                streamingAllowed(playRequest)) {
                // Like next, the check runs on the player thread with the skip. When there is no
                // previous window, the current chapter is the one checked.
                simpleExoPlayer.previous();
            } else {
                sendEvent(true, AudioEngineEvent.RESTRICTED_TO_WIFI, "Playback restricted to wifi.");
            }
        });
    }

    private boolean wifiConnected() {
        ConnectivityManager manager =
            (ConnectivityManager) audioEngineConfig.context().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Reads only the wifi network's connection state; other network types don't count.
        return manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    private boolean streamingAllowed(PlayRequest playRequest) {
        // A null request or a wifi-only request allows streaming only while wifi is connected;
        // otherwise streaming is always allowed.
        if (playRequest == null || playRequest.getRestrictToWifi()) {
            timber.log.Timber.d("Checking if wifi is connected? %s", wifiConnected());
            return wifiConnected();
        } else {
            return true;
        }
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {

    }
}
