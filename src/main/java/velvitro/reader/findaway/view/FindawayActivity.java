/*
 * Runs the audiobook player screen. It binds its widgets, and after creation it builds a
 * FindawayPresenterImpl, which receives this activity as its view, and a FindawayNavigator that
 * serves as the player controller. User clicks, media key events and dialog results are forwarded
 * to the presenter, while the view methods update the title, chapter, cover, bookmarks, play state
 * and loading indicator. It also runs a sleep timer in two modes: a CountDownTimer that pauses
 * playback when it finishes, or an end-of-chapter mode that is checked when the player goes idle.
 * The fields timerMillis, sleepTimerActive, timerPending and countDownTimer are shared by these
 * paths.
 */
package velvitro.reader.findaway.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestBuilder;

import es.velvitro.nswales.R;

import io.audioengine.mobile.PlaybackEvent;

import java.util.List;
import java.util.Observable;

import velvitro.reader.base.view.BasePlayerActivity;
import velvitro.reader.findaway.presenter.FindawayPresenterImpl;
import velvitro.reader.findaway.view.intent.FindawayIntent;
import velvitro.reader.media.view.MediaPlayerView;
import velvitro.reader.media.view.controller.PlayerController2;
import velvitro.reader.media.view.widgets.BookmarkDialogFragment;
import velvitro.reader.media.view.widgets.ExoPlayerMotionView;
import velvitro.reader.media.view.widgets.PlayerContentController;
import velvitro.reader.media.view.widgets.PlayerController;
import velvitro.reader.media.view.widgets.SleeperTimerDialogFragment;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.ThumbnailImageView;

public class FindawayActivity extends BasePlayerActivity<FindawayNavigator> implements FindawayView,
        MediaPlayerView, BookmarkDialogFragment.SaveListener,
        SleeperTimerDialogFragment.OnTimeSetListener {

    @BindView(R.id.player_content_controller)
    PlayerContentController playerContentController;

    @BindView(R.id.player_controller)
    PlayerController playerController;

    @BindView(R.id.exo_overlay_view)
    ExoPlayerMotionView exoOverlayView;

    @BindView(R.id.loading_view)
    NotTouchableLoadingView loadingView;

    @BindView(R.id.media_controller)
    ConstraintLayout mediaController;

    @BindView(R.id.info_thumbnail)
    ThumbnailImageView infoThumbnail;

    @BindView(R.id.title_name)
    TextView titleName;

    @BindView(R.id.chapter_name)
    TextView chapterName;

    @BindView(R.id.horizontal_guideline)
    Guideline horizontalGuideline;

    @BindString(R.string.STRING_CHAPTER_READ_FORMAT)
    String chapterFormat;

    private BookmarkDialogFragment bookmarkDialog;
    private FindawayPresenterImpl presenter;
    private SleeperTimerDialogFragment sleeperDialog;

    /**
     * Set when a timed duration is picked while nothing is playing, so that
     * onSleepTimerPaused(false) can start the countdown later.
     */
    private boolean timerPending = false;
    /**
     * Milliseconds of the sleep timer. Each timed pick adds to it, each tick overwrites it, and
     * deleting the timer or a finished countdown resets it to 0.
     */
    private long timerMillis;
    /**
     * True only in end-of-chapter mode. It is cleared when the chapter-start check pauses
     * playback, when the countdown finishes, or when the timer is deleted.
     */
    private boolean sleepTimerActive;
    private CountDownTimer countDownTimer;
    private FindawayNavigator navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exo_findaway_player_activity);
        // Binding must follow setContentView so the ids exist in the inflated layout.
        ButterKnife.bind(this);
        onNetworkRestored();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The presenter and navigator are only created here. Until then they are null, so key
        // events and bookmark saves are ignored and getPlayerController returns null.
        presenter = new FindawayPresenterImpl(this);

        // The same presenter acts as both the controller's player and its presenter.
        playerController.setPlayer(presenter);
        playerController.setPresenter(presenter);

        playerContentController.setListener(presenter);

        exoOverlayView.setMode(ExoPlayerMotionView.MODE_READING);
        sleeperDialog = SleeperTimerDialogFragment.newInstance(ExoPlayerMotionView.MODE_READING);
        sleeperDialog.setOnTimeSetListener(this);

        bookmarkDialog = BookmarkDialogFragment.newInstance(ExoPlayerMotionView.MODE_READING);
        bookmarkDialog.setListener(this);

        navigator = new FindawayNavigator(this, presenter);
    }

    @Override
    protected PlayerController2 getPlayerController() {
        return navigator;
    }

    @Override
    protected void onPlayerServiceConnected() {
        // Reads the content id from the current intent, which handleIntent replaces when a new
        // intent arrives.
        sendErrorCommand(getIntent().getStringExtra(FindawayIntent.CONTENT_ID_EXTRA));
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Only stores the intent; nothing is played here.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        presenter.saveProgress();
        super.onPause();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops a pending onFinish from pausing a presenter that is released just
        // below.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The presenter is null if the activity is destroyed before onPostCreate runs.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    @OnClick(R.id.back_button)
    public void onBackButtonClick() {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Both the back button and system back finish with RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @OnClick(R.id.show_bookmark)
    public void showBookmarkButtonClick(View view) {
        exoOverlayView.setBookmarkAdapter(presenter.getBookmarkAdapter());
        exoOverlayView.expand();
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        super.onPlayingChanged(isPlaying);

        if (playerController != null) {
            // runOnUiThread lets this callback arrive from any thread.
            runOnUiThread(() ->
                            setPlayerPlaying(isPlaying)
            );
        }

        // Playing always hides the loading view. Not playing shows it only if it is currently gone
        // and the presenter reports buffering, so a plain pause leaves it hidden.
        if (isPlaying) {
            loadingView.post(() -> {
                hideLoading();
            });
        } else if (loadingView.getVisibility() == View.GONE &&
                presenter.isBuffering()) {
            loadingView.post(() -> {
                showLoading();
            });
        }
    }

    private void setPlayerPlaying(boolean playing) {
        playerController.setPlaying(playing);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshController() {
        if(playerController != null) {
            playerController.showPauseIcon();
        }
    }

    @Override
    public void refreshChapters() {
        exoOverlayView.setChapterAdapter(presenter.getChapterAdapter());
        exoOverlayView.expand();
    }

    @Override
    public void showBookmarkDialog() {
        presenter.pausePlayback();
        // Playback is paused first, and the dialog is shown only if it is not already visible,
        // which avoids showing the same fragment twice.
        if (bookmarkDialog != null && !bookmarkDialog.isVisible()) {
            bookmarkDialog.show(getSupportFragmentManager());
        }
    }

    @Override
    public void setCoverThumbnail(String coverUrl) {
        RequestBuilder glideRequest = GlideHelper
                .getInstance().getRequestManager().load(coverUrl).fitCenter();
        glideRequest.into(infoThumbnail);
    }

    private void setTitleText(String title) {
        titleName.setText(title);
    }

    @Override
    public void setTitle(String title) {
        // The null check covers calls made after unbind. The text is set through post so the view
        // is updated on its own thread.
        if(titleName != null) {
            titleName.post(() -> setTitleText(title));
        }
    }

    @Override
    public void setChapterTitle(String chapter) {
        if(chapterName != null) {
            chapterName.post(() -> setChapterText(chapter));
        }
        // Reporting a new chapter counts as playing, which hides the loading view and sets the
        // controller to playing.
        onPlayingChanged(true);
    }

    private void setChapterText(String chapter) {
        // The chapter string is parsed into an int for the format placeholder, so "3" is formatted
        // with the number 3.
        chapterName.setText(String.format(chapterFormat, AppUtils.parseIntSafe(chapter)));
    }


    @Override
    public void showSleepTimer() {
        sleeperDialog.show(getSupportFragmentManager());
    }

    @Override
    public void onPlayerIdle() {
        // Only end-of-chapter mode checks the position when the player goes idle; a timed
        // countdown is left to run.
        if (sleepTimerActive) {
            new Handler().post(stopAtChapterEndCheck);
        }
    }

    // Pauses playback once the position is back at the start of a chapter
    private Runnable stopAtChapterEndCheck = new Runnable() {
        @Override
        public void run() {
            // A position of 1000 or less pauses playback and ends end-of-chapter mode. A larger
            // value changes nothing, and the check is not retried until onPlayerIdle runs again.
            if (presenter.getCurrentPosition() <= 1000) {
                presenter.pausePlayback();
                sleepTimerActive = false;
                sleeperDialog.deleteTimer();
            }
        }
    };

    @Override
    public void cancelSleepTimer() {
        // Without end-of-chapter mode this advances to the next chapter. With it, the timer is
        // deleted through the dialog instead, and nothing advances.
        if(!sleepTimerActive) {
            presenter.playNext();
        } else{
            sleeperDialog.deleteTimer();
        }
    }

    @Override
    public long getPosition() {
        // Returns 0 until the presenter is created in onPostCreate.
        return presenter != null ? (int) presenter.getCurrentPosition() : 0;
    }

    @Override
    public void setAccessibilityImportant(boolean isImportant) {
        // NO_HIDE_DESCENDANTS hides the whole window tree from accessibility services, not just
        // the decor view.
        getWindow().getDecorView().setImportantForAccessibility(isImportant ?
                View.IMPORTANT_FOR_ACCESSIBILITY_YES :
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    @Override
    public void onResumePlayback() {
        loadingView.post(() -> {
            hideLoadingView();
        });
    }

    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPlaybackEnded() {
        // Same branching as cancelSleepTimer: the book continues to the next chapter unless
        // end-of-chapter mode is on.
        if(!sleepTimerActive) {
            presenter.playNext();
        } else{
            sleeperDialog.deleteTimer();
        }
    }


    @Override
    public void setBookmarks(List<Integer> bookmark) {
        if (playerController != null) {
            playerController.setBookmark(bookmark);
        }
    }

    @Override
    public void setPlaybackSpeed(float speed) {

    }

    @Override
    public void seekTo(long pos) {

    }

    @Override
    public void seekBy(long offset) {

    }

    @Override
    public void setPendingSeek(long contentMark) {

    }

    @Override
    public long getDuration() {
        return 0;
    }


    @Override
    public void playFrom(String chapter, long time) {

    }

    @Override
    public void setFocusIgnored(boolean ignoredFocus) {

    }

    @Override
    public void onTimeSet(long timeSet) {
        // The picked value is matched against the dialog's two sentinel values first; any other
        // value is treated as a duration to add.
        if (timeSet == SleeperTimerDialogFragment.deleteTime) {
            timerMillis = 0;
            sleepTimerActive = false;

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            updateTimerViews();
        } else if (timeSet == SleeperTimerDialogFragment.endOfChapterTime) {
            // End-of-chapter mode starts no countdown. The remaining time is only displayed, and
            // the pause comes from the chapter-start check.
            timerMillis = presenter.getRemainingTime();
            sleepTimerActive = true;

            updateTimerViews();
        } else {
            // Picks add up. Choosing 900000 twice gives 1800000, and during a countdown the sum
            // starts from the last tick's remaining time, because startSleepCountdown replaces the
            // running timer.
            timerMillis += timeSet;
            if (playerController.isPlaying()) {
                startSleepCountdown(timerMillis);
            } else {
                // While paused the duration is only stored, and the countdown starts when
                // onSleepTimerPaused(false) arrives.
                timerPending = true;
                updateTimerViews();
            }
        }

        // This runs the chapter-start check at once when end-of-chapter mode has just been turned
        // on.
        onPlayerIdle();
    }

    private void startSleepCountdown(long millis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // The tick is 1000 ms. onTick writes the remaining time back to timerMillis, so a later
        // resume restarts from roughly where the countdown stopped.
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerMillis = millisUntilFinished;
                updateTimerViews();
            }

            @Override
            public void onFinish() {
                // countDownTimer is nulled here, so a later resume does not restart a finished
                // countdown unless timerPending is set.
                countDownTimer = null;
                timerMillis = 0;
                playerContentController.setSleepTimer(false, 0);
                presenter.pausePlayback();
                sleepTimerActive = false;
                sleeperDialog.deleteTimer();
            }
        };

        countDownTimer.start();
    }

    private void updateTimerViews() {
        // The controller and the dialog both receive the same mode flag and remaining time.
        playerContentController.setSleepTimer(sleepTimerActive, timerMillis);

        if (sleeperDialog != null) {
            sleeperDialog.setTime(sleepTimerActive, timerMillis);
        }
    }

    @Override
    public void showMessage(String message) {
        showErrorMessage(message);
    }

    @Override
    public void setPlayingState(boolean isPlaying) {
        // onPlayingChanged already posts the controller update, so the controller is set to the
        // same state twice.
        onPlayingChanged(isPlaying);
        runOnUiThread(() ->
                setPlayerPlayingOnUi(isPlaying)
        );
    }

    @Override
    public void onPlaybackReset() {

    }

    private void setPlayerPlayingOnUi(boolean playing) {
        playerController.setPlaying(playing);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only Integer payloads are treated as key codes, and other arguments are ignored.
        // Presenter checks cover events that arrive before onPostCreate.
        if (arg instanceof Integer) {
            Integer type = (Integer) arg;

            switch (type) {
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                // setPlayWhenReady toggles: PLAY_PAUSE pauses while playing, otherwise it resumes.
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                    if (presenter != null) {
                        presenter.setPlayWhenReady(true);
                    }
                    break;
                }
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP: {
                    if (presenter != null) {
                        presenter.pausePlayback();
                    }
                    break;
                }

                case KeyEvent.KEYCODE_MEDIA_NEXT: {
                    if (presenter != null) {
                        presenter.playNext();
                    }
                    break;
                }
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
                    if (presenter != null) {
                        presenter.playPrevious();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void initPlayerView() {

    }

    @Override
    public void onPlayerTypeChanged(int playerType) {

    }

    @Override
    public void onSleepTimerPaused(boolean isPaused) {
        // Pausing cancels the countdown but keeps the object and timerMillis. For example, with
        // 300000 left, resuming starts a new 300000 countdown. A resume starts one only if a
        // countdown exists or a pick is pending.
        if (isPaused && countDownTimer != null) {
            countDownTimer.cancel();
        } else if (!isPaused && (countDownTimer != null || timerPending)) {
            timerPending = false;
            startSleepCountdown(timerMillis);
        }
    }

    @Override
    public void onPlaybackEvent(PlaybackEvent event) {

    }


    @Override
    public void hideOverlay() {
        exoOverlayView.collapse();
    }

    @Override
    public void showOverlay() {
        // This only wires the presenter as the overlay listener; the overlay is expanded
        // elsewhere.
        exoOverlayView.setListener(presenter);
    }

    @Override
    public void onBookmarkSaved(String title) {
        // Saves are ignored until the presenter exists.
        if (presenter != null) {
            presenter.saveBookmark(title);
        }
    }

    @Override
    public void onPlaybackEventReceived(PlaybackEvent event) {

    }

}
