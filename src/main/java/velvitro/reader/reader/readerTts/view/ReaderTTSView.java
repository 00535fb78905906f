package velvitro.reader.reader.readerTts.view;

import java.util.Locale;

import velvitro.reader.reader.readium.model.ReadiumElement;

/**
 * Calls from TtsPlayer into the read-aloud panel. ReaderTTSItemView implements it. The player calls
 * it from the TextToSpeech callbacks, which do not run on the main thread.
 */
public interface ReaderTTSView {

    /**
     * The element that is read next.
     */
    void highlightElement(ReadiumElement element);

    /**
     * The visible elements have all been read, so the next page's elements are needed.
     */
    void requestNextPage();

    void onUtteranceError(int elementIndex, int errorCode);

    /**
     * start and end are offsets into text, the part of the element being spoken.
     */
    void highlightRange(String text, int start, int end);

    void showLanguageUnavailable();

    void showLocale(Locale locale);

    void clearHighlights();

    /**
     * Playback could not start, for example because the language has no voice data.
     */
    void stopPlayback();

    void showText(String text);

    /**
     * Speech starts from the element at this index.
     */
    void onSpeechStarted(int elementIndex);

    /**
     * There is nothing to read yet, so the elements of the current page are needed.
     */
    void requestPageElements();

    void highlightStopped(int elementIndex);

    /**
     * Speech stopped at the start of the visible elements, so the previous page is needed.
     */
    void requestPreviousPage();

    void openLanguageSelection();
}
