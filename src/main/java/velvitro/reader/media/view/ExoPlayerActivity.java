/*
 * Runs an ExoPlayer-based player screen that switches between an audio layout with a cover image
 * and a video layout. Two presenters drive it: a static ExoPlayerController that owns the player
 * wrapper, and a MediaPresenter that owns the record, chapters, bookmarks and progress. Each
 * intent goes through MediaPresenter, which decides whether to reset the player and reload
 * chapters, and then sendNotifyCommand is called with the record URI and file size. Player
 * callbacks arrive through the MediaPlayerView methods, and most of them hop to the UI thread
 * before touching views. A sleep timer either counts down with CountDownTimer or waits for the
 * track to end, and sleepRemaining is shared by the timer, seeking and the display.
 */
package velvitro.reader.media.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Optional;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;
import java.util.Observable;

import es.velvitro.nswales.R;
import velvitro.reader.base.view.BasePlayerActivity;
import velvitro.reader.media.presenter.MediaPresenter;
import velvitro.reader.media.view.controller.ExoPlayerController;
import velvitro.reader.media.view.controller.PlayerController2;
import velvitro.reader.media.view.widgets.BookmarkDialogFragment;
import velvitro.reader.media.view.widgets.ExoPlayerMotionView;
import velvitro.reader.media.view.widgets.PlayerContentController;
import velvitro.reader.media.view.widgets.PlayerController;
import velvitro.reader.media.view.widgets.SleeperTimerDialogFragment;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.CrashReporter;
import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.utils.player.MediaButtonHeadphoneReceiver;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

/**
 * Also takes bookmark titles from BookmarkDialogFragment and sleep choices from
 * SleeperTimerDialogFragment through the two listener interfaces.
 */
public class ExoPlayerActivity extends BasePlayerActivity<ExoPlayerController> implements
        MediaPlayerView, BookmarkDialogFragment.SaveListener, SleeperTimerDialogFragment.OnTimeSetListener {

    /**
     * One manager is shared by every instance, and its cookie policy is set once in the static
     * block below.
     */
    private static final CookieManager cookieManager = new CookieManager();

    /**
     * Static so that the static pausePlayback, seekPlayerTo, seekPlayerBy, preparePlayback and
     * createErrorMessage can reach it. Each onCreate replaces it with a new controller for the
     * newest activity.
     */
    private static ExoPlayerController exoPresenter;
    /**
     * Holds the most recently created activity; this class assigns it in onCreate and never clears
     * it.
     */
    private static ExoPlayerActivity instance;

    private AudioManager audioManager;
    private boolean focusIgnored = false;

    /**
     * These three are filled by saveResumeState when resetPlayer runs for another record.
     */
    private boolean playWhenReady = true;
    private int savedWindowIndex;
    private long savedPosition;
    /**
     * Stays true until playback first starts for a record. It is passed to restorePlayback, and
     * resetPlayer sets it back to true.
     */
    private boolean firstPlayback = true;
    /**
     * Time left before sleep, and 0 means no timer. In end-of-chapter mode it holds the track
     * duration instead of a countdown.
     */
    private long sleepRemaining = 0;
    /**
     * Set when a timed sleep is chosen while paused, so that applyPlayingState starts the
     * countdown at the next play.
     */
    private boolean pendingSleepTimer = false;
    /**
     * Seek target used once by onResumePlayback; 0 means nothing is pending.
     */
    private long pendingSeekPosition = 0;
    private MediaPresenter mediaPresenter;

    @BindView(R.id.player_view)
    PlayerView playerView;
    @BindView(R.id.loading_view)
    NotTouchableLoadingView loadingView;
    @BindView(R.id.media_container)
    FrameLayout mediaContainer;
    @BindView(R.id.exo_overlay_view)
    ExoPlayerMotionView exoOverlayView;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.chapter_name)
    TextView chapterName;
    @BindView(R.id.player_controller)
    PlayerController playerController;
    @BindView(R.id.player_content_controller)
    PlayerContentController playerContentController;

    private SleeperTimerDialogFragment sleeperTimerFragment;
    private BookmarkDialogFragment bookmarkFragment;

    /**
     * Only the end-of-chapter choice sets this true; onPlaybackEnded then pauses instead of moving
     * to the next track.
     */
    private boolean sleepTimerActive;
    private CountDownTimer sleepCountDown;

    /**
     * Inflated layouts are kept across switches, and resetPlayer drops them. A non-null videoView
     * turns on the auto-hide in hideControllerTask, and a non-null audioView makes
     * showBookmarkButtonClick pick reading mode.
     */
    private View videoView;
    private View audioView;
    private final Runnable sleepCheckTask = new Runnable() {
        @Override
        public void run() {
            if (exoPresenter.getPlayerWrapper() != null) {
                if (sleepRemaining - exoPresenter.getPlayerWrapper().getCurrentPosition() <= 0) {
                    exoPresenter.getPlayerWrapper().setPlayWhenReady(false);
                    sleepTimerActive = false;
                }
            }
        }
    };

    static {
        // With this policy the manager accepts a cookie only from the server that set it.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    protected PlayerController2 getPlayerController() {
        return getExoPresenter();
    }

    /**
     * An empty recordId pauses whatever record is loaded. Any other value pauses only if it
     * matches the activity's record_id extra, ignoring case. Nothing happens when no activity or
     * player wrapper exists.
     */
    public static void pausePlayback(String recordId) {
        if (instance != null) {
            if (exoPresenter.getPlayerWrapper() != null) {
                if (instance.getIntent().getStringExtra("record_id").equalsIgnoreCase(recordId) || recordId.isEmpty()) {
                    exoPresenter.getPlayerWrapper().setPlayWhenReady(false);
                }
            }
        }
    }

    protected ExoPlayerController getExoPresenter() {
        return exoPresenter;
    }

    @Override
    protected void onPlayerServiceConnected() {
        // Re-sends the notify command for the current intent's record with the file size of the
        // presenter's current track.
        sendNotifyCommand(getIntent().getBooleanExtra("is_ocs", false),
                mediaPresenter.loadRecordUri(getIntent()),
                mediaPresenter.getTrackFileSize());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first so the static pausePlayback can reach this activity.
        instance = this;
        // Sends hardware media buttons, such as headset keys, to MediaButtonHeadphoneReceiver.
        ComponentName receiver = new ComponentName(this, MediaButtonHeadphoneReceiver.class);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        audioManager.registerMediaButtonEventReceiver(receiver);

        setContentView(R.layout.exo_player_activity);

        ButterKnife.bind(this);

        hideToolbarIfShown();

        // Replaces the static controller, so later static calls act on this activity's player.
        exoPresenter = new ExoPlayerController(this, this);
        mediaPresenter = new MediaPresenter(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate so that the bound views exist when the presenter handles the
        // starting intent and setupChapters fills the overlay.
        mediaPresenter.onNewIntent(getIntent());
        setupChapters();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // setupChapters reads getIntent() rather than the intent parameter, while the notify
        // command below uses the parameter.
        mediaPresenter.onNewIntent(intent);
        setupChapters();

        sendNotifyCommand(intent.getBooleanExtra("is_ocs", false),
                mediaPresenter.loadRecordUri(intent),
                mediaPresenter.getTrackFileSize());
    }

    private void setupChapters() {
        // Only a different record resets the player and reloads chapters; the same record keeps
        // playing. resetPlayer runs before the new URI is loaded, so saveResumeState captures the
        // old track's state.
        if (mediaPresenter.isDifferentRecord(getIntent())) {
            resetPlayer();

            mediaPresenter.loadRecordUri(getIntent());

            exoOverlayView.setChapterAdapter(mediaPresenter.getChapterAdapter());
            exoOverlayView.setListener(mediaPresenter);
        }
    }

    /**
     * Does nothing until a player wrapper exists. Nulling uiHandler stops hideControllerTask from
     * scheduling its five-second auto-hide. Dropping the cached views makes the next layout switch
     * inflate fresh ones. The spinner and container changes are posted, so they run after this
     * method returns.
     */
    public void resetPlayer() {
        if (exoPresenter.getPlayerWrapper() != null) {
            mediaPresenter.resetChapterAdapter();
            if (uiHandler != null) {
                uiHandler.removeCallbacks(hideControllerTask);
            }
            uiHandler = null;

            loadingView.post(() -> showLoadingSpinner());

            mediaContainer.post(() -> clearMediaViews());
            saveResumeState();
            playerView.setVisibility(View.GONE);
            firstPlayback = true;

            audioView = null;
            videoView = null;
        }
    }

    // Helper methods for UI operations
    private void showLoadingSpinner() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void clearMediaViews() {
        mediaContainer.removeAllViews();
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        // For example, a speed of 1.5f plays at one and a half times normal speed. This needs a
        // player wrapper, since it is used without a null check.
        PlaybackParameters parameters = new PlaybackParameters(speed);
        exoPresenter.getPlayerWrapper().getExoPlayer().setPlaybackParameters(parameters);
    }

    @Override
    public void setAccessibilityImportant(boolean important) {
        // With false, the container and all its descendants are hidden from accessibility
        // services.
        mediaContainer.setImportantForAccessibility(important ?
                View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    @Override
    public void onResumePlayback() {
        // If playback is already running, only the progress list is refreshed; otherwise playback
        // starts.
        if (exoPresenter.getPlayerWrapper() != null) {
            if (!exoPresenter.getPlayerWrapper().getExoPlayer().isPlaying()) {
                exoPresenter.getPlayerWrapper().setPlayWhenReady(true);
            } else {
                mediaPresenter.updateProgressList();
            }
        }

        // The pending value is applied through seekBy and then cleared, so it runs at most once.
        if (pendingSeekPosition != 0) {
            seekBy(pendingSeekPosition);
            pendingSeekPosition = 0;
        }
    }

    @Override
    public void onPlaybackEnded() {
        // The checks run in order, so an end-of-chapter sleep timer wins over last-track handling
        // and playNext. Each branch after the first also needs mediaPresenter to be non-null.
        if (sleepTimerActive) {
            exoPresenter.getPlayerWrapper().setPlayWhenReady(false);
            sleepTimerActive = false;
            sleeperTimerFragment.deleteTimer();
        } else if (mediaPresenter != null && mediaPresenter.isLastTrack()) {
            loadingView.setVisibility(View.GONE);
            exoPresenter.getPlayerWrapper().setPlayWhenReady(false);
        } else if (mediaPresenter != null) {
            mediaPresenter.playNext();
        }
    }

    private void saveResumeState() {
        if (exoPresenter.getPlayerWrapper() != null) {
            playWhenReady = exoPresenter.getPlayerWrapper().isPlaying();
            savedWindowIndex = exoPresenter.getPlayerWrapper().getExoPlayer().getCurrentWindowIndex();
            // A negative content position is stored as 0; for example, -5 becomes 0.
            savedPosition = Math.max(0, exoPresenter.getPlayerWrapper().getExoPlayer().getContentPosition());
        }
    }

    @Override
    public void onPlayerIdle() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape fills the screen and enters immersive mode; any other orientation fits the
        // video to the width.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            enterImmersiveMode();
        } else {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        // Stub method - no change needed
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart/onStop and onResume/onPause use complementary Util.SDK_INT tests (> 23 and <= 23), so
        // exactly one pair calls onResume() and its matching onPause(). Change both together.
        if (Util.SDK_INT > 23 && playerView != null) {
            playerView.onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (audioManager != null) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // Also runs onResume() whenever no player wrapper exists yet, whatever Util.SDK_INT is.
        if (Util.SDK_INT <= 23 || exoPresenter.getPlayerWrapper() == null) {
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        // On SDK 23 and lower, this flushes progress and pauses the view, but only when an
        // ExoPlayer exists and hasPlayer() returns false.
        if (exoPresenter != null && exoPresenter.getExoPlayer() != null &&
                !exoPresenter.hasPlayer() && Util.SDK_INT <= 23) {
            mediaPresenter.flushProgress();
            if (playerView != null) {
                playerView.onPause();
            }

            if (playerController != null) {
                playerController.resetProgress();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (exoPresenter != null && exoPresenter.getExoPlayer() != null &&
                !exoPresenter.hasPlayer() && Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }

            if (playerController != null) {
                playerController.stopProgressUpdates();
            }
        }
        if (exoPresenter != null) {
            // Runs on every stop, independent of the Util.SDK_INT branch above.
            exoPresenter.clearCache();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller on every back press, including the toolbar back button.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void playFrom(String url, long fileSize) {
        // Shows the spinner only if it is hidden. applyPlayingState hides it again once playback
        // starts.
        exoOverlayView.collapse();

        if (loadingView.getVisibility() == View.GONE) {
            loadingView.post(() -> showLoadingOverlay());
        }

        sendNotifyCommand(getIntent().getBooleanExtra("is_ocs", false), Uri.parse(url), fileSize);
    }

    // Helper methods for UI operations
    private void showLoadingOverlay() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void setTitleText(String title) {
        titleName.setText(title);
    }

    @Override
    public void setTitle(String title) {
        // The title views are optional bindings and may be null. Posting makes the text change run
        // on the UI thread.
        if (titleName != null) {
            titleName.post(() -> setTitleText(title));
        }
    }

    private void setChapterText(String title) {
        chapterName.setText(title);
    }

    @Override
    public void setChapterTitle(String title) {
        if (chapterName != null) {
            chapterName.post(() -> setChapterText(title));
        }
    }

    @Override
    public void seekTo(long pos) {
        // Nothing is scheduled when no player wrapper exists, so that call is dropped.
        if (exoPresenter.getPlayerWrapper() != null) {
            runOnUiThread(() -> seekPlayerTo(pos));
        }
    }

    private static void seekPlayerTo(long pos) {
        // Multiplies pos by 1000 before calling the wrapper's seek; for example, 90 becomes 90000.
        exoPresenter.getPlayerWrapper().seekTo(pos * 1000);
    }

    @Override
    public void seekBy(long pos) {
        // While a timed sleep is set, the remaining time moves with the jump: the current position
        // is subtracted and pos is added. For example, 600 remaining, position 100 and pos 400
        // gives 900.
        if (sleepRemaining > 0) {
            sleepRemaining -= exoPresenter.getPlayerWrapper().getCurrentPosition();
            sleepRemaining += pos;
        }
        if (exoPresenter.getPlayerWrapper() != null) {
            runOnUiThread(() -> seekPlayerBy(pos));
        }
    }

    private static void seekPlayerBy(long pos) {
        // Seeks the ExoPlayer itself to the absolute position pos * 1000, bypassing the wrapper's
        // seekTo.
        exoPresenter.getPlayerWrapper().getExoPlayer().seekTo(pos * 1000);
    }

    @Override
    public void setPendingSeek(long time) {
        this.pendingSeekPosition = time;
    }

    @Override
    public void showSleepTimer() {
        // sleeperTimerFragment is created by showAudioLayout or showVideoLayout, so one of them
        // must have run first.
        sleeperTimerFragment.show(getSupportFragmentManager());
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        super.onPlayingChanged(isPlaying);
        // The callback may come from another thread, so the view work is moved to the UI thread.
        runOnUiThread(() -> applyPlayingState(isPlaying));
    }

    private void applyPlayingState(boolean isPlaying) {
        if (isPlaying) {
            loadingView.setVisibility(View.GONE);
            // Starts a timed sleep that was chosen while paused, using the time stored then.
            if (pendingSleepTimer) {
                startSleepCountdown(sleepRemaining);
                pendingSleepTimer = false;
            }
        } else {
            // Playback state 2 is buffering
            if (exoPresenter.getPlayerWrapper().getExoPlayer().getPlaybackState() == Player.STATE_BUFFERING &&
                    loadingView.getVisibility() == View.GONE) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
        // A pause caused by buffering leaves the controller's play state as it is. Only real play
        // or pause changes are shown.
        if (playerController != null && exoPresenter.getPlayerWrapper().getExoPlayer().getPlaybackState() != Player.STATE_BUFFERING) {
            playerController.setPlaying(isPlaying);
        }
        mediaPresenter.restorePlayback(isPlaying, firstPlayback);
        // Cleared only after real playback, so restorePlayback sees true at least once per record.
        if (isPlaying) firstPlayback = false;
    }

    @Override
    public void refreshController() {
        if (playerController != null) {
            playerController.post(() -> refreshPlayerController());
        }
    }

    private void refreshPlayerController() {
        playerController.showPauseIcon();
    }

    @Override
    public void onPlayerTypeChanged(int type) {
        // Any type other than C.TRACK_TYPE_AUDIO, including text or unknown, gets the video
        // layout.
        if (type == C.TRACK_TYPE_AUDIO) {
            showAudioLayout();
        } else {
            showVideoLayout();
        }
        if (playerController != null) {
            playerController.setPlayer(exoPresenter.getPlayerWrapper());
            playerController.setPresenter(mediaPresenter);
        }
        if (playerContentController != null) {
            playerContentController.setListener(mediaPresenter);
        }
    }

    private void showVideoLayout() {
        // Inflated once and reused until resetPlayer drops it.
        if (videoView == null) {
            videoView = LayoutInflater.from(this).inflate(R.layout.fragment_media_video, null, true);
        }
        // Swaps only when the container's first child is not already the video layout, so repeated
        // calls don't re-add it or recreate the dialogs.
        if (mediaContainer.getChildCount() == 0 || mediaContainer.getChildAt(0) != videoView) {
            prepareVideoLayout();
            playerView.setVisibility(View.VISIBLE);
            mediaContainer.addView(videoView, 0);
            mediaContainer.setVisibility(View.VISIBLE);
            // Rebind views now that the layout has been added
            ButterKnife.bind(this);
            // The dialogs are recreated in video mode on each switch, replacing any that were made
            // for reading mode.
            sleeperTimerFragment = SleeperTimerDialogFragment.newInstance(ExoPlayerMotionView.MODE_VIDEO);
            sleeperTimerFragment.setOnTimeSetListener(this);
            bookmarkFragment = BookmarkDialogFragment.newInstance(ExoPlayerMotionView.MODE_VIDEO);
            bookmarkFragment.setListener(this);
            exoOverlayView.setMode(ExoPlayerMotionView.MODE_VIDEO);
            if (playerContentController != null) {
                playerContentController.setMode(ExoPlayerMotionView.MODE_VIDEO);
            }
            // The container was just made visible and videoView is set, so this run of
            // hideControllerTask hides the controls after five seconds.
            new Handler().postDelayed(hideControllerTask, 5000);
        }
    }

    /**
     * Takes the audio layout out of the container before the video one goes in. In landscape the
     * video fills the screen at once, as onConfigurationChanged does on rotation.
     */
    private void prepareVideoLayout() {
        clearMediaViews();
        // Checks the orientation at switch time, because onConfigurationChanged only runs on a
        // later rotation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            enterImmersiveMode();
        }
    }

    /**
     * Takes the video layout out of the container before the audio one goes in.
     */
    private void prepareAudioLayout() {
        clearMediaViews();
    }

    private void showAudioLayout() {
        if (audioView == null) {
            // Inflated once and reused until resetPlayer drops it.
            audioView = LayoutInflater.from(this).inflate(R.layout.fragment_media_audio, null, true);
        }
        // As with video, the layout is swapped in only when it is not already the container's
        // first child.
        if (mediaContainer.getChildCount() == 0 || mediaContainer.getChildAt(0) != audioView) {
            prepareAudioLayout();
            playerView.setVisibility(View.GONE);
            mediaContainer.addView(audioView, 0);
            mediaContainer.setVisibility(View.VISIBLE);
            // Rebind views now that the layout has been added
            ButterKnife.bind(this);
            sleeperTimerFragment = SleeperTimerDialogFragment.newInstance(ExoPlayerMotionView.MODE_READING);
            sleeperTimerFragment.setOnTimeSetListener(this);
            bookmarkFragment = BookmarkDialogFragment.newInstance(ExoPlayerMotionView.MODE_READING);
            bookmarkFragment.setListener(this);
            exoOverlayView.setMode(ExoPlayerMotionView.MODE_READING);
            if (playerContentController != null) {
                playerContentController.setMode(ExoPlayerMotionView.MODE_READING);
            }
            // Both listener methods return false, so Glide still delivers the result or error to
            // its target. sendInfoAction runs on either outcome.
            GlideHelper.getInstance().loadBitmap(mediaPresenter.getCoverUrl(), new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    sendInfoAction();
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target,
                                 com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    // The thumbnail is set on the UI thread, and sendInfoAction runs after it.
                    runOnUiThread(() -> showThumbnail(bitmap));
                    return false;
                }

                private void showThumbnail(Bitmap bitmap) {
                    ((AppCompatImageView) findViewById(R.id.info_thumbnail)).setImageBitmap(bitmap);
                    sendInfoAction();
                }
            });
        }
    }

    @Override
    public void refreshChapters() {
        // The adapter is set again before expanding, so the overlay shows the presenter's current
        // chapters.
        exoOverlayView.setChapterAdapter(mediaPresenter.getChapterAdapter());
        exoOverlayView.expand();
    }

    @Override
    public void showBookmarkDialog() {
        if (playerController != null) {
            // Pauses without the wrapper's usual notifications while the dialog is open.
            // onBookmarkSaved resumes playback.
            exoPresenter.getPlayerWrapper().setPlayWhenReadyQuietly(false);
        }
        // The isAdded check stops a second request from showing the same fragment while it is
        // already open.
        if (bookmarkFragment != null && !bookmarkFragment.isAdded()) {
            bookmarkFragment.show(getSupportFragmentManager());
        }
    }

    @Override
    public void onTimeSet(long time) {
        // Dialog callbacks can arrive after the activity is destroyed, and then they are ignored.
        if (isDestroyed()) return;

        // Delete clears every part of the timer and stops any running countdown.
        if (time == SleeperTimerDialogFragment.deleteTime) {
            sleepRemaining = 0;
            sleepTimerActive = false;
            pendingSleepTimer = false;
            if (sleepCountDown != null) {
                sleepCountDown.cancel();
            }
            updateSleepDisplay();
        } else if (time == SleeperTimerDialogFragment.endOfChapterTime) {
            // End of chapter stores the track duration and relies on onPlaybackEnded, so no
            // countdown starts.
            sleepRemaining = exoPresenter.getPlayerWrapper().getDuration();
            sleepTimerActive = true;
            updateSleepDisplay();
        } else {
            // Timed choices add up: 600000 left plus 300000 gives 900000. The countdown starts now
            // only if the controller reports playback.
            sleepRemaining += time;
            if (playerController != null && playerController.isPlaying()) {
                startSleepCountdown(sleepRemaining);
            } else {
                pendingSleepTimer = true;
                updateSleepDisplay();
            }
        }
        onPlayerIdle();
    }

    private void startSleepCountdown(long remaining) {
        if (sleepCountDown != null) sleepCountDown.cancel();
        // Cancels any earlier countdown first, so only one runs at a time. Each one-second tick
        // stores the time left, and onFinish pauses the player.
        sleepCountDown = new CountDownTimer(remaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sleepRemaining = millisUntilFinished;
                updateSleepDisplay();
            }

            @Override
            public void onFinish() {
                sleepRemaining = 0;
                if (playerContentController != null) {
                    playerContentController.setSleepTimer(false, 0);
                }

                if (exoPresenter != null && exoPresenter.getPlayerWrapper() != null) {
                    exoPresenter.getPlayerWrapper().setPlayWhenReady(false);
                }
                sleepTimerActive = false;
                // The countdown pauses the player itself, and then the dialog's timer is cleared.
                sleeperTimerFragment.deleteTimer();
            }
        }.start();
    }

    private void updateSleepDisplay() {
        // Sends the same active flag and remaining time to the content controller and the dialog,
        // if they exist.
        if (playerContentController != null) {
            playerContentController.setSleepTimer(sleepTimerActive, sleepRemaining);
        }
        if (sleeperTimerFragment != null) {
            sleeperTimerFragment.setTime(sleepTimerActive, sleepRemaining);
        }
    }

    @Override
    public void cancelSleepTimer() {
        // The dialog timer is deleted only for an end-of-chapter timer. A running countdown is not
        // cancelled here.
        if (sleepTimerActive) {
            sleeperTimerFragment.deleteTimer();
        }

        // Refreshes the UI as paused through the normal playing-state path.
        onPlayingChanged(false);
    }

    @Override
    public long getPosition() {
        // Both getters return 0 while no player wrapper exists.
        return exoPresenter.getPlayerWrapper() != null ? exoPresenter.getPlayerWrapper().getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return exoPresenter.getPlayerWrapper() != null ? exoPresenter.getPlayerWrapper().getDuration() : 0;
    }

    @OnTouch(value = {R.id.player_view, R.id.media_container})
    public void hideShowMediaController(View view, MotionEvent motionEvent) {
        // Only the first touch of a gesture counts, and only in video mode, where playerView is
        // visible.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (playerView.getVisibility() == View.VISIBLE) {
                new Handler().post(hideControllerTask);
            }
        }
    }

    /**
     * Toggles the media container; in video mode it is hidden again after five seconds.
     */
    private final Runnable hideControllerTask = new Runnable() {
        @Override
        public void run() {
            // In video mode a visible container is hidden and a hidden one is shown. Without a
            // video layout, the container is always set visible.
            mediaContainer.setVisibility((videoView != null && mediaContainer.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
            // The auto-hide is scheduled only in video mode and only if resetPlayer has not nulled
            // uiHandler.
            if (uiHandler != null && videoView != null) {
                mediaContainer.postDelayed(() -> hideControls(), 5000);
            }
        }

        private void hideControls() {
            mediaContainer.setVisibility(View.GONE);
        }
    };
    /**
     * Created when the activity is constructed; only resetPlayer sets it to null.
     */
    private Handler uiHandler = new Handler();

    @Override
    protected void onDestroy() {
        // Progress updates stop and progress is flushed before the base class tears down.
        if (playerController != null) {
            playerController.stopProgressUpdates();
        }
        mediaPresenter.flushProgress();
        super.onDestroy();
    }

    @OnClick(R.id.back_button)
    @Optional
    public void onBackButtonClick(View view) {
        onBackPressed();
    }

    @OnClick(R.id.show_bookmark)
    @Optional
    public void showBookmarkButtonClick(View view) {
        exoOverlayView.setBookmarkAdapter(mediaPresenter.getBookmarkAdapter());
        // A missing audio layout is taken to mean video mode.
        exoOverlayView.setMode(audioView == null ? ExoPlayerMotionView.MODE_VIDEO : ExoPlayerMotionView.MODE_READING);
        exoOverlayView.expand();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (exoPresenter.getPlayerWrapper() != null && !focusIgnored) {
            // Audio-focus gains are positive and losses are negative, so any loss, even a duck,
            // pauses and a gain resumes. Nothing changes while focus is ignored.
            exoPresenter.getPlayerWrapper().setPlayWhenReadyQuietly(focusChange >= 0);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof Integer) {
            // Non-Integer data is ignored, and unlisted key codes fall through to default.
            switch ((int) data) {
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    // All four play, pause and stop keys toggle playback from the current state.
                    // The controls are then hidden after five seconds.
                    exoPresenter.getPlayerWrapper().setPlayWhenReady(!exoPresenter.getPlayerWrapper().isPlaying());
                    new Handler().postDelayed(hideControllerTask, 5000);
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT: {
                    if (mediaPresenter != null) mediaPresenter.playNext();
                    break;
                }
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
                    if (mediaPresenter != null) mediaPresenter.playPrevious();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void setFocusIgnored(boolean ignored) {
        this.focusIgnored = ignored;
    }

    @Override
    public void initPlayerView() {
        // Needs a player wrapper, since it is used without a null check. The preparer retries
        // after an error.
        playerView.setPlayer(exoPresenter.getPlayerWrapper().getExoPlayer());
        playerView.setPlaybackPreparer(() -> preparePlayback());
        playerView.setErrorMessageProvider(e -> createErrorMessage(e));
        playerView.requestFocus();
    }

    private static void preparePlayback() {
        exoPresenter.getPlayerWrapper().getExoPlayer().retry();
    }

    private static Pair<Integer, String> createErrorMessage(ExoPlaybackException e) {
        timber.log.Timber.e(e);
        // The player is stopped and the error is logged and reported. The returned pair has code 0
        // and an empty message.
        if (exoPresenter != null && exoPresenter.getExoPlayer() != null) {
            exoPresenter.getExoPlayer().stop();
        }
        CrashReporter.recordException(AppUtils.wrapThrowable(e, ExoPlayerActivity.class, "ExoPlayerError", e.getMessage(), 0));

        return new Pair<>(0, "");
    }

    @Override
    public void setBookmarks(List<Integer> bookmarks) {
        if (playerController != null) {
            // Posting makes the bookmark update run on the UI thread, and nothing happens when the
            // controller isn't bound.
            playerController.post(() -> setPlayerBookmarks(bookmarks));
        }
    }

    private void setPlayerBookmarks(List list) {
        playerController.setBookmark(list);
    }

    @Override
    public void onBookmarkSaved(String title) {
        // Resumes through the controller unless focus handling is suppressed. The bookmark is saved
        // either way.
        if (!focusIgnored && playerController != null) {
            playerController.setPlayWhenReady(true);
        }
        this.mediaPresenter.saveBookmark(title);
    }
}
