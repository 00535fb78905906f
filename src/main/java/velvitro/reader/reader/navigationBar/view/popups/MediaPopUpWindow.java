/*
 * Shows media overlay playback controls: a play/pause toggle, previous and next buttons, a volume
 * bar and a speed bar. Volume changes go straight to the music stream of the app's AudioManager.
 * Speed only updates a label while dragging and is passed to the callback once the drag ends.
 * Button taps are routed through the callback, and setPlaying lets the owner animate the toggle
 * icon to match playback.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import java.text.DecimalFormat;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.widgets.PlayPauseDrawable;
import velvitro.reader.utils.widgets.RepositionablePopupWindow;

public class MediaPopUpWindow extends RepositionablePopupWindow {

    @BindView(R.id.toggleplay)
    ImageButton mToogleplay;
    @BindView(R.id.playrateseekbar)
    SeekBar mVolumeSeekBar;
    @BindView(R.id.playspeedseekbar)
    SeekBar mSpeedSeekBar;
    @BindView(R.id.speedratelabel)
    TextView mSpeedLabel;
    private PlayPauseDrawable playDrawable;
    private final BrightnessListener callback;
    /**
     * Speed multiplier shared between the seek bar listener and setSpeed; it starts at normal
     * speed.
     */
    private double speed = 1.0;

    public MediaPopUpWindow(Context context, BrightnessListener callback) {
        super(context);
        this.callback = callback;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_mediaoverlay, null, false);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(10);
        } else {
            // Before API 21 the elevation is set on the content view through ViewCompat instead of
            // on the window.
            ViewCompat.setElevation(contentView, 10);
        }

        playDrawable = new PlayPauseDrawable(mToogleplay);
        // The toggle starts on the play icon, without animation.
        playDrawable.transformToPlay(false);
        playDrawable.setColorFilter(ContextCompat.getColor(App.getAppContext(), R.color.bold_grey), PorterDuff.Mode.SRC_ATOP);
        mToogleplay.setImageDrawable(playDrawable);

        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(false);
        setupControls();
    }

    private void setupControls() {
        mVolumeSeekBar.setMax(App.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // Range and position are set before the listener is attached, so loading the current
        // volume does not write it back to the stream.
        mVolumeSeekBar.setProgress(App.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC));
        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flags of 0 change the volume without showing the system volume panel or playing
                // a sound.
                App.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..100 maps to a playback speed of 0.5x..2.0x
                speed = progress / 100.0 * 1.5 + 0.5;
                // Example: progress 100 gives 1.5 + 0.5 = 2.0, shown as 2x.
                updateSpeedLabel(speed);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the value at release is sent, so a drag produces one rate change rather
                // than one per step.
                callback.setSpeechRate(speed);
            }
        });
        // Puts the bar and label at the initial 1.0 speed.
        this.setSpeed(speed);
    }
    /**
     * The # digits drop a trailing zero, so 1.0 shows as 1x and 1.5 as 1.5x.
     */
    DecimalFormat speedFormat = new DecimalFormat("#.#x");

    private void updateSpeedLabel(double speed) {
        mSpeedLabel.setText(speedFormat.format(speed));
    }

    private void setSpeed(double speed) {
        // Inverse of the listener's mapping, truncated to int: 1.0 gives 0.5 * 100 / 1.5 = 33.3,
        // so progress 33, which maps back to 0.995 and still reads 1x.
        mSpeedSeekBar.setProgress((int) ((speed - 0.5) * 100 / 1.5));
        updateSpeedLabel(speed);
    }


    @OnClick({R.id.toggleplay, R.id.prev, R.id.next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                callback.nextMediaOverlay();
                break;
            case R.id.prev:
                callback.previousMediaOverlay();
                break;
            case R.id.toggleplay:
                callback.toggleMediaOverlay();
                break;
        }
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setPlaying(boolean playing) {
        if (playing) {
            // Passing true animates the change of icon.
            playDrawable.transformToPause(true);
        } else {
            playDrawable.transformToPlay(true);
        }
    }
}
