/*
 * Stores reading, audio and video events in a local table and syncs them and the user's total
 * statistics with the statistics service. Callers open an event with post, extend it with put, and
 * stamp its close time with closeLastEvent. sendStoredEvents or sendAllStoredEvents later upload
 * the rows. Every upload refreshes the cached totals with no listener. loadTotalStatistics writes
 * fresh totals to the DAO, reports them, and then fetches the record named by those totals. If the
 * totals request fails, it reports the cached totals instead.
 */
package velvitro.reader.statistics.model;

import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.record.model.RecordRepository;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.dto.RecordDetail;
import velvitro.reader.statistics.model.closing.StatisticsCloseSubscriber;
import velvitro.reader.statistics.model.network.StatisticsServiceProvider;
import velvitro.reader.statistics.model.network.request.AudioStatisticsRequest;
import velvitro.reader.statistics.model.network.request.BaseEventRequest;
import velvitro.reader.statistics.model.network.request.ChapterEventRequest;
import velvitro.reader.statistics.model.network.request.ReadingEventRequest;
import velvitro.reader.statistics.model.network.response.TotalStatisticsResponse;
import velvitro.reader.statistics.model.storage.ReadingDao;
import velvitro.reader.statistics.model.storage.ReadingEvent;
import velvitro.reader.statistics.model.storage.ReadingTotal;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;

import timber.log.Timber;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;

public class StatisticsRepository implements StatisticsCallbacks {

    private final StatisticsServiceProvider api;
    private final ReadingDao dao;

    public StatisticsRepository() {
        this.api = new StatisticsServiceProvider();
        dao = App.getDatabase().getReadingDao();
    }

    /* ---------------- LOAD TOTAL STATS ---------------- */

    public void loadTotalStatistics(Listener listener) {
        // observeOn comes before doOnSuccess, so the DAO insert and the listener calls run on the
        // main thread. A failed request is turned into a cached-totals report, not an onError
        // call.
        api.createService()
                .getTotalStatisticsReader(AppPreferences.getInstance().getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(totalResponse -> handleTotalStatistics(listener, totalResponse))
                .onErrorReturn(throwable -> handleTotalError(listener, throwable))
                .subscribe();
    }

    private void handleTotalStatistics(Listener listener,
                                       TotalStatisticsResponse totalStatisticsResponse) {

        // Writes the fresh totals first, so getTotalStatistics reads back the values just received
        // for the current user.
        dao.insertTotal(new ReadingTotal(totalStatisticsResponse));
        if (listener != null)
            listener.onStatisticsLoaded(getTotalStatistics());
        RecordRepository recordRepository = new RecordRepository();

        // The record request runs only after totals succeed. Its failure goes to listener.onError,
        // while the totals have already been reported.
        recordRepository.loadRecord(totalStatisticsResponse.getRecordId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<RecordDetail>() {
                    @Override
                    public void onSuccess(RecordDetail recordDetail) {
                        if (listener != null) {
                            listener.onRecordLoaded(new Record(recordDetail));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getLocalizedMessage());
                        }
                    }

                });

    }

    /**
     * Reports whatever totals are cached for the user, which may be null if none were ever stored.
     * Returning null ends the chain without an error.
     */
    private TotalStatisticsResponse handleTotalError(Listener listener, Throwable e) {
        if (listener != null)
            listener.onStatisticsLoaded(getTotalStatistics());

        return null;
    }

    public ReadingTotal getTotalStatistics() {
        return dao.getTotalByUser(AppPreferences.getInstance().getUserId());
    }

    /* ---------------- POST EVENT ---------------- */

    public void postReaderEvent(BaseEventRequest event) {



        Timber.d("postReaderEvent " + event.getPages());


        saveEvent(event);
    }
    public void putReaderEvent(BaseEventRequest event) {
        Timber.d("putReaderEvent " + event.getPages());
        updateEvent(event);
    }

    /**
     * Picks the endpoint from the stored flags: audio first, then video, otherwise reader. Each
     * post calls refreshTotals once it finishes, with success or error, so the cached totals
     * follow the upload.
     */
    public void postStoredEvent(ReadingEvent event) {
        if (event.isAudio()) {
            api.createService()
                    .postOfflineStatisticsEventAudio(new ChapterEventRequest(event))
                    .doAfterTerminate(StatisticsRepository.this::refreshTotals)
                    .subscribe(new StatisticsCloseSubscriber(event));

        } else if (event.isVideo()) {
            api.createService()
                    .postOfflineStatisticsEventVideo(new ChapterEventRequest(event))
                    .doAfterTerminate(StatisticsRepository.this::refreshTotals)
                    .subscribe(new StatisticsCloseSubscriber(event));

        } else {
            api.createService()
                    .postOfflineStatisticsEventReader(new ReadingEventRequest(event))
                    .doAfterTerminate(this::refreshTotals)
                    .subscribe(new StatisticsCloseSubscriber(event));
        }
    }

    public void postAudioRequest(AudioStatisticsRequest event) {
        saveEvent(event);
    }


    public void putAudioRequest(AudioStatisticsRequest event) {
        updateEvent(event);
    }


    /**
     * Starts a new row keyed by the numeric form of the checkout id. Open and close times are both
     * stamped now, so the row only passes the sendStoredEvents filter once an update or close
     * moves dateClose later.
     */
    private void saveEvent(BaseEventRequest event) {
        ReadingEvent readerEvent = new ReadingEvent();
        readerEvent.setCheckoutId(event.getCheckoutId());
        readerEvent.setDateOpen(System.currentTimeMillis());
        readerEvent.setDateClose(System.currentTimeMillis());
        readerEvent.setId(Long.valueOf(AppUtils.parseIntSafe(event.getCheckoutId())));
        readerEvent.setClosed(false);
        readerEvent.setReadingPercentage(event.getReadingPercentage());
        readerEvent.setPages(event.getPages());

        // For audio requests, getAudio true sets the audio flag and false sets the video flag.
        // Plain requests leave both flags unset and later go to the reader endpoint.
        if(event instanceof AudioStatisticsRequest){
            if (((AudioStatisticsRequest) event).getAudio()) {
                readerEvent.setAudio(true);
            } else {
                readerEvent.setVideo(true);
            }
            readerEvent.setChapter(((AudioStatisticsRequest) event).getChapter());
        }
        dao.insertEvent(readerEvent);
    }

    /**
     * The row is chosen by checkout id alone, and the request's event id is not read. With no
     * matching row, the update is skipped.
     */
    private void updateEvent(BaseEventRequest event) {
        ReadingEvent readerEvent = findLatestEvent(event.getCheckoutId());
        if (readerEvent == null) {
            return;
        }
        readerEvent.setClosed(false);
        readerEvent.setDateClose(System.currentTimeMillis());
        readerEvent.setPages(event.getPages());
        readerEvent.setReadingPercentage(event.getReadingPercentage());


        if(event instanceof AudioStatisticsRequest){
            if (((AudioStatisticsRequest) event).getAudio()) {
                readerEvent.setAudio(true);
            } else {
                readerEvent.setVideo(true);
            }
            readerEvent.setChapter(((AudioStatisticsRequest) event).getChapter());
        }
        dao.updateEvent(readerEvent);
    }

    /* ---------------- FIND EVENT ---------------- */

    public ReadingEvent findLatestEvent(String checkoutId) {
        // Keeps the row with the greatest dateOpen. On ties the earlier row in the list wins, and
        // an empty list gives null.
        List<ReadingEvent> events = dao.getOpenEventsByCheckout(checkoutId);
        ReadingEvent latest = null;
        for (ReadingEvent e : events) {
            if (latest == null || latest.getDateOpen() < e.getDateOpen()) {
                latest = e;
            }
        }
        return latest;
    }


    /* ---------------- BACKGROUND CLOSE ---------------- */
    public void sendStoredEvents() {
        // Only rows whose close time is later than their open time are posted. The others are
        // deleted without being sent.
        for (ReadingEvent event : dao.getAllEvents()) {
            if (event.getDateClose() > event.getDateOpen())
                postStoredEvent(event);
            else
                dao.deleteEvent(event);
        }
    }

    public void sendAllStoredEvents() {
        // Posts every row and deletes it right after subscribing, without waiting for the upload
        // result.
        for (ReadingEvent event : dao.getAllEvents()) {
            postStoredEvent(event);
            dao.deleteEvent(event);
        }
    }

    /* ---------------- HELPERS ---------------- */

    private void refreshTotals() {
        // A null listener means only the DAO cache is updated.
        loadTotalStatistics(null);
    }

    /**
     * Stamps the close time on the latest row only. This lets that row pass the sendStoredEvents
     * filter.
     */
    public void closeLastEvent(String checkoutId) {
        ReadingEvent event = findLatestEvent(checkoutId);
        if (event != null) {
            event.setDateClose(System.currentTimeMillis());
            dao.updateEvent(event);
        }
    }
}
