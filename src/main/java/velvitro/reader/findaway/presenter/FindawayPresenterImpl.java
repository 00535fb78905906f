/*
 * Playback starts with playBook, which opens a session through FindawayManager unless the
 * requested record is already loaded. It then calls startPlayback, which builds a play request
 * from the stored part, chapter and offset. Engine events arrive in onPlaybackEvent, which keeps
 * the latest progress event as the source of position and duration and saves progress on a timer,
 * on pause and through saveProgress. Bookmark markers are rebuilt from the local bookmark table
 * for the current chapter whenever the chapter or duration changes. Call release when the screen
 * closes so the event subscription ends.
 */
package velvitro.reader.findaway.presenter;

import io.audioengine.mobile.AudioEngine;
import io.audioengine.mobile.AudioEngineException;
import io.audioengine.mobile.PlayRequest;
import io.audioengine.mobile.PlaybackEngine;
import io.audioengine.mobile.PlaybackEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.findaway.model.FindawayCallbacks;
import velvitro.reader.findaway.model.FindawayManager;
import velvitro.reader.findaway.model.network.response.ChapterContent;
import velvitro.reader.findaway.model.network.response.FindawayResources;
import velvitro.reader.findaway.view.FindawayView;
import velvitro.reader.media.playback.MediaPlaybackManager;
import velvitro.reader.media.presenter.PlayerContract;
import velvitro.reader.media.presenter.adapter.ExoBookmarkAdapter;
import velvitro.reader.media.presenter.adapter.ExoChapterAdapter;
import velvitro.reader.media.view.widgets.ExoPlayerMotionView;
import velvitro.reader.media.view.widgets.PlayerContentController;
import velvitro.reader.media.view.widgets.PlayerControl;
import velvitro.reader.nubePlayer.model.BookmarkCallbacks;
import velvitro.reader.nubePlayer.model.storage.Bookmark;
import velvitro.reader.nubePlayer.model.network.media.MediaBookmark;

import rx.Subscription;

/**
 * Drives audiobook playback through the engine and keeps chapter, bookmark and progress state in
 * step with the view. Progress is saved both locally and through mediaManager.
 */
public class FindawayPresenterImpl implements
        FindawayPresenter,
        PlayerContract,
        ExoPlayerMotionView.ExpandListener,
        PlayerContentController.ControlsListener,
        PlayerControl,
        BookmarkCallbacks.ListCallback {

    /**
     * Minimum gap between timed saves, in milliseconds (two minutes); saves on pause and through
     * saveProgress happen regardless of it.
     */
    private static final long SAVE_INTERVAL = 120000;

    /**
     * Local progress store, which also supplies a record's content and its starting part, chapter
     * and offset.
     */
    private final FindawayManager progressStore;
    /**
     * Loads and saves bookmarks and remote progress, keyed by resourceId.
     */
    private MediaPlaybackManager mediaManager;

    private final FindawayView view;

    private PlaybackEngine playbackEngine;
    /**
     * Subscription to the engine's event stream; it is replaced only when startPlayback sees a
     * different engine instance.
     */
    private Subscription eventsSubscription;

    private final List<Float> playbackSpeeds = new ArrayList<>();

    /**
     * Latest progress-update event; getCurrentPosition and getDuration read from it and return 0
     * while it is null.
     */
    private PlaybackEvent lastEvent;
    private ExoChapterAdapter chapterAdapter;
    private ExoBookmarkAdapter bookmarkAdapter;

    /**
     * Key for bookmarks and remote progress, set in startPlayback.
     */
    private String resourceId;
    private FindawayResources resources;

    /**
     * Time of the last timed save, in milliseconds; starting at 0 makes the first progress update
     * save at once.
     */
    private long lastSavedTime = 0L;
    private float speed = 1.0f;
    /**
     * Bookmark cue time, in seconds, to seek to once the chapter switch finishes buffering; -1
     * means none. A cue of 0 needs no seek, since playChapter already starts at offset 0.
     */
    private long pendingSeek = -1;
    /**
     * Chapter number used to match bookmarks and to save progress; start events update it, and
     * playNext and playPrevious also step it by hand.
     */
    private int currentChapter;
    /**
     * Zero-based index of the stored current chapter, used to select a row when the chapter
     * adapter is built.
     */
    private int chapterIndex;
    /**
     * Duration last seen; a change triggers a bookmark refresh, because marker percentages depend
     * on it.
     */
    private long lastDuration = 0;
    /**
     * Set on each start event so that the next progress update calls the view's reset handler
     * instead of its event handler.
     */
    private boolean resumePending;


    public FindawayPresenterImpl(FindawayView view) {
        progressStore = new FindawayManager();
        mediaManager = new MediaPlaybackManager();
        this.view = view;
        playbackSpeeds.add(1.0f);
        playbackSpeeds.add(1.5f);
        playbackSpeeds.add(2.0f);
        playbackSpeeds.add(0.5f);
    }

    /**
     * Pauses and then stops the shared engine if it was initialized; engine exceptions are
     * swallowed, so callers need not handle them.
     */
    private static void stopPlayback() {
        try{
            if(AudioEngine.initialized()){
                AudioEngine.getInstance().getPlaybackEngine().pause();
                AudioEngine.getInstance().getPlaybackEngine().stop();
            }
        }
        catch (AudioEngineException e){
            //suppress
        }
    }

    /**
     * Does nothing when the engine is not yet initialized, so it can be called at any point.
     */
    public static void stopPlaybackIfInitialized() {
        if (AudioEngine.initialized()) {
            stopPlayback();
        }
    }

    /**
     * If the record is already loaded, an idle engine restarts from stored progress and a paused
     * or playing engine is resumed; if no engine was obtained yet, nothing happens. Otherwise a
     * session is opened first, and startPlayback runs only when it succeeds.
     */
    public void playBook(final String recordId) {
        if (resources != null && recordId.equalsIgnoreCase(resources.getAudiobook().id)) {
            if (playbackEngine != null) {
                if (!playbackEngine.isPaused() && !playbackEngine.isPlaying()) {
                    startPlayback(progressStore.getContent(recordId));
                }
                else {
                    playbackEngine.resume();
                }
            }
        }
        else {
            progressStore.requestSession(progressStore.getContent(recordId), new FindawayCallbacks.SessionCallback() {
                @Override
                public void onSuccess() {
                    startPlayback(progressStore.getContent(recordId));
                }

                @Override
                public void onError(String message) {
                    view.showMessage(message);
                }
            });
        }
    }

    /**
     * Records the resources, derives resourceId, starts the bookmark load and then sends a play
     * request at the stored position. Engine errors are logged and shown to the user.
     */
    private void startPlayback(FindawayResources resources){
        this.resources = resources;
        // Example: a player URL of .../get/abc/key gives abc; a URL without that pattern falls
        // back to the checkout id.
        resourceId = this.resources.checkout.extractKey().isEmpty() ? this.resources.checkout.checkoutId : this.resources.checkout.extractKey();


        // The results come back through onBookmarksLoaded, because this presenter is passed as the
        // callback.
        mediaManager.loadBookmarks(resourceId, this);
        try {
            PlaybackEngine engine = AudioEngine.getInstance().getPlaybackEngine();
            // A subscription is added only when the engine instance differs from the one held, so
            // repeated plays on the same engine do not subscribe twice.
            if (engine != playbackEngine) {
                playbackEngine = engine;
                eventsSubscription = playbackEngine.events().subscribe(this::onPlaybackEvent);
            }

            int startPart = progressStore.getStartPart(resources);
            int startChapter = progressStore.getStartChapter(resources);
            int startTime = progressStore.getCurrentOffset(resources);
            // The stored chapter is treated as one-based, so a stored chapter 3 gives index 2.
            chapterIndex = progressStore.getCurrentChapter(resources) - 1;
            currentChapter = startChapter;

            PlayRequest request = new PlayRequest(this.resources.checkout.licenseId, resources.checkout.contentId, startPart, startChapter, startTime, 1, false);
            playbackEngine.play(request);

            // Clearing the adapter makes getChapterAdapter rebuild it with the new book's chapters
            // and index.
            chapterAdapter = null;

            view.refreshController();
            view.showOverlay();
            view.setCoverThumbnail(this.resources.getAudiobook().coverUrl);
            view.setTitle(this.resources.getAudiobook().title);
            // The chapter title shows the chapter number as text until a start event updates it.
            view.setChapterTitle(String.valueOf(startChapter));
        } catch (AudioEngineException e) {
            timber.log.Timber.e(e);
            view.showMessage(e.getMessage());
        }
    }

    /**
     * Ends the engine event subscription, so a closed screen's presenter handles no more events.
     */
    public void release() {
        if (eventsSubscription != null) {
            eventsSubscription.unsubscribe();
        }
    }

    public void pausePlayback() {
        if (playbackEngine != null) {
            playbackEngine.pause();
        }
    }

    /**
     * Compares the engine's current part and chapter with the first array entry. It returns false
     * when resources or the engine is missing, and playPrevious still requires a non-null engine.
     */
    private boolean isOnFirstChapter() {
        if (resources == null || playbackEngine == null) {
            return false;
        }

        ChapterContent chapter = resources.getAudiobook().chapters[0];
        return playbackEngine.getChapter().getPart() == chapter.partNumber &&
                playbackEngine.getChapter().getChapter() == chapter.chapterNumber;
    }

    private boolean isOnLastChapter() {
        if (resources == null || playbackEngine == null) {
            return false;
        }

        // Uses the last array entry, found from the chapter count.
        ChapterContent chapter = resources.getAudiobook().chapters[(int) resources.getAudiobook().getChapterCount() - 1];
        return playbackEngine.getChapter().getPart() == chapter.partNumber &&
                playbackEngine.getChapter().getChapter() == chapter.chapterNumber;
    }

    /**
     * Dispatches on the event code. Only progress updates replace lastEvent, so the pause branch
     * uses the most recent progress event rather than the pause event itself.
     */
    public void onPlaybackEvent(PlaybackEvent event) {

        if (event.getCode().equals(PlaybackEvent.PLAYBACK_STOPPED)) {
            timber.log.Timber.i("onNext playEvent: PLAYBACK_STOPPED");
            view.setPlayingState(false);
        }
        else if (event.getCode().equals(PlaybackEvent.PLAYBACK_PROGRESS_UPDATE)) {
            lastEvent = event;

            if(resumePending) {
                resumePending = false;

                view.onPlaybackReset();
            }
            else {
                view.onPlaybackEvent(lastEvent);
            }

            // Example: with lastSavedTime at 0, the first update saves; the next save happens only
            // once more than 120000 ms have passed since then.
            boolean save = System.currentTimeMillis() > (lastSavedTime + SAVE_INTERVAL);
            if(save) {
                lastSavedTime = System.currentTimeMillis();
            }
            // Called on every update; the save flag is true at most once per interval.
            progressStore.onPlaybackEvent(lastEvent, save, false);


            // A zero duration is skipped, since refreshBookmarks divides by it.
            if (getDuration() != 0 && lastDuration != getDuration()) {
                lastDuration = getDuration();

                refreshBookmarks();
            }
        }
        else if (event.getCode().equals(PlaybackEvent.PLAYBACK_PAUSED)) {
            timber.log.Timber.i("onNext playEvent: PLAYBACK_PAUSED");

            // The view gets the last progress event, not the pause event, and progress is saved
            // without waiting for the interval.
            view.onPlaybackEventReceived(lastEvent);
            view.setPlayingState(false);
            view.onSleepTimerPaused(true);
            progressStore.onPlaybackEvent(lastEvent, true, false);
        }
        else if (event.getCode().equals(PlaybackEvent.PLAYBACK_STARTED)) {
            timber.log.Timber.i("onNext playEvent: PLAYBACK_STARTED");
            view.onSleepTimerPaused(false);
            view.onPlayingChanged(true);

            resumePending = true;

            // A start event can arrive without chapter info; in that case currentChapter and the
            // markers keep their previous values.
            if(event.getChapter() != null) {
                view.setChapterTitle(String.valueOf(event.getChapter().getChapter()));

                currentChapter = event.getChapter().getChapter();

                refreshBookmarks();
            }
        }
        else if (event.getCode().equals(PlaybackEvent.SEEK_COMPLETE)) {
            timber.log.Timber.i("onNext playEvent: SEEK_COMPLETE");

            if(event.getChapter() != null) {
                view.setChapterTitle(String.valueOf(event.getChapter().getChapter()));
            }
        }
        else if (event.getCode().equals(PlaybackEvent.PLAYBACK_PREPARING)) {
            timber.log.Timber.i("onNext playEvent: PLAYBACK_PREPARING");
            view.onPlayingChanged(false);
        }
        else if (event.getCode().equals(PlaybackEvent.PLAYBACK_ENDED)) {
            timber.log.Timber.i("onNext playEvent: PLAYBACK_ENDED");
        }
        else if (event.getCode().equals(PlaybackEvent.PLAYBACK_BUFFERING_ENDED)) {
            // A pending bookmark seek runs once buffering ends after the chapter switch, and is
            // then cleared so later buffering does not repeat it.
            if (pendingSeek > 0) {
                seekToSeconds(pendingSeek);

                // reset pending seek
                pendingSeek = -1;

                refreshBookmarks();
            }
        }
    }

    /**
     * Built lazily from the loaded resources and cached until startPlayback clears it; resources
     * must already be set.
     */
    public ExoChapterAdapter getChapterAdapter() {
        if (chapterAdapter == null) {
            chapterAdapter = new ExoChapterAdapter(Arrays.asList(resources.getAudiobook().chapters), chapterIndex);
            chapterAdapter.setOnItemClickListener(this::playChapter);
        }
        return chapterAdapter;
    }

    public ExoBookmarkAdapter getBookmarkAdapter() {
        if (bookmarkAdapter == null) {
            // Built once, using the resourceId current at first use; later reloads pass the
            // current id explicitly.
            bookmarkAdapter = new ExoBookmarkAdapter(this, resourceId, null);
            bookmarkAdapter.setOnItemClickListener(this::playBookmarkedChapter);
        }
        return bookmarkAdapter;
    }

    private void playBookmarkedChapter(Bookmark bookmark) {
        // Bookmark chapters are one-based positions in the chapter array, so chapter 1 maps to
        // index 0.
        ChapterContent content = Arrays.asList(resources.getAudiobook().chapters).get((int) bookmark.getChapter() - 1);
        playChapter(content);

        // Set after the play request; the seek itself waits for the buffering-ended event.
        pendingSeek = bookmark.getCueTime();
    }

    /**
     * Starts the chosen chapter at offset 0 and at the current speed. It sets currentChapter
     * before any start event confirms it, so refreshBookmarks filters by the new chapter at once.
     */
    private void playChapter(ChapterContent chapter) {
        timber.log.Timber.tag(chapter.toString());

        currentChapter = chapter.chapterNumber;
        PlayRequest request = new PlayRequest(resources.checkout.licenseId, resources.checkout.contentId, chapter.partNumber, chapter.chapterNumber, 0, speed, false);
        playbackEngine.play(request);

        view.hideOverlay();

        refreshBookmarks();
    }

    public void saveProgress() {
        // Saves locally with the save flag forced on, then sends the position and the fraction
        // played to mediaManager.
        progressStore.onPlaybackEvent(lastEvent, true, true);
        // If the first chapter is numbered 0, the chapter is sent plus one, so chapter 0 goes out
        // as 1. The fraction is position over duration, for example 30000 of 120000 ms gives 0.25,
        // and it is 0 while the duration is unknown.
        mediaManager.saveProgress(
                resourceId,
                String.valueOf(isFirstChapterZero()? currentChapter + 1 : currentChapter),
                (int) getCurrentPosition(),
                getDuration() > 0 ? (double) getCurrentPosition() / getDuration() : 0);

    }

    private boolean isFirstChapterZero() {
        // Requires a non-empty chapter array when resources and audiobook are present.
        return resources != null && resources.getAudiobook()!= null && resources.getAudiobook().chapters[0].getChapterNumber() == 0;
    }

    @Override
    public void onBookmarksLoaded(List<MediaBookmark> list) {
        // The adapter reloads bookmarks by resourceId rather than from the given list, and then
        // the markers are rebuilt.
        getBookmarkAdapter().reloadBookmarks(resourceId);
        refreshBookmarks();
    }

    @Override
    public void updateProgress(int maxProgress, long progress) {
    }

    @Override
    public void seekToSeconds(long position) {
        // Takes seconds and multiplies by 1000 before calling the engine, so 90 becomes 90000.
        playbackEngine.seekTo(position*1000);
    }

    @Override
    public void onProgressTick(long value) {
        view.onPlayerIdle();
    }

    @Override
    public void playPrevious() {
        if (!isOnFirstChapter() && playbackEngine != null) {
            // Keeps currentChapter in step with the engine's chapter change.
            currentChapter--;

            playbackEngine.previousChapter();
            playbackEngine.resume();

            view.refreshController();
        }
    }

    @Override
    public void playNext() {
        if (!isOnLastChapter() && playbackEngine != null) {
            // Mirrors playPrevious: the chapter is stepped before the engine moves.
            currentChapter++;

            playbackEngine.nextChapter();
            playbackEngine.resume();

            view.refreshController();
        }
    }

    @Override
    public void onExpandChanged(boolean isExpanded) {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onSubtitlesClicked() {

    }

    @Override
    public void onContentClicked() {
        view.refreshChapters();
    }

    @Override
    public void onSleepTimerClicked() {
        view.showSleepTimer();
    }

    @Override
    public void onSpeedChanged(float speed) {
        // Stored so that later chapter switches in playChapter keep the chosen speed.
        this.speed = speed;
        playbackEngine.setSpeed(speed);
    }

    @Override
    public void onBookmarkClicked() {
        view.showBookmarkDialog();
    }

    @Override
    public void onVolumeClicked() {

    }

    @Override
    public void onInformationClicked() {

    }

    @Override
    public long getCurrentPosition() {
        return lastEvent != null ? lastEvent.getPosition() : 0;
    }

    @Override
    public void deleteBookmark(Bookmark bookmark) {
        // On the local path, the bookmark is kept in the table, marked for pending deletion, and
        // removed from the list. When the remote delete reports back, the row is deleted outright.
        mediaManager.deleteBookmark(bookmark, new BookmarkCallbacks.SaveCallback() {
            @Override
            public void onLocalSaved(String error, Bookmark localBookmark) {
                if(localBookmark != null) {
                    localBookmark.setPendingDel(true);
                    App.getDatabase().getBookmarkDao().insert(localBookmark);

                    bookmarkAdapter.removeBookmark(localBookmark);
                }
            }

            @Override
            public void onRemoteSaved(MediaBookmark bookmark) {
                App.getDatabase().getBookmarkDao().delete(new Bookmark(bookmark));

                bookmarkAdapter.removeBookmark(new Bookmark(bookmark));
            }
        });

    }

    @Override
    public long getDuration() {
        return lastEvent != null ? lastEvent.getDuration() : 0;
    }

    /**
     * Milliseconds left in the current chapter, from the last position event; 0 before the first
     * one.
     */
    public long getRemainingTime() {
        return getDuration() - getCurrentPosition();
    }

    @Override
    public void seekTo(long position) {
        playbackEngine.seekTo(position);
    }

    /**
     * Acts as a toggle: it resumes when paused and pauses when playing, and leaves an engine that
     * is neither as it is.
     */
    @Override
    public void setPlayWhenReady(boolean property) {
        if (playbackEngine != null) {
            if (playbackEngine.isPaused()) {
                playbackEngine.resume();
            }
            else if (playbackEngine != null && playbackEngine.isPlaying()) {
                playbackEngine.pause();
            }
        }
    }

    /**
     * Builds marker positions for bookmarks in the current chapter as cue seconds times 1000 over
     * the duration in ms, as a percent. Example: a cue of 30 s in a 120000 ms chapter gives
     * 100*30*1000/120000 = 25. Before any duration is known the list is empty.
     */
    public void refreshBookmarks() {
        List<Integer> percentages = new ArrayList<>();
        for (Bookmark bookmark : App.getDatabase().getBookmarkDao().getByMediaId(resourceId)) {
            if ((int) bookmark.getChapter() == currentChapter &&
                    getDuration() > 0) {
                percentages.add((int) (100 * bookmark.getCueTime() * 1000 / getDuration()));
            }
        }
        view.setBookmarks(percentages);
    }

    /**
     * The position is sent in whole seconds, so 95400 ms becomes 95.
     */
    public void saveBookmark(String title) {
        mediaManager.saveBookmark(
                getCurrentPosition() / 1000,
                currentChapter,
                resourceId,
                title,
                new BookmarkCallbacks.SaveCallback() {

                    @Override
                    public void onLocalSaved(String error, Bookmark localBookmark) {
                        // The local copy is inserted flagged as a pending add and the list
                        // reloads; the remote reply inserts the server copy and also rebuilds the
                        // markers.
                        localBookmark.setPendingAdd(true);
                        App.getDatabase().getBookmarkDao().insert(localBookmark);

                        getBookmarkAdapter().reloadBookmarks(resourceId);

                    }

                    @Override
                    public void onRemoteSaved(MediaBookmark remoteBookmark) {

                        App.getDatabase().getBookmarkDao().insert(new Bookmark(remoteBookmark));

                        getBookmarkAdapter().reloadBookmarks(resourceId);
                        refreshBookmarks();
                    }
                });
    }

    public boolean isBuffering() {
        return playbackEngine != null && playbackEngine.isBuffering();
    }

    @Override
    public boolean isPlaying() {
        return true;
    }

    @Override
    public int getBufferedPercentage() {
        return 0;
    }
}
