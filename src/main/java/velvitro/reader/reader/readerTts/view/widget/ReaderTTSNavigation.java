/*
 * Compound view for text-to-speech controls: it inflates its layout, binds the child views through
 * ButterKnife, and forwards button clicks and speech-rate changes to a single NavigationListener
 * set with setNavigationEvents. The rate label is redrawn on every seek-bar move, but the listener
 * hears about the rate only when the drag ends. Public setters post their work to the target view,
 * so label, locale and play/pause icon updates run on the UI thread. Clicks made before a listener
 * is set are dropped.
 */
package velvitro.reader.reader.readerTts.view.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import java.text.DecimalFormat;
import java.util.Locale;

import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.widgets.PlayPauseDrawable;

public class ReaderTTSNavigation extends ConstraintLayout {

    /**
     * Null until setNavigationEvents is called; every callback checks it first.
     */
    private NavigationListener navigationListener;

    PlayPauseDrawable playDrawable;


    @BindView(R.id.progress_rate_speech) AppCompatSeekBar mRateSpeechSeekBar;
    @BindView(R.id.text_progress_rate_speech) TextView mTextProgress;
    @BindView(R.id.text_language) TextView mTextLocale;

    @BindView(R.id.toggle_play) AppCompatImageButton playPause;

    /**
     * Current rate as a multiplier. Only the seek-bar listener changes it, and it starts at 1
     * because setRateSpeech runs before that listener exists.
     */
    private double rateSpeech = 1;
    /**
     * The digit is optional, so 2.0 renders as "2x" and 1.5 as "1.5x".
     */
    DecimalFormat rateFormat = new DecimalFormat("#.#x");

    public ReaderTTSNavigation(Context context) {
        super(context);
        init(context);
    }

    public ReaderTTSNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReaderTTSNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setNavigationEvents(NavigationListener listener) {
        this.navigationListener = listener;
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated children become children of this layout and the
        // returned view is this layout itself; binding must happen before any bound field below is
        // touched.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tts_reader_navigation, this, true);
        ButterKnife.bind(this, view);

        // Runs before the change listener is registered, so the seek bar moves to 33 without
        // rewriting rateSpeech to 0.995, while the label still shows "1x".
        setRateSpeech(1.d);
        mRateSpeechSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // seek bar 0..100 maps to a speech rate of 0.5x..2.0x
                rateSpeech = progress / 100.d * 1.5 + 0.5;
                // For example, progress 100 gives 2.0 and the label "2x"; the label follows the
                // thumb while the listener waits for onStopTrackingTouch.
                scheduleRateText(rateSpeech);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The rate is reported once per drag, using the value from the last progress
                // change.
                if(navigationListener != null) navigationListener.onRateChanged(rateSpeech);
            }
        });

        // The drawable animates the button between play and pause; it starts as play with no
        // animation.
        playDrawable = new PlayPauseDrawable(playPause);

        playDrawable.transformToPlay(false);
        playDrawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_06), PorterDuff.Mode.SRC_ATOP);
        playPause.setImageDrawable(playDrawable);
    }

    /**
     * One handler serves all four controls and picks the callback by view id; with no listener
     * set, the click is ignored.
     */
    @OnClick({R.id.skip_prev, R.id.skip_next, R.id.toggle_play, R.id.text_language})
    public void onClick(View view) {
        if(navigationListener == null) return;

        int id = view.getId();
        if(id == R.id.skip_prev) {
            navigationListener.onSkipPrevious();
        }
        else if(id == R.id.toggle_play) {
            navigationListener.onTogglePlay();
        }
        else if(id == R.id.skip_next) {
            navigationListener.onSkipNext();
        }
        else if(id == R.id.text_language) {
            navigationListener.onLanguageClick();
        }

    }

    private void setRateSpeech(double rate) {
        // Inverse of the seek-bar mapping: rate 2.0 gives progress 100 and rate 0.5 gives 0, and
        // the cast truncates the values in between.
        mRateSpeechSeekBar.setProgress((int) ((rate - 0.5) * 100 / 1.5));
        scheduleRateText(rate);
    }

    private void scheduleRateText(double rate) {
        // Posting keeps the text change on the view's UI thread, whatever thread calls in.
        mTextProgress.post(() -> setRateText(rate));
    }

    private void setRateText(double rate) {
        mTextProgress.setText(rateFormat.format(rate));
    }

    public void setTTSLocale(Locale locale) {
        mTextLocale.post(() -> setLocaleText(locale));
    }

    private void setLocaleText(Locale loc) {
        // A null locale shows a placeholder instead of a language name.
        if(loc != null)
            mTextLocale.setText(AppUtils.capitalizeFirst(loc.getDisplayLanguage()));
        else
            mTextLocale.setText("-- --");
    }

    private void applyPlaying() {
        playDrawable.transformToPause(true);
    }

    /**
     * Animated switch to the pause icon, posted like the other setters so it may be called off the
     * UI thread.
     */
    public void showPlaying() {
        playPause.post(() -> applyPlaying());
    }

    private void applyPaused() {
        playDrawable.transformToPlay(true);
    }

    public void showPaused() {
        playPause.post(() -> applyPaused());
    }

    /**
     * Receives every user action from this view; onRateChanged gets a multiplier in the 0.5 to 2.0
     * range.
     */
    public interface NavigationListener {
        void onRateChanged(double rate);
        void onSkipPrevious();
        void onTogglePlay();
        void onSkipNext();
        void onLanguageClick();
    }
}
