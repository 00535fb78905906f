/*
 * Turns reader locator changes, paged progress and audio positions into local statistics events
 * through StatisticsRepository. The first signal for a book opens an event. Later consecutive
 * progress updates its page count or position, and a jump resets the reference point without
 * writing. Each reader update restarts a five-minute timer; when it fires, or when
 * updateSavedLocator gets a close event, the latest event is stamped closed and posted. Handlers
 * that touch locator state are synchronized because the timer runs them on its own thread. The
 * current book and library ids are static, so all instances share them.
 */
package velvitro.reader.statistics.tracker;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;
import velvitro.reader.library.model.LibraryModelImpl;
import velvitro.reader.library.model.storage.BookStream;
import velvitro.reader.reader.readium.model.ReadiumPageInfo;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.statistics.model.StatisticsCallbacks;
import velvitro.reader.statistics.model.StatisticsRepository;
import velvitro.reader.statistics.model.network.request.AudioStatisticsRequest;
import velvitro.reader.statistics.model.network.request.BaseEventRequest;
import velvitro.reader.statistics.model.storage.ReadingEvent;
import velvitro.reader.statistics.model.storage.ReadingTotal;
import velvitro.reader.statistics.view.StatisticsView;
import velvitro.reader.utils.AppPreferences;

public class ReadingStatisticsTracker {

    private final StatisticsRepository repository;
    private final LibraryModelImpl libraryRepository;
    /**
     * Static, so the timer task and sendSavedLocator act on the last book seen by any tracker.
     */
    private static String currentBookId;
    private static String currentLibraryId;
    private StatisticsView view;
    private Record record;

    /**
     * Page count that the current run builds on. It is taken from the stored event when a new
     * chapter or a jump starts.
     */
    private int startPage = 1;
    private boolean awaitingNext = false; // espera siguiente capítulo/página
    /**
     * Replaced on every schedule, because a cancelled Timer cannot schedule again.
     */
    private Timer closeTimer = new Timer(); // temporizador para cierre

    /**
     * Page indices for onPageProgress. A value of -1 means no run has started, so the next call
     * opens a new event.
     */
    private int lastPageIndex = -1;
    private int startPageIndex = -1;
    private String currentTrackId = null;
    private double currentTrackPosition = 0;

    /**
     * Starts at 0, so the first same-track audio call always passes the 45-second throttle.
     */
    private long lastAudioSaveTime;

    private ReadiumPageInfo lastLocator;
    private ReadiumPageInfo savedLocator;
    /**
     * lastLocator marks where the current run started, and pendingLocator is the last position
     * counted as read.
     */
    private ReadiumPageInfo pendingLocator; // localizador actual del lector


    /**
     * Uploads stored events with a moved close time right away, when credentials are stored.
     */
    public ReadingStatisticsTracker(StatisticsView view) {
        repository = new StatisticsRepository();
        libraryRepository = new LibraryModelImpl();
        this.view = view;
        syncPendingEvents();
    }
    /**
     * Sets no view and syncs nothing. loadStatistics needs the view constructor, because its
     * callbacks call the view.
     */
    public ReadingStatisticsTracker() {
        repository = new StatisticsRepository();
        libraryRepository = new LibraryModelImpl();
    }


    //region LOAD STATS
    public void loadStatistics() {
        // On success the view is refreshed twice, once for the totals and once for the record. On
        // failure it shows cached totals only.
        repository.loadTotalStatistics(new StatisticsCallbacks.Listener() {
            @Override
            public void onStatisticsLoaded(ReadingTotal stats) {
                view.refreshStatistics(); // pintar desde cache
            }

            @Override
            public void onRecordLoaded(Record rec) {
                record = rec;
                view.refreshStatistics(); // actualización con red
            }

            @Override
            public void onError(String message) {
                view.refreshStatistics(); // mostrar lo que hay
            }
        });
    }

    /**
     * Attaches the most recently loaded record to the cached totals. The record is null until a
     * load delivers one.
     */
    public ReadingTotal getTotalStatistics() {
        ReadingTotal total = repository.getTotalStatistics();
        if (total != null)
            total.setRecord(record);
        return total;
    }
    //endregion

    //region HANDLE PROGRESS

    private double computeProgress(String bookId, ReadiumPageInfo locator) {
        // Adds up the weights of the chapters before the locator's chapter and adds the read
        // fraction of that chapter, as a percent. Example: with weights 0.2, 0.3 and 0.5 and page
        // 2 of 4 in the second chapter, the result is (0.2 + 0.3*0.5)*100 = 35. An href that
        // matches no chapter gives 0.
        double total = 0.0;
        List<BookStream> spines = libraryRepository.getChapters(bookId);
        for (BookStream spine : spines) {
            if (spine == null) continue;

            double weight = spine.getPctOverTotal();
            if (!spine.getHref().equalsIgnoreCase(locator.getHref())) {
                total += weight;
            } else {
                double localPct = locator.getPageIndex() / (double) locator.getPageCount();
                return (total + weight * localPct) * 100.0;
            }
        }
        return 0.0;
    }

    private int pagesForPercent(String bookId, double pct) {
        // Each chapter adds streamSize/2048, rounded down, and the percent of that total is
        // rounded up. Example: 10240 and 4096 bytes give 5+2 = 7, so 35% gives ceil(2.45) = 3
        // pages.
        int bytes = 0;
        for (BookStream spine : libraryRepository.getChapters(bookId))
            bytes += spine.getStreamSize() / 2048;
        return (int) Math.ceil(pct * bytes / 100.0);
    }

    //endregion

    //region READER ME AND SAVES -API
    public synchronized void onLocatorChanged(String bookId, String libraryId, ReadiumPageInfo progress) {
        // Ignores locators with no position or no start CFI. The literal "null" start CFI is
        // rejected as well.
        if (bookId == null || bookId.isEmpty() || progress == null || progress.getPageIndex() < 0 ||
                progress.getPageCount() <= 0 || progress.getStartCfi() == null || progress.getStartCfi().equalsIgnoreCase("null"))
            return;

        // Stored statically so that the auto-close timer and sendSavedLocator know which book to
        // close or replay.
        currentBookId = bookId;
        currentLibraryId = libraryId;
        ReadingEvent event = repository.findLatestEvent(bookId);


        // The first locator of a session, or a book with no stored event, opens a new event with 0
        // pages. Its percentage is taken from the last reading only when that is non-zero.
        if (lastLocator == null || event == null) {
            lastLocator = progress.copy();
            pendingLocator = progress.copy();
            BaseEventRequest request = new BaseEventRequest();
            request.setCheckoutId(bookId);
            if (libraryRepository.getLastReading(libraryId) != null && libraryRepository.getLastReading(libraryId).getProgress() != 0) {
                request.setReadingPercentage(libraryRepository.getLastReading(libraryId).getProgress());
            }
            request.setPages(0);
            repository.postReaderEvent(request);
            scheduleAutoClose();
            return;
        }

        // Página siguiente dentro del mismo capítulo
            if (isConsecutivePage(progress)) {
                BaseEventRequest request = new BaseEventRequest();
                request.setCheckoutId(bookId);
                request.setEventId(event.getStId());
                if (libraryRepository.getLastReading(libraryId) != null) {
                    request.setReadingPercentage(libraryRepository.getLastReading(libraryId).getProgress());
                }

                // The delta is measured from lastLocator, which stays at the run start, so pages
                // grow with the whole run. Example: with startPage 10, a run from 30% to 35% and 7
                // size units, ceil(0.35) = 1 gives 11.
                double last = computeProgress(libraryId, lastLocator);
                double current = computeProgress(libraryId, progress);
                double deltaPct = current - last;
                int deltaPages = pagesForPercent(libraryId, deltaPct);
                request.setPages(startPage + deltaPages);
                pendingLocator = progress.copy(); // CONSIDERADA LECTURA
                repository.putReaderEvent(request);
                scheduleAutoClose();
                return;
            }

            // Siguiente capitulo
            if (isNextChapter(progress) || awaitingNext) {

                awaitingNext = false;
                startPage =  (int) event.getPages();
                lastLocator = progress.copy(); // Iniciamos el nuevo progreso
                pendingLocator = progress.copy();

                BaseEventRequest request = new BaseEventRequest();
                request.setCheckoutId(bookId);
                request.setEventId(event.getStId());

                if (libraryRepository.getLastReading(libraryId) != null) {
                    request.setReadingPercentage(libraryRepository.getLastReading(libraryId).getProgress());
                }

                request.setPages(startPage);
                pendingLocator = progress.copy(); // CONSIDERADA LECTURA
                repository.putReaderEvent(request);
                scheduleAutoClose();
                return;
            }
        // Salto a otra posición: reiniciar la referencia y esperar al siguiente avance
        lastLocator = progress.copy();
        pendingLocator = progress.copy();
        startPage = (int) event.getPages();
        awaitingNext = true;
    }

    /**
     * pendingLocator is compared by page, while lastLocator is compared by chapter, because
     * lastLocator stays fixed during a run.
     */
    private boolean isConsecutivePage(ReadiumPageInfo progress) {
        return lastLocator.getSpineIndex() == progress.getSpineIndex() &&
                progress.getPageIndex() == pendingLocator.getPageIndex() + 1;
    }

    private boolean isNextChapter(ReadiumPageInfo progress) {
        return lastLocator.getSpineIndex() + 1 == progress.getSpineIndex();
    }

    /**
     * bookId and libraryId must be non-null; only empty values are filtered.
     */
    public synchronized void onPageProgress(String bookId, String libraryId, int currentPage, double progress) {
        if (bookId.isEmpty() || libraryId.isEmpty())
            return;

        currentBookId = bookId;
        currentLibraryId = libraryId;

        ReadingEvent readerEvent = repository.findLatestEvent(currentBookId);
        // The first call, or a book with no stored event, opens an event with 0 pages and fixes
        // the start page index.
        if (startPageIndex < 0 || readerEvent == null) {
            startPageIndex = currentPage;
            lastPageIndex = currentPage;
            BaseEventRequest request = new BaseEventRequest();
            request.setCheckoutId(currentBookId);
            request.setReadingPercentage(progress);
            request.setPages(0);
            repository.postReaderEvent(request);
            scheduleAutoClose();
        } else {
            // One page forward or back counts as reading. Pages are current minus start, for
            // example 15 - 12 = 3, so going back lowers the count.
            if (lastPageIndex == currentPage - 1 || lastPageIndex == currentPage + 1) {
                BaseEventRequest request = new BaseEventRequest();
                request.setCheckoutId(currentBookId);
                request.setEventId(readerEvent.getStId());
                request.setReadingPercentage(progress);
                // This counts from the start page up to the page just reached.
                int pagesRead = currentPage - startPageIndex;
                request.setPages(pagesRead);
                lastPageIndex = currentPage;
                repository.putReaderEvent(request);
                scheduleAutoClose();
            } else {
                // A jump rewrites the stored page count and stamps a new close time without
                // rescheduling the timer. Resetting both indices to -1 makes the next call open a
                // new event.
                startPage = (int)readerEvent.getPages();
                startPageIndex = -1;
                lastPageIndex = -1;
                BaseEventRequest request = new BaseEventRequest();
                request.setCheckoutId(currentBookId);
                request.setEventId(readerEvent.getStId());
                request.setReadingPercentage(progress);
                request.setPages(startPage);
                repository.putReaderEvent(request);
            }
        }
    }

    public void onAudioEvent(String bookId, String libraryId, String trackId, double position, boolean isAudio) {
        if (bookId == null || bookId.isEmpty() || libraryId == null || libraryId.isEmpty())
            return;

        Timber.tag(this.getClass().getName()).d("-------  handle on Audio Event  -------");

        currentBookId = bookId;
        currentLibraryId = libraryId;

        ReadingEvent readerEvent = repository.findLatestEvent(currentBookId);

        // An update needs both a tracked track and a stored event. Otherwise a new event is opened
        // for this track.
        if (currentTrackId != null && readerEvent != null) {
            if (currentTrackId.equalsIgnoreCase(trackId)) {
                // Same track: the position is saved at most once every 45000 ms. A call at
                // lastAudioSaveTime + 45001 writes, while earlier calls are dropped.
                boolean isTime = System.currentTimeMillis() > lastAudioSaveTime + 45000;
                if (isTime) {
                    lastAudioSaveTime = System.currentTimeMillis();
                    currentTrackPosition = position;

                    AudioStatisticsRequest eventAudio = new AudioStatisticsRequest();
                    eventAudio.setCheckoutId(bookId);
                    eventAudio.setEventId(readerEvent.getStId());
                    eventAudio.setReadingPercentage(position);
                    eventAudio.setChapter(trackId);
                    eventAudio.setAudio(isAudio);
                    repository.putAudioRequest(eventAudio);
                }
            } else {
                // Track change: the last saved position of the previous track is written under its
                // chapter. currentTrackId is cleared, so the next call opens an event for the new
                // track, and this call's position is not stored.
                AudioStatisticsRequest event = new AudioStatisticsRequest();
                event.setCheckoutId(currentBookId);
                event.setEventId(readerEvent.getStId());
                event.setReadingPercentage(currentTrackPosition);
                event.setChapter(currentTrackId);
                // isAudio false marks the stored row as video.
                event.setAudio(isAudio);
                repository.putAudioRequest(event);
                currentTrackId = null;
            }
        } else {
            currentTrackId = trackId;
            currentTrackPosition = position;
            AudioStatisticsRequest event = new AudioStatisticsRequest();
            event.setCheckoutId(bookId);
            event.setReadingPercentage(position);
            event.setPages(0);
            event.setChapter(trackId);
            event.setAudio(isAudio);
            repository.postAudioRequest(event);
        }
    }

    private void handleClose(String bookId) {
        Timber.tag(this.getClass().getName()).d("-------  handleCloseEvent  -------");

        // Clearing lastLocator makes the next locator open a new event.
        pendingLocator = null;
        lastLocator = null;
        startPage = 0;
        closeTimer.cancel();

        ReadingEvent event = repository.findLatestEvent(bookId);
        if (event != null)
            repository.postStoredEvent(event);
    }

    public void sendSavedLocator() {
        // The saved locator may be null, and onLocatorChanged ignores a null locator.
        onLocatorChanged(currentBookId, currentLibraryId, savedLocator);
    }

    public synchronized void updateSavedLocator(boolean isCloseEvent) {
        // Prefers the last counted position, falls back to the run start, and becomes null when
        // neither exists.
        savedLocator = pendingLocator == null && lastLocator == null ? null : pendingLocator != null ? pendingLocator.copy() : lastLocator.copy();
        if (isCloseEvent) {
            endSession(currentBookId);
        }
    }

    private void endSession(String bookId) {
        // The close time must be stamped in the DAO before handleClose reads the latest event back
        // and posts it.
        repository.closeLastEvent(bookId);
        handleClose(bookId);
    }

    public void syncPendingEvents() {
        // Sends only events whose close time moved past their open time, and only when credentials
        // are stored.
        if (AppPreferences.getInstance().hasUserAndPassword()) {
            repository.sendStoredEvents();
        }
    }

    public void forceSyncEvents() {
        if (AppPreferences.getInstance().hasUserAndPassword()) {
            // Sends and deletes every stored event, whatever its close time.
            repository.sendAllStoredEvents();
        }
    }
    //endregion

    //temporizador
    private void scheduleAutoClose() {
        Timber.tag(this.getClass().getName()).d("-------  launchRequestAfter5Min  -------");
        // Each reader update cancels the pending close, so the session ends 5*60*1000 = 300000 ms
        // after the last update. onAudioEvent never schedules it.
        closeTimer.cancel();
        closeTimer = new Timer();
        closeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Taking the tracker lock keeps the close from running in the middle of a
                // synchronized handler. currentBookId is read when the task fires.
                synchronized (ReadingStatisticsTracker.this) {
                    endSession(currentBookId);
                }
            }
        }, new Date(System.currentTimeMillis() + 5 * 60 * 1000));
    }
}
