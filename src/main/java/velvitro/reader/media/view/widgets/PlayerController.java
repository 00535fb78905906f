/*
 * Shows playback controls for a PlayerControl: play/pause, 30-second rewind and forward,
 * previous/next, and a seek bar with bookmark dots and time labels. A styled attribute picks the
 * audio or video layout and the tint color before the views are bound. While playing, setPlaying
 * runs two loops. One loop runs each second, refreshes the bar and labels, and reports
 * onProgressTick. The other, progressUpdater, reports the position to the presenter every ten
 * seconds. Seek-bar drags and clicks go to the player or presenter, so setPlayer and setPresenter
 * must be called before playback starts.
 */
package velvitro.reader.media.view.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import velvitro.reader.media.presenter.PlayerContract;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.DateHelper;
import velvitro.reader.utils.widgets.DottedSeekBar;
import velvitro.reader.utils.widgets.PlayPauseDrawable;

public class PlayerController extends ConstraintLayout {

    /**
     * Created in setControlColor and set as playPause's image; the play/pause animations and
     * showPauseIcon morph it.
     */
    PlayPauseDrawable playPauseDrawable;

    @BindView(R.id.exo_next)
    AppCompatImageView next;
    @BindView(R.id.exo_rew)
    AppCompatImageView backReplay;
    @BindView(R.id.exo_ffwd)
    AppCompatImageView forwardReplay;
    @BindView(R.id.exo_prev)
    AppCompatImageView previous;
    @BindView(R.id.player_progress)
    DottedSeekBar playerProgress;
    @BindView(R.id.exo_position_player)
    TextView exoPosition;
    @BindView(R.id.exo_duration_player)
    TextView exoDuration;
    @BindView(R.id.exo_play)
    AppCompatImageView playPause;

    @BindString(R.string.STRING_MEDIA_TIME_PLAYED)
    String strTimePlayed;
    @BindString(R.string.STRING_MEDIA_TIME_LEFT)
    String strTimeLeft;

    /**
     * Both player and presenter must be set before setPlaying(true), because the timed runnables
     * call them without null checks.
     */
    private PlayerControl player;
    private PlayerContract presenter;
    private boolean playing = false;
    /**
     * A new Handler replaces this one on each start and each ten-second reschedule, so
     * removeCallbacks works on the handler that holds the pending post.
     */
    private Handler handler = new Handler();
    private final Handler viewHandler = new Handler();
    // Reports the playback position to the presenter every ten seconds while playing
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The position goes out as whole seconds, truncated, so 65900 ms becomes 65; the
            // duration stays in milliseconds.
            presenter.updateProgress((int) (player.getCurrentPosition() / 1000), player.getDuration());
            if (playing) {
                handler = new Handler();
                handler.postDelayed(this, 10000);
            }
        }
    };
    private int controlColor;
    private int controllerType = 0;

    /**
     * Without attributes, controlColor stays 0 and controllerType stays 0, so the audio layout is
     * inflated with a tint of color 0.
     */
    public PlayerController(Context context) {
        super(context);
        initView(context);
    }

    public PlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The control color defaults to color_video_80. The controller type is a digit string,
        // and any value other than 0 selects the video layout.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PlayerController);
        controlColor = attributes.getColor(
                R.styleable.PlayerController_controlColor,
                context.getResources().getColor(R.color.color_video_80));
        controllerType = AppUtils.parseDigitsToInt(attributes.getString(R.styleable.PlayerController_controllerType));
        attributes.recycle();
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot returns this controller itself, so ButterKnife fills the
        // controller's fields from its own children.
        final View view = LayoutInflater.from(context).inflate(controllerType == 0 ? R.layout.layout_player_audio_controller : R.layout.layout_player_video_controller, this, true);
        ButterKnife.bind(view);
        // Must follow binding, since it tints the bound buttons and replaces playPause's image.
        setControlColor(controlColor);
        playerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (presenter != null)
                    presenter.seekToSeconds(((seekBar.getProgress()) * (player.getDuration()) / 100) / 1000);
            }
        });
    }

    private void showBookmarks(List bookmarks) {
        playerProgress.setDots(bookmarks);
    }

    public void setBookmark(List<Integer> bookmarks) {
        // Posted to the seek bar, so the dots are set from its message queue after any work
        // already pending there.
        playerProgress.post(() -> showBookmarks(bookmarks));

    }

    public void showPauseIcon() {
        playPauseDrawable.transformToPause(true);
    }

    public void setPlaying(boolean isPlaying) {
        // A repeated state returns at once, so neither the animation nor a second pair of loops
        // starts.
        if (playing == isPlaying) {
            return;
        } else {
            playing = isPlaying;
            if (playing) {
                playPause.post(this::animatePlay);
            } else {
                playPause.post(this::animatePause);
            }

            if (playing) {
                // Refreshes the progress views every second while playing
                viewHandler.removeCallbacksAndMessages(null);
                viewHandler.postDelayed(new Runnable() {
                    public void run() {
                        updateProgress();
                        if (playing) {
                            // The loop reschedules before reporting and stops at the first tick
                            // that finds playing false. That last tick still updates the views and
                            // calls onProgressTick.
                            viewHandler.postDelayed(this, 1000);
                        }
                        presenter.onProgressTick(player.getCurrentPosition());
                    }
                }, 1000);
                handler = new Handler();
                // The ten-second report runs once right away, then reschedules itself.
                handler.post(progressUpdater);
            } else {
                // Pausing cancels both loops.
                viewHandler.removeCallbacksAndMessages(null);
                handler.removeCallbacks(progressUpdater);
            }
        }

    }

    private void animatePlay() {
        playPauseDrawable.transformToPause(true);
    }

    private void animatePause() {
        playPauseDrawable.transformToPlay(true);
    }

    private void setControlColor(int color) {
        ImageViewCompat.setImageTintList(playPause, ColorStateList.valueOf(color));

         // The new drawable starts in the play shape without animation and carries the color as a
         // filter.
         playPauseDrawable = new PlayPauseDrawable( playPause);
         playPauseDrawable.transformToPlay(false);
         playPauseDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        playPause.setImageDrawable(playPauseDrawable);

        ImageViewCompat.setImageTintList(backReplay, ColorStateList.valueOf(color));
        ImageViewCompat.setImageTintList(forwardReplay, ColorStateList.valueOf(color));
        ImageViewCompat.setImageTintList(next, ColorStateList.valueOf(color));
        ImageViewCompat.setImageTintList(previous, ColorStateList.valueOf(color));
    }

    public void setPlayer(PlayerControl player) {
        this.player = player;
    }

    public void setPresenter(PlayerContract presenter) {
        this.presenter = presenter;
    }

    @OnClick({R.id.exo_prev, R.id.exo_rew, R.id.exo_play, R.id.exo_ffwd, R.id.exo_next})
    public void onViewClicked(View view) {
        // Without a player every click is ignored, including previous and next.
        if (player != null) {
            switch (view.getId()) {
                case R.id.exo_prev:
                    if (presenter != null) {
                        presenter.playPrevious();
                    }
                    break;
                case R.id.exo_rew:
                    // Rewinds 30 s, clamped at 0: at 12000 ms the target -18000 becomes 0.
                    long positionBack = player.getCurrentPosition() - 30000;
                    if (positionBack <= 0) positionBack = 0;
                    player.seekTo(positionBack);
                    break;
                case R.id.exo_play:
                    // Toggles from the player's play-when-ready flag; the icon changes only when
                    // setPlaying is called later.
                    setPlayWhenReady(!player.isPlaying());
                    break;
                case R.id.exo_ffwd:
                    // Forwards 30 s, clamped at the duration: at 90000 of 100000 ms the target
                    // 120000 becomes 100000.
                    long positionForward = player.getCurrentPosition() + 30000;
                    if (positionForward >= player.getDuration())
                        positionForward = player.getDuration();
                    player.seekTo(positionForward);
                    break;
                case R.id.exo_next:
                    if (presenter != null) {
                        presenter.playNext();
                    }
                    break;
            }
        }
    }

    public void setPlayWhenReady(boolean isPlaying) {
        // Needs a player set; with ExoPlayerControl this also updates the view's focus flag.
        player.setPlayWhenReady(isPlaying);
    }

    private void updateProgress() {
        // Runs from the seek bar's message queue rather than directly inside the tick.
        playerProgress.post(this::updateTimeViews);
    }

    private void updateTimeViews() {
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        long timeLeft = duration - position;

        // A zero or negative duration skips every update, which also avoids dividing by zero.
        if (duration > 0) {
            // For example, 30000 of 120000 ms gives 25.
            playerProgress.setProgress((int) (100L * position / duration));
            // The buffered value is scaled by 100 over the duration, so a buffered 60000 ms on
            // 120000 ms gives 50.
            playerProgress.setSecondaryProgress((int) (player.getBufferedPercentage() * 100L / duration));

            long minutes = TimeUnit.MILLISECONDS.toMinutes(position);
            // Counts the seconds past the whole minute: 125000 ms is 2 minutes and 125 - 120 = 5
            // seconds. The remaining time is split the same way.
            long seconds = TimeUnit.MILLISECONDS.toSeconds(position) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(position));
            long minutesLeft = TimeUnit.MILLISECONDS.toMinutes(timeLeft);
            long secondsLeft = TimeUnit.MILLISECONDS.toSeconds(timeLeft) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLeft));

            // Both strings are format patterns that take minutes, then seconds; the bar's
            // description joins the played and remaining times.
            playerProgress.setContentDescription(
                    String.format(strTimePlayed, minutes, seconds)
                            .concat(" , ")
                            .concat(String.format(strTimeLeft, minutesLeft, secondsLeft)));

            // The labels show the formatted played time and total duration, while their
            // descriptions read the played and remaining time.
            exoPosition.setText(DateHelper.formatHour(player.getCurrentPosition()));
            exoPosition.setContentDescription(String.format(strTimePlayed, minutes, seconds));

            exoDuration.setText(DateHelper.formatHour(player.getDuration()));
            exoDuration.setContentDescription(String.format(strTimeLeft, minutesLeft, secondsLeft));
        }
    }

    public void stopProgressUpdates() {
        // Only the ten-second reporter is cancelled here. The one-second loop ends at its next
        // tick, since playing is now false. A later setPlaying(false) returns early without
        // switching the icon.
        playing = false;
        handler.removeCallbacks(progressUpdater);
    }

    public void resetProgress() {
        // Does the same as stopProgressUpdates.
        playing = false;
        handler.removeCallbacks(progressUpdater);
    }

    public boolean isPlaying() {
        return playing;
    }
}
