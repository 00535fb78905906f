/*
 * Row of player controls that forwards clicks to a ControlsListener, cycles playback speed locally
 * and shows a sleep-timer label. Icon and text tint come from a styled attribute, with a fallback
 * colour that depends on the mode. setMode therefore needs the attributes loaded by the
 * AttributeSet constructor. Speed cycling keeps its own index into a fixed table, and the label,
 * the listener and the accessibility announcement all read from that index.
 */
package velvitro.reader.media.view.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PlayerContentController extends ConstraintLayout {
    @BindView(R.id.content)
    AppCompatImageButton content;
    @BindView(R.id.subtitles)
    AppCompatImageButton subtitles;
    @BindView(R.id.sleep_timer)
    AppCompatImageButton sleepTimer;
    @BindView(R.id.volume)
    AppCompatImageButton volume;
    @BindView(R.id.bookmark)
    AppCompatImageButton bookmark;
    @BindView(R.id.information)
    AppCompatImageButton information;
    @BindView(R.id.rate_speed)
    AppCompatTextView rateSpeed;
    @BindView(R.id.sleep_timer_label)
    AppCompatTextView sleepTimerLabel;
    @BindString(R.string.STRING_PLAYER_CONTROLLER_PLAYBACK_SPEED)
    String strPlaybackSpeed;
    @BindString(R.string.PLAYER_SLEEP_TIMER_CHAPTERS_END)
    String endToChapterLabel;
    private ControlsListener listener;
    private TypedArray attributes;
    private int mode = 0;
    /**
     * The index starts at 0 and advances before use, so clicks give 1.5, 2.0, 0.5, then back to
     * 1.0.
     */
    private float[] speedRange = { 1.0f, 1.5f, 2.0f, 0.5f };
    private int speedRangeIndex = 0;
    /**
     * Shows only minutes and seconds, so a duration of an hour or more wraps: 3,700,000 ms shows
     * as 01:40.
     */
    private SimpleDateFormat sleepTimerFormat = new SimpleDateFormat("mm:ss");

    public interface ControlsListener {
        void onContentClicked();

        void onSubtitlesClicked();

        void onSleepTimerClicked();

        void onSpeedChanged(float speed);

        void onVolumeClicked();

        void onBookmarkClicked();

        void onInformationClicked();
    }

    public PlayerContentController(Context context) {
        super(context);
        init(context);
    }

    public PlayerContentController(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Only this constructor loads the styled attributes that setMode reads.
        initAttributes(context, attributeSet);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_player_content_controller, this, true);
        ButterKnife.bind(this);
        // The remaining time is a duration, so it must not be shifted by the device's time zone
        sleepTimerFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public void setMode(int mode) {
        this.mode = mode;
        // The contentTint attribute wins when present; otherwise video mode uses color_video_80
        // and every other mode uses color_06.
        applyTint(attributes.getColor(R.styleable.PlayerContentController_contentTint, ContextCompat.getColor(getContext(), mode == ExoPlayerMotionView.MODE_VIDEO ? R.color.color_video_80 : R.color.color_06)));
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        init(context);
        attributes = context.obtainStyledAttributes(attributeSet, R.styleable.PlayerContentController);
    }

    private void applyTint(int color) {
        rateSpeed.setTextColor(color);
        sleepTimerLabel.setTextColor(color);

        ImageViewCompat.setImageTintList(content, ColorStateList.valueOf(color));
        ImageViewCompat.setImageTintList(subtitles, ColorStateList.valueOf(color));
        ImageViewCompat.setImageTintList(sleepTimer, ColorStateList.valueOf(color));
        ImageViewCompat.setImageTintList(volume, ColorStateList.valueOf(color));
        ImageViewCompat.setImageTintList(bookmark, ColorStateList.valueOf(color));
        ImageViewCompat.setImageTintList(information, ColorStateList.valueOf(color));
    }

    public void setListener(ControlsListener controlsListener) {
        this.listener = controlsListener;
    }

    public void setSleepTimer(boolean isChapterStop, long remainingMillis) {
        // Posting to the label's queue runs the update on the UI thread, so timer callbacks from
        // other threads can call this.
        sleepTimerLabel.post(() -> updateSleepTimerLabel(isChapterStop, remainingMillis));
    }

    private void updateSleepTimerLabel(boolean stopAtChapterEnds, long timePending) {
        // The label is hidden only when there is neither a chapter stop nor remaining time:
        // (false, 0) hides it, while (false, 90500) shows 01:30.
        sleepTimerLabel.setVisibility(stopAtChapterEnds || timePending > 0 ? VISIBLE : GONE);
        // Whenever the chapter stop is on, the chapter-end text replaces the countdown, whatever
        // the remaining time.
        sleepTimerLabel.setText(stopAtChapterEnds ? endToChapterLabel : sleepTimerFormat.format(new Date(timePending)));
    }

    @OnClick({R.id.content, R.id.subtitles, R.id.sleep_timer, R.id.rate_speed, R.id.volume, R.id.bookmark, R.id.information})
    public void onViewClicked(View view) {
        // With no listener every click is ignored, including the speed button, so speed cycling
        // also needs a listener.
        if (listener != null) {
            switch (view.getId()) {
                case R.id.bookmark:
                    listener.onBookmarkClicked();
                    return;
                case R.id.content:
                    listener.onContentClicked();
                    return;
                case R.id.information:
                    listener.onInformationClicked();
                    return;
                case R.id.rate_speed:
                    cycleSpeed();
                    return;
                case R.id.sleep_timer:
                    listener.onSleepTimerClicked();
                    return;
                case R.id.subtitles:
                    listener.onSubtitlesClicked();
                    return;
                case R.id.volume:
                    listener.onVolumeClicked();
                    return;
                default:
                    return;
            }
        }
    }

    private void cycleSpeed() {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        // Index 3 (0.5x), for example, becomes (3 + 1) % 4 = 0, which is 1.0x again.
        speedRangeIndex = (speedRangeIndex + 1) % speedRange.length;
        rateSpeed.setText(numberFormat.format(speedRange[speedRangeIndex]).concat("x"));
        // The announcement waits 250 ms and reads the index only when it runs, so quick repeated
        // taps announce just the latest speed.
        rateSpeed.postDelayed(() -> announceSpeed(numberFormat), 250);
        listener.onSpeedChanged(speedRange[speedRangeIndex]);
    }

    private void announceSpeed(NumberFormat numberFormat) {
        rateSpeed.announceForAccessibility(strPlaybackSpeed.concat(" ").concat(numberFormat.format(speedRange[speedRangeIndex])));
    }
}
