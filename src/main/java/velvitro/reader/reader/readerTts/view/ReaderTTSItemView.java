package velvitro.reader.reader.readerTts.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import es.velvitro.nswales.R;

import java.util.Locale;

import timber.log.Timber;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.readerTts.player.TtsPlayer;
import velvitro.reader.reader.readerTts.view.popup.LanguageWindow;
import velvitro.reader.reader.readerTts.view.widget.ReaderTTSNavigation;
import velvitro.reader.reader.readium.model.ReadiumElement;
import velvitro.reader.utils.AppUtils;

/**
 * Read-aloud panel of the reader: the sentence being spoken, with the words in progress marked,
 * above the ReaderTTSNavigation controls. It owns the TtsPlayer and asks the reader, through the
 * container callback, for the elements of the current, next or previous page. The panel starts
 * hidden.
 */
public class ReaderTTSItemView extends LinearLayout implements ReaderTTSView, ReaderTTSNavigation.NavigationListener {

    private final TextView textView;
    private final ReaderTTSNavigation navigation;
    private final TtsPlayer player;
    private ContainerReaderView.ContainerCallback container;

    public ReaderTTSItemView(Context context) {
        this(context, null);
    }

    public ReaderTTSItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_color_default));
        textView.setTextSize(16);
        int padding = AppUtils.dpToPx(16);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        navigation = new ReaderTTSNavigation(context);
        navigation.setNavigationEvents(this);
        addView(navigation, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        player = new TtsPlayer(this);
        setVisibility(GONE);
    }

    /**
     * The reader that supplies the elements to read: notifyReaderElements asks for those of the current
     * page, nextPageForTts turns to the next page and previousPageForTts to the previous one.
     */
    public void setContainerTTSPlayerView(ContainerReaderView.ContainerCallback container) {
        this.container = container;
    }

    public TtsPlayer getPlayer() {
        return player;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Speech stops when the panel closes.
     */
    public void hide() {
        stopSpeech();
        setVisibility(GONE);
    }

    /**
     * Stops speech, for example when the reader comes back from the background.
     */
    public void stopSpeech() {
        player.stop();
        navigation.showPaused();
    }

    // NavigationListener

    @Override
    public void onRateChanged(double rate) {
        player.setSpeechRate(rate);
    }

    @Override
    public void onSkipPrevious() {
        player.previous();
    }

    @Override
    public void onTogglePlay() {
        player.togglePlayPause();
    }

    @Override
    public void onSkipNext() {
        player.next();
    }

    @Override
    public void onLanguageClick() {
        player.openLanguages();
    }

    // ReaderTTSView

    @Override
    public void highlightElement(ReadiumElement element) {
        showText(element.getText());
    }

    @Override
    public void requestNextPage() {
        post(container::nextPageForTts);
    }

    @Override
    public void onUtteranceError(int elementIndex, int errorCode) {
        Timber.e("TextToSpeech error %d on element %d", errorCode, elementIndex);
        navigation.showPaused();
    }

    @Override
    public void highlightRange(String text, int start, int end) {
        textView.post(() -> applyRange(text, start, end));
    }

    private void applyRange(String text, int start, int end) {
        SpannableString spoken = new SpannableString(text);
        // Offsets past the text, which the engine may report at its end, are left unmarked.
        if (start >= 0 && end <= text.length() && start < end) {
            spoken.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_12)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spoken);
    }

    @Override
    public void showLanguageUnavailable() {
        navigation.setTTSLocale(null);
    }

    @Override
    public void showLocale(Locale locale) {
        navigation.setTTSLocale(locale);
    }

    @Override
    public void clearHighlights() {
        textView.post(() -> textView.setText(textView.getText().toString()));
    }

    @Override
    public void stopPlayback() {
        navigation.showPaused();
    }

    @Override
    public void showText(String text) {
        textView.post(() -> textView.setText(text));
    }

    @Override
    public void onSpeechStarted(int elementIndex) {
        navigation.showPlaying();
    }

    @Override
    public void requestPageElements() {
        post(container::notifyReaderElements);
    }

    @Override
    public void highlightStopped(int elementIndex) {
        clearHighlights();
        navigation.showPaused();
    }

    @Override
    public void requestPreviousPage() {
        navigation.showPaused();
        post(container::previousPageForTts);
    }

    @Override
    public void openLanguageSelection() {
        // Without a voice language found yet there is nothing to choose from.
        if (player.getLanguageAdapter() != null) {
            post(() -> new LanguageWindow(getContext(), player).show(navigation));
        }
    }
}
