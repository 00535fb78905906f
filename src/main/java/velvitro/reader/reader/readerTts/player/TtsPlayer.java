/*
 * Drives Android text-to-speech over a list of page elements supplied by a ReaderTTSView and
 * reports progress back to it. Speech is queued in speakFromCurrent: the current element is spoken
 * from its saved character position with QUEUE_FLUSH, and each later element is appended with
 * QUEUE_ADD. Each utterance id is the element's list index. The progress listener parses those ids
 * back into elements to move highlights and record the resume offset, and at the end of a visible
 * block during an update pass it asks the view for the next page. updateElements then replaces or
 * merges the list and restarts speech when pendingLoad was set, while language selection fills the
 * locale list that LanguageAdapter shows and onLanguageSelected applies.
 */
package velvitro.reader.reader.readerTts.player;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.ListAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;
import velvitro.reader.base.view.App;
import velvitro.reader.reader.readerTts.player.adapter.LanguageAdapter;
import velvitro.reader.reader.readerTts.view.ReaderTTSView;
import velvitro.reader.reader.readerTts.view.popup.LanguageWindow;
import velvitro.reader.reader.readium.model.ReadiumElement;

public class TtsPlayer implements LanguageWindow.LanguageSelectionListener {


    /**
     * Built by selectLanguage over the same locales list and null before that, so the
     * LanguageWindow listener methods need selectLanguage to have run first.
     */
    private LanguageAdapter languageAdapter;
    /**
     * Locales the engine reports as LANG_COUNTRY_AVAILABLE for the last selected language; each
     * new selection assigns a fresh list instead of clearing this one.
     */
    private ArrayList<Locale> locales;
    private Locale currentLocale;
    private TextToSpeech engine;
    private boolean initialized = false;
    private boolean speaking;
    private boolean languageSelecting;
    private ReaderTTSView view;
    /**
     * Set when speech must resume once new elements arrive; restartIfPending consumes it and
     * always clears it.
     */
    private boolean pendingLoad;
    /**
     * While speaking, updateElements keeps this list and its order, because every queued utterance
     * id is an index into it.
     */
    private List<ReadiumElement> elements;
    /**
     * True from updateElements until the end of a block turns the page, either in onDone or in
     * next.
     */
    private boolean updating;

    private ReadiumElement currentElement;
    /**
     * Start, within the current element's full text, of the last spoken range; it is -1 until the
     * first utterance starts.
     */
    private int lastRangeStart = -1;
    /**
     * Id and start offset of the one utterance spoken from a saved position; offsetOf returns the
     * offset for that id and 0 for any other.
     */
    private String offsetUtteranceId;
    private int utteranceOffset;

    public TtsPlayer(ReaderTTSView view) {
        elements = new ArrayList<>();
        locales = new ArrayList<>();
        this.view = view;
        initialize();
    }

    private void initialize() {
        // The engine initializes asynchronously; onInit only records whether it succeeded.
        engine = new TextToSpeech(App.getAppContext(),
            new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        Timber.tag(this.getClass().getName()).d("TextToSpeech was initialized successfully.");
                        initialized = true;

                    } else {
                        Timber.tag(this.getClass().getName()).e("Initilization of TextToSpeech Failed!");
                    }
                }
            });

        // Each callback parses the utterance id back into an index into elements.
        engine.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                speaking = true;
                // Example: id "3" makes elements.get(3) current, and lastRangeStart becomes its
                // saved offset if it was the flushed utterance, else 0.
                currentElement = elements.get(Integer.valueOf(utteranceId));
                lastRangeStart = offsetOf(utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                Timber.tag(this.getClass().getName()).i("TextToSpeech: %s", utteranceId);
                int wordTtsIndex = Integer.valueOf(utteranceId);
                int currentNextTtsIndex = wordTtsIndex + 1;
                // Highlights the following element ahead of time as the engine moves on to the
                // next queued utterance; nothing is highlighted after the last one.
                if (currentNextTtsIndex < elements.size()) {
                    view.highlightElement(elements.get(currentNextTtsIndex));
                }
                // Finishing an utterance turns the page only at the end of a visible block while
                // an update is pending.
                if (updating && isLastInBlock(elements.get(wordTtsIndex))) {
                    updating = false;
                    // Example: with 5 elements and id 4 finishing, pendingLoad becomes true, so
                    // the next updateElements restarts speech.
                    pendingLoad = wordTtsIndex == elements.size() - 1;
                    // nothing readable follows this block: more content has to be loaded
                    if (elements.size() <= currentNextTtsIndex ||
                        (elements.get(currentNextTtsIndex) != null &&
                            elements.get(currentNextTtsIndex).getText().isEmpty() &&
                            !elements.get(currentNextTtsIndex).isVisible()))
                    {
                        pendingLoad = true;
                    }
                    view.requestNextPage();
                }
            }

            @Override
            public void onError(String utteranceId) {
                Timber.tag(this.getClass().getName()).e("TextToSpeech: %s", utteranceId);
            }

            @Override
            public void onError(String utteranceId, int errorCode) {
                super.onError(utteranceId, errorCode);
                Timber.tag(this.getClass().getName()).i("onError: %s", utteranceId);
                // Only a failure of the element currently tracked as current reaches the view;
                // failures of other queued utterances are only logged.
                if (elements.indexOf(getCurrentElement()) == Integer.parseInt(utteranceId)) {
                    view.onUtteranceError(Integer.parseInt(utteranceId), errorCode);
                }
            }

            @Override
            public void onStop(String utteranceId, boolean interrupted) {
                super.onStop(utteranceId, interrupted);
                Timber.tag(this.getClass().getName()).i("onStop: %s", utteranceId);
            }

            @Override
            public void onAudioAvailable(String utteranceId, byte[] audio) {
                super.onAudioAvailable(utteranceId, audio);
                Timber.tag(this.getClass().getName()).i("onAudioAvailable: %s", utteranceId);
            }

            @Override
            public void onRangeStart(String utteranceId, int start, int end, int frame) {

                super.onRangeStart(utteranceId, start, end, frame);
                Timber.tag(this.getClass().getName()).i("onRangeStart: %s", utteranceId);
                ReadiumElement currentReadiumElement = elements.get(Integer.parseInt(utteranceId));
                // The current element is spoken from its saved position, so start and end are
                // offsets into that substring; later queued elements are spoken in full.
                int offset = offsetOf(utteranceId);
                // Example: resuming at offset 10 with range 3 to 7 highlights characters 3 to 7 of
                // the substring and stores 13.
                view.highlightRange(currentReadiumElement.getText().substring(offset), start, end);
                // stopSpeaking stores this, relative to the full text, as the element's resume position.
                lastRangeStart = offset + start;
            }

            @Override
            public void onBeginSynthesis(String utteranceId, int sampleRateInHz, int audioFormat, int channelCount) {
                super.onBeginSynthesis(utteranceId, sampleRateInHz, audioFormat, channelCount);
                Timber.tag(this.getClass().getName()).i("onBeginSynthesis: %s", utteranceId);

            }
        });

    }

    /**
     * Does nothing when a listed locale already has this language code. Otherwise it splits the
     * argument at "-" into a language name and a country. It collects the platform locales whose
     * display language equals the name and that the engine supports with their country. From these
     * it picks the device default if listed, else a country match, else the first one. With no
     * match it retries with the device default's display language.
     */
    public void selectLanguage(final String language) {
        if (isLanguageUnavailable(language)) {
            locales = new ArrayList<>();
            String country = "";
            // Example: "English-GB" gives languageName "English" and country "GB", while a plain
            // "English" leaves country empty.
            if (language.contains("-")) {
                country = language.split("-")[1];
            }
            String languageName = "";
            if (language.contains("-")) {
                languageName = language.split("-")[0];
            } else {
                languageName = language;
            }

            for (Locale availableLocale : Locale.getAvailableLocales()) {
                if (availableLocale.getDisplayLanguage().equalsIgnoreCase(languageName)) {
                    try {
                        // An IllegalArgumentException from this check is logged and that locale is
                        // skipped.
                        if (engine.isLanguageAvailable(availableLocale) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                            locales.add(availableLocale);
                        }
                    } catch (IllegalArgumentException illegal) {
                        Timber.e(illegal);
                    }
                }
            }

            if (!locales.isEmpty()) {
                if (locales.contains(Locale.getDefault())) {
                    applyLocale(Locale.getDefault());
                } else {
                    if (country.isEmpty()) {
                        applyLocale(locales.get(0));
                    } else {
                        // If several locales match the country, each is applied in turn and the
                        // last one stays current.
                        for (Locale locale : locales) {
                            if (locale.getCountry().equalsIgnoreCase(country)) {
                                applyLocale(locale);
                            }
                        }
                        // Without a locale from this list, the first one found is used.
                        if (!locales.contains(currentLocale)) {
                            applyLocale(locales.get(0));
                        }
                    }
                }
            } else {
                // Recursion stops after one level: when called with the default's own display
                // language, an empty result reaches the unavailable message.
                if (!Locale.getDefault().getDisplayLanguage().equalsIgnoreCase(language)) {
                    selectLanguage(Locale.getDefault().getDisplayLanguage());
                } else {
                    view.showLanguageUnavailable();
                }
            }
            // The adapter shares this locales list, so its positions index the same locales.
            languageAdapter = new LanguageAdapter(App.getAppContext(), locales);
        }
    }

    private boolean isLanguageUnavailable(String language) {
        for (Locale locale : locales) {
            if (locale.getLanguage().equalsIgnoreCase(language)) {
                return false;
            }
        }
        return true;
    }

    /**
     * It does not restart speech; onLanguageSelected does that through pendingLoad.
     */
    private void applyLocale(Locale newLocale) {
        currentLocale = newLocale;
        engine.setLanguage(currentLocale);
        view.showLocale(currentLocale);
    }

    /**
     * When the engine is idle, the list is replaced and the first element becomes current. While
     * speaking, visibility and percentage are copied onto existing elements whose text matches a
     * new element's text, ignoring case. When several new elements match, the last one wins.
     */
    public void updateElements(List<ReadiumElement> elements) {

        Timber.tag(this.getClass().getName()).i("update Elements");
        updating = true;
        if (!engine.isSpeaking()) {
            view.clearHighlights();
            this.elements.clear();
            this.elements.addAll(elements);
            ReadiumElement firstReadiumElement = this.elements.isEmpty() ? new ReadiumElement() : this.elements.get(0);
            setCurrentElement(firstReadiumElement);
        } else {
            // With an empty list, indexOf gives -1 and size()-1 is -1. So isLastInBlock is true
            // and next() goes to requestNextPage instead of indexing.
            // Queued speech is stopped first and restarts with the next updateElements call.
            if (elements.size() == 0) {
                engine.stop();
                pendingLoad = true;
                this.elements.clear();
                next();
                return;
            } else {
                for (ReadiumElement currentElement : this.elements) {
                    for (ReadiumElement newElement : elements) {
                        if (currentElement.getText().equalsIgnoreCase(newElement.getText())) {
                            currentElement.setVisible(newElement.isVisible());
                            currentElement.setPercentage(newElement.getPercentage());
                        }
                    }
                }
            }
        }

        // If a finished block left pendingLoad set, speech restarts here from the current element.
        restartIfPending();
    }

    private void restartIfPending() {
        if (pendingLoad) {
            speakFromCurrent();
        }
        pendingLoad = false;
    }

    /**
     * Plays only when a locale is chosen and the engine has data for it; otherwise the view stops
     * playback and a toast is shown.
     */
    private void playIfLanguageAvailable() {
        if (currentLocale != null && engine.isLanguageAvailable(currentLocale) != TextToSpeech.LANG_MISSING_DATA && engine.isLanguageAvailable(currentLocale) != TextToSpeech.LANG_NOT_SUPPORTED) {
            speakFromCurrent();
        } else {
            view.stopPlayback();
            Toast.makeText(App.getAppContext(), "TTS Language Not Soported", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With no elements it asks the view for some and marks pendingLoad, so the next updateElements
     * starts speech from here.
     */
    private synchronized void speakFromCurrent() {
        if (elements.isEmpty()) {
			requestLoad();
		} else {
            view.showText(getCurrentElement().getText());
            view.onSpeechStarted(elements.indexOf(getCurrentElement()));
            boolean startSpeaking = false;

            // the current element is spoken from its saved position, all following ones are queued after it
            for (ReadiumElement element : elements) {
                HashMap<String, String> map = new HashMap<>();
                // The id is the element's list index, which the progress callbacks parse back.
                map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(elements.indexOf(element)));
                if (startSpeaking) {
                    engine.speak(element.getText(), TextToSpeech.QUEUE_ADD, map);
                } else {
                    if (getCurrentElement() == element) {
                        // A negative saved position counts as 0. Example: position 12 speaks the
                        // text from character 12, and offsetOf adds 12 to this id's range starts.
                        utteranceOffset = Math.max(element.getPosition(), 0);
                        offsetUtteranceId = map.get(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID);
                        lastRangeStart = utteranceOffset;
                        // QUEUE_FLUSH drops whatever was queued, so each call replaces the queue
                        // instead of adding to it.
                        engine.speak(element.getText().substring(utteranceOffset), TextToSpeech.QUEUE_FLUSH, map);
                        startSpeaking = true;
                    }
                }
            }
        }

    }

    private void requestLoad() {
        pendingLoad = true;
        view.requestPageElements();
    }

    private int offsetOf(String utteranceId) {
        return utteranceId.equals(offsetUtteranceId) ? utteranceOffset : 0;
    }

    /**
     * Picks the first element lazily, or a blank element when the list is empty, so the result is
     * never null.
     */
    private ReadiumElement getCurrentElement() {
        if (currentElement == null) {
            currentElement = elements.isEmpty() ? new ReadiumElement() : elements.get(0);
        }
        return currentElement;
    }

    /**
     * While speaking, changing the current element re-queues speech from it; when idle, only its
     * text is shown.
     */
    private void setCurrentElement(ReadiumElement element) {
        currentElement = element;
        if (engine.isSpeaking()) {
            speakFromCurrent();
        } else {
            view.showText(currentElement.getText());
        }
    }

    /**
     * Only a successful stop saves lastRangeStart as the element's position, so the next play
     * resumes at the last spoken range.
     */
    private synchronized void stopSpeaking() {
        if (engine.isSpeaking()) {
            int result = engine.stop();
            if (result == TextToSpeech.SUCCESS) {
                speaking = false;
                getCurrentElement().setPosition(lastRangeStart);
                view.highlightStopped(elements.indexOf(getCurrentElement()));
            }
        }
    }

    /**
     * At the start of a block, speech stops and the view turns back a page; otherwise the current
     * element moves one back, and speech restarts there if it is running.
     */
    public void previous() {
        if (isFirstInBlock(getCurrentElement())) {
            stopSpeaking();
            view.requestPreviousPage();
        } else {
            if (elements.indexOf(getCurrentElement()) > 0)
                setCurrentElement(elements.get(elements.indexOf(currentElement) - 1));
        }

    }

    public void next() {
        // During an update pass, the last element of a block asks the view for the next page instead of
        // advancing.
        if (updating && isLastInBlock(getCurrentElement())) {
            updating = false;
            view.showText("");
            view.requestNextPage();
        } else if (!elements.isEmpty()) {
            // Example: at index 2 of 5 the current element moves to 3; at the last index shift is
            // 0, so the same element is set again.
            int shift = elements.indexOf(currentElement) < elements.size()-1 ? +1 : 0;
            setCurrentElement(elements.get(elements.indexOf(currentElement) + shift));
        }

    }

    /**
     * The new rate takes effect by re-queuing speech from the current element's saved position.
     */
    public void setSpeechRate(double speed) {
        engine.setSpeechRate((float) speed);
        if (engine.isSpeaking())
            speakFromCurrent();
    }

    public void togglePlayPause() {
        if (!engine.isSpeaking()) {
            playIfLanguageAvailable();
        } else {
            stopSpeaking();
        }
    }

    public void stop() {
        stopSpeaking();
    }

    public void reload() {
        view.requestPageElements();
    }

    public void openLanguages() {
        view.openLanguageSelection();
    }

    @Override
    public ListAdapter getLanguageAdapter() {
        return languageAdapter;
    }

    /**
     * Speech that is running when a language is selected restarts in the new locale; when idle,
     * only the locale changes.
     */
    @Override
    public void onLanguageSelected(int position) {
        languageSelecting = false;
        languageAdapter.setSelectedPosition(position);
        pendingLoad = engine.isSpeaking();
        applyLocale((Locale) languageAdapter.getItem(position));
        restartIfPending();
    }

    @Override
    public int getSelectedLanguageIndex() {
        // Reading the index marks the language window as selecting; onLanguageSelected clears the
        // flag.
        languageSelecting = true;
        return languageAdapter.getSelectedPosition();
    }

    public void setLanguageSelecting(boolean languageSelecting) {
        this.languageSelecting = languageSelecting;
    }

    public boolean isLanguageSelecting() {
        return languageSelecting;
    }

    /**
     * An element starts a block when it is invisible or follows an invisible element. Index 0
     * always starts a block, and an element not in the list never does. Example: with visibilities
     * T,F,T,T, index 2 starts a block but index 3 does not.
     */
    private boolean isFirstInBlock(ReadiumElement currentElement) {
        int index = elements.indexOf(currentElement);
        if (index > 0) {
            if (!elements.get(index).isVisible() ||
                (elements.get(index).isVisible() && !elements.get(index - 1).isVisible()))
            {
                return true;
            }
            return false;
        }
        return index == 0;
    }

    /**
     * The mirror of isFirstInBlock: an element ends a block when it or its successor is invisible,
     * and the last index always does. Example: with visibilities T,T,F, both index 1 and index 2
     * end a block.
     */
    private boolean isLastInBlock(ReadiumElement currentElement) {
        int index = elements.indexOf(currentElement);
        if (index >= 0 && index < elements.size() - 1) {
            if (!elements.get(index).isVisible() ||
                (elements.get(index).isVisible() && !elements.get(index + 1).isVisible()))
            {
                return true;
            }
            return false;
        }
        return index == elements.size() - 1;
    }

    /**
     * initialize runs only from the constructor, so a player that has been shut down cannot speak
     * again.
     */
    public void shutdown() {
        if (engine != null) {
            engine.stop();
            engine.shutdown();
        }
    }

}
