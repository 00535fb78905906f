/*
 * Runs the audiobook lifecycle for a loan. downloadBook goes through requestLicense and
 * loadLicense to get the resources, then requestSession and initEngine to make sure the
 * AudioEngine singleton holds a working session, and then downloadAudioBook submits the download
 * and connects the event and progress subscribers to the DownloadCallback. Session ids are cached
 * per account in AppPreferences, which also receives the API key before each session request. A
 * new session is requested only when the cached one cannot initialize the engine. Playback events
 * become chapter-based progress for statistics and bookmarks, and the getStart and getCurrent
 * methods read that saved position back.
 */
package velvitro.reader.findaway.model;

import io.audioengine.mobile.AudioEngine;
import io.audioengine.mobile.AudioEngineException;
import io.audioengine.mobile.DownloadRequest;
import io.audioengine.mobile.LogLevel;
import io.audioengine.mobile.PlaybackEvent;

import java.util.concurrent.Callable;

import velvitro.reader.base.view.App;
import velvitro.reader.findaway.model.database.LoanRecord;
import velvitro.reader.findaway.model.database.LoanService;
import velvitro.reader.findaway.model.download.DownloadProgressSubscriber;
import velvitro.reader.findaway.model.download.DownloadSubscriber;
import velvitro.reader.findaway.model.resource.ResourceSubscriber;
import velvitro.reader.findaway.model.network.FindawayNetworkClient;
import velvitro.reader.findaway.model.network.response.ChapterContent;
import velvitro.reader.findaway.model.network.response.FindawayResources;
import velvitro.reader.findaway.model.network.response.SessionInfo;
import velvitro.reader.library.model.LibraryModel;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.model.storage.LastReading;
import velvitro.reader.library.model.storage.LibraryRepository;
import velvitro.reader.nubePlayer.model.BookmarkRepository;
import velvitro.reader.statistics.tracker.ReadingStatisticsTracker;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppDirectories;
import velvitro.reader.utils.keystore.KeyStoreManager;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import timber.log.Timber;

public class FindawayManager {
    /**
     * Written as the account's cookie when engine init fails, and sent as the error message when a
     * session ends up unusable.
     */
    private String defaultString = "";
    private final FindawayNetworkClient networkApi = new FindawayNetworkClient();
    /**
     * LoanService reads App.getDatabase() in its constructor, so building this manager needs the
     * app database to be available.
     */
    private final LoanService loanService = new LoanService();
    private BookmarkRepository bookmarkRepository = new BookmarkRepository();
    private ReadingStatisticsTracker statsTracker = new ReadingStatisticsTracker();

    /**
     * Cold observable: the callable runs only on subscription, on the subscribing thread, because
     * no scheduler is applied here. It emits true at once if the engine already runs with this
     * session id, compared ignoring case. Otherwise it initializes the engine, points downloads at
     * the audio directory and emits whether init worked. A null or empty id emits false and stores
     * nothing.
     */
    private Observable<Boolean> initEngine(final String uid, final String sesId) {
        return Observable
                .fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        if ((sesId != null && !sesId.isEmpty())) {
                            if (AudioEngine.initialized() && AudioEngine.getInstance().sessionId().equalsIgnoreCase(sesId)) {
                                return true;
                            }
                            AudioEngine.init(App.getAppContext(), sesId, LogLevel.VERBOSE);
                            AudioEngine.getInstance().getDownloadEngine().setDownloadRoot(AppDirectories.getAudioDir().getAbsolutePath());
                            boolean result = AudioEngine.initialized();
                            // On failure the account's cookie is overwritten with defaultString,
                            // which a later initEngine call treats as no session, so a fresh one
                            // is requested.
                            AppPreferences.getInstance().setFindawaySessionCookie(uid, result ? sesId : defaultString);
                            return result;
                        } else {
                            return false;
                        }
                    }
                });
    }

    /**
     * Parses the stored resources of the loan with this content id. With no such loan,
     * getLoanByContentId returns null and this throws NullPointerException.
     */
    public FindawayResources getContent(String contentId) {
        return loanService.getLoanByContentId(contentId).parseResources();
    }


    /**
     * The result arrives on the main thread in one of three ways. onSuccess fires once the engine
     * is initialized. onError gets the throwable's message when both session requests fail.
     * onError gets defaultString when a fresh session id still cannot initialize the engine.
     */
    public void requestSession(final FindawayResources resources, final FindawayCallbacks.SessionCallback callback) {

        Timber.d("Request Session Audio Book %s", resources.getAudiobook().title);

        String cookie = AppPreferences.getInstance().getFindawaySessionCookie(resources.checkout.accountId);
        initEngine(resources.checkout.accountId, cookie)
                .flatMap(onInitEngine(resources))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess(callback), onError(callback));

    }

    /**
     * A true result passes through. On false, a new session is requested and its key is fed back
     * into initEngine, so the emitted value says whether that key initialized the engine.
     */
    private Func1<Boolean, Observable<Boolean>> onInitEngine(final FindawayResources resources) {
        return value -> {
            if (value) {
                return Observable.just(true);
            } else {
                // Request a new session with the primary API key; on failure retry once with the fallback key.
                return networkApi.requestSession(resources.checkout.accountId)
                        .doOnSubscribe(() -> {
                            // Stores the primary key just before the request is subscribed, so
                            // this path starts from it even if an earlier retry left the second
                            // key stored.
                            AppPreferences.getInstance().setFindawayApiKey(String.valueOf(

                                    KeyStoreManager
                                            .getInstance()
                                            .getFindawayKey()));

                        })
                        .onErrorResumeNext(x -> retryAfterError(resources, x))
                        .toObservable()
                        .flatMap(result -> reinitEngine(resources, result));
            }
        };
    }

    /**
     * One more attempt after any error from the first request, with the second key stored first.
     * Its own error is not caught and reaches the subscriber's onError.
     */
    private Single<SessionInfo> retryAfterError(FindawayResources resources, Throwable x) {
        return networkApi.requestSession(resources.checkout.accountId)
                .doOnSubscribe(this::applyFallbackApiKey);
    }

    private void applyFallbackApiKey() {
        AppPreferences.getInstance().setFindawayApiKey(String.valueOf(
                KeyStoreManager
                        .getInstance()
                        .getFindawayKey2()));
    }

    private Observable<Boolean> reinitEngine(FindawayResources resources, SessionInfo result) {
        return initEngine(resources.checkout.accountId, result.key);
    }


    /**
     * Only the throwable's message is passed on. A null callback silently drops both success and
     * failure.
     */
    private Action1<Throwable> onError(FindawayCallbacks.SessionCallback callback) {
        return err -> {
            if (callback != null) {
                callback.onError(err.getMessage());
            }
        };
    }

    private Action1<Boolean> onSuccess(FindawayCallbacks.SessionCallback callback) {
        return value -> {
            if (callback != null) {
                if (value) {
                    callback.onSuccess();
                } else {
                    callback.onError(defaultString);
                }
            }
        };
    }

    /**
     * Uses the resources already stored on the book when they parse; otherwise it fetches them and
     * hands the callback to ResourceSubscriber on the main thread. In the stored case the callback
     * fires synchronously on the caller's thread, before this method returns.
     */
    private void loadLicense(Book2 book, final FindawayCallbacks.ContentCallback callback) {

        if (book.getFindawayBook() == null || book.getFindawayBook().parseResources() == null) {
            networkApi.requestResources(book)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResourceSubscriber(book, callback));
        } else {
            callback.onLoaded(book.getFindawayBook().parseResources());
        }

    }

    /**
     * Callers hear of success only after both the license and the session are in place. onStart
     * and onComplete of the SyncCallback are never called from here.
     */
    private void requestLicense(Book2 book, final LibraryModel.SyncCallback callback) {
        loadLicense(book, new FindawayCallbacks.ContentCallback() {
            @Override
            public void onLoaded(FindawayResources audioLicense) {
                // Resets the stored key to the primary one before requestSession; onInitEngine
                // sets it again if a new session is needed.
                AppPreferences
                        .getInstance()
                        .setFindawayApiKey(String.valueOf(
                                KeyStoreManager
                                        .getInstance()
                                        .getFindawayKey()));

                requestSession(audioLicense, new FindawayCallbacks.SessionCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess(book);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        callback.onError(errorMsg);
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                callback.onError(errorMsg);
            }
        });
    }

    public void downloadBook(Book2 book, FindawayCallbacks.DownloadCallback callback) {
        requestLicense(book, new LibraryModel.SyncCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Book2 book) {
                // Requires book.getFindawayBook() to be non-null here, because the resources are
                // parsed from the book again rather than taken from the license just loaded.
                downloadAudioBook(book.getFindawayBook().parseResources(), callback);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * After requestSession has succeeded, the cached cookie matches the running engine, so
     * initEngine emits true without re-initializing. The lambda runs on the subscribing thread
     * because no scheduler is set.
     */
    private void downloadAudioBook(FindawayResources audiobook, FindawayCallbacks.DownloadCallback callback) {
        Timber.d("Downloading Audio Book %s", audiobook.getAudiobook().title);

        String current = AppPreferences.getInstance().getFindawaySessionCookie(audiobook.checkout.accountId);

        initEngine(audiobook.checkout.accountId, current).subscribe(
                (res) -> {
                    // Needs at least one chapter, since chapters[0] supplies the starting part and
                    // chapter.
                    String contentId = audiobook.checkout.contentId;
                    // Download starts at the first chapter and wraps to the end of the book.
                    DownloadRequest request = new DownloadRequest(
                            contentId,
                            audiobook.getAudiobook().chapters[0].partNumber,
                            audiobook.getAudiobook().chapters[0].chapterNumber,
                            audiobook.checkout.licenseId,
                            DownloadRequest.Action.START,
                            DownloadRequest.Type.TO_END_WRAP,
                            false);
                    new DownloadRequest(
                            contentId,
                            audiobook.getAudiobook().chapters[0].partNumber,
                            audiobook.getAudiobook().chapters[0].chapterNumber,
                            audiobook.checkout.licenseId,
                            DownloadRequest.Action.CANCEL,
                            DownloadRequest.Type.TO_END_WRAP,
                            false);
                    // The event and progress subscribers are attached before submit, so they are
                    // already listening when the request starts. An AudioEngineException from any
                    // of these three calls goes to callback.onError with its localized message.
                    try {
                        AudioEngine.getInstance().getDownloadEngine()
                                .events(contentId)
                                .subscribe(new DownloadSubscriber(audiobook, callback));
                        AudioEngine.getInstance().getDownloadEngine()
                                .getProgress(contentId)
                                .subscribe(new DownloadProgressSubscriber(audiobook, callback));
                        AudioEngine.getInstance().getDownloadEngine().submit(request);
                    } catch (AudioEngineException ex) {
                        callback.onError(ex.getLocalizedMessage());
                    }
                },
                e -> callback.onError(e.getMessage()));
    }

    /**
     * Deletes the download for a book that has stored resources and ignores books without them.
     * Errors are only printed, so callers get no signal of failure.
     */
    public void removeDownload(Book2 book) {
        if (book.getFindawayBook() != null) {
            String contentId = book.getFindawayBook().getContentId();
            String licenseId = book.getFindawayBook().parseResources().checkout.licenseId;
            String currentSession = AppPreferences.getInstance().getFindawaySessionCookie(book.getFindawayBook().parseResources().checkout.accountId);
            initEngine(book.getFindawayBook().parseResources().checkout.accountId, currentSession)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            res -> {
                                try {
                                    // Stops playback first when this same content is playing, with
                                    // ids compared ignoring case, and only then submits the delete
                                    // request.
                                    if (AudioEngine.getInstance().getPlaybackEngine().isPlaying()
                                            && AudioEngine.getInstance().getPlaybackEngine().getContent().getId().equalsIgnoreCase(contentId)) {
                                        AudioEngine.getInstance().getPlaybackEngine().stop();
                                    }
                                    DownloadRequest deleteRequest = new DownloadRequest(
                                            contentId,
                                            licenseId,
                                            DownloadRequest.Action.DELETE,
                                            DownloadRequest.Type.TO_END_WRAP,
                                            false);
                                    AudioEngine.getInstance().getDownloadEngine().submit(deleteRequest);
                                } catch (AudioEngineException e) {
                                    e.printStackTrace();
                                }
                            },
                            Throwable::printStackTrace);
        }
    }

    /**
     * Finds the chapter index whose part and chapter numbers match the event, then records
     * progress as the percentage of chapters before it. Events with no content, no stored loan or
     * no matching chapter record nothing. statsSync forces the tracker to send its queued events.
     * updateProgress also saves a bookmark and updates the tracker's locator.
     */
    public void onPlaybackEvent(PlaybackEvent playbackEvent, boolean updateProgress, boolean statsSync) {
        if (playbackEvent != null && playbackEvent.getContent() != null) {
            LoanRecord metadata = loanService.getLoanByContentId(playbackEvent.getContent().getId());
            if (metadata != null) {
                Book2 book = new LibraryRepository().findBookById(metadata.getLoanId());
                for (int i = 0; i < metadata.parseResources().getAudiobook().chapters.length; i++) {
                    ChapterContent audioChapter = metadata.parseResources().getAudiobook().chapters[i];
                    if (audioChapter.partNumber == playbackEvent.getChapter().getPart()
                            && audioChapter.chapterNumber == playbackEvent.getChapter().getChapter()) {
                        // The cast before dividing keeps the fraction. Index 3 with a chapter
                        // count of 12 gives 300 / 12 = 25.0, and the first chapter gives 0. The
                        // divisor is getChapterCount, not the array length.
                        double progress = (double) (i * 100) / metadata.parseResources().getAudiobook().getChapterCount();
                        // The title argument is LoanRecord.getTitle, which returns the book's
                        // composite id or an empty string.
                        statsTracker.onAudioEvent(
                                metadata.getLoanId(),
                                metadata.getTitle(),
                                playbackEvent.getChapter().friendlyName(),
                                progress,
                                true
                        );
                        if (statsSync) {
                            statsTracker.forceSyncEvents();
                        }
                        if (updateProgress) {
                            // Passes the 1-based chapter index as a string, the same form the
                            // start-position readers parse from LastReading.getHref.
                            if (book != null)
                                bookmarkRepository.saveProgress(
                                        book.getFindawayBook().parseResources().checkout.contentId,
                                        String.valueOf(i + 1),
                                        playbackEvent.getPosition().intValue(),
                                        progress
                                );
                            // Runs even when the book lookup failed and no bookmark was written.
                            statsTracker.updateSavedLocator(false);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Finds the saved position through the loan and then the library book, trying the book's
     * detail id first and the checkout content id second. Returns null when any step finds nothing
     * or the mark's href is null or empty.
     */
    private LastReading findLastReading(FindawayResources audiobook) {
        LoanRecord metadata = loanService.getLoanByContentId(audiobook.getAudiobook().id);
        if (metadata != null) {
            Book2 book = new LibraryRepository().findBookById(metadata.getLoanId());
            if (book != null) {
                LibraryRepository store = new LibraryRepository();
                LastReading mark = store.getLastReading(book.getDetailId());
                if (mark == null) {
                    mark = store.getLastReading(book.getFindawayBook().parseResources().checkout.contentId);
                }
                if (mark == null || mark.getHref() == null || mark.getHref().isEmpty()) {
                    return null;
                }
                return mark;
            }
        }
        return null;
    }

    /**
     * Returns the part of the saved chapter when a usable mark exists, else the first chapter's
     * part. The href is a 1-based index clamped to the last chapter. With 12 chapters, href 13
     * gives index 12, which is clamped to 11, while href 14 fails hasValidPosition and falls back
     * to chapter 0. A non-numeric href throws NumberFormatException.
     */
    public int getStartPart(FindawayResources audiobook) {
        // A missing chapter list returns 0 here; the other position readers index chapters without
        // this check.
        if (audiobook.getAudiobook().chapters == null) {
            return 0;
        }
        LastReading mark = findLastReading(audiobook);
        if (mark != null && hasValidPosition(audiobook)) {
            int chapterIndex = Integer.parseInt(mark.getHref()) - 1;
            if (chapterIndex >= audiobook.getAudiobook().chapters.length) {
                chapterIndex = audiobook.getAudiobook().chapters.length - 1;
            }
            return audiobook.getAudiobook().chapters[chapterIndex].partNumber;
        } else {
            return audiobook.getAudiobook().chapters[0].partNumber;
        }
    }

    /**
     * Makes the same choice as getStartPart but returns the chapter number. mark is used after
     * hasValidPosition alone, which repeats the same lookup and is true only when a mark exists.
     */
    public int getStartChapter(FindawayResources audiobook) {
        LastReading mark = findLastReading(audiobook);
        if (hasValidPosition(audiobook)) {
            int chapterIndex = Integer.valueOf(mark.getHref()) - 1;
            if (chapterIndex >= audiobook.getAudiobook().chapters.length) {
                chapterIndex = audiobook.getAudiobook().chapters.length - 1;
            }
            return audiobook.getAudiobook().chapters[chapterIndex].chapterNumber;
        }
        return audiobook.getAudiobook().chapters[0].chapterNumber;
    }

    /**
     * Returns the saved 1-based index itself, unclamped, rather than a chapter number from the
     * list. The first chapter's number is the default.
     */
    public int getCurrentChapter(FindawayResources audiobook) {
        LastReading mark = findLastReading(audiobook);
        if (hasValidPosition(audiobook)) {
            return Integer.valueOf(mark.getHref());
        }
        return audiobook.getAudiobook().chapters[0].chapterNumber;
    }

    /**
     * Parses the mark's contentCfi as an integer offset, or returns 0 without a valid mark. A
     * non-numeric value throws NumberFormatException.
     */
    public int getCurrentOffset(FindawayResources audiobook) {
        LastReading mark = findLastReading(audiobook);
        if (hasValidPosition(audiobook)) {
            return Integer.valueOf(mark.getContentCfi());
        }
        return 0;
    }

    /**
     * True when a mark exists and href minus one is at most the chapter count, so hrefs up to
     * count + 1 pass and callers clamp the overshoot. Each call repeats the database lookups of
     * findLastReading.
     */
    private boolean hasValidPosition(FindawayResources audiobook) {
        LastReading mark = findLastReading(audiobook);
        return mark != null && (Integer.valueOf(mark.getHref()) - 1) <= audiobook.getAudiobook().chapters.length;
    }
}
