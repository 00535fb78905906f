package velvitro.reader.statistics_new.framework.data.server;

import es.velvitro.nswales.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import velvitro.reader.base.view.App;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.RecordApiClient;
import velvitro.reader.record.model.network.dto.RecordDetail;
import velvitro.reader.statistics.model.network.response.ReadingEventResponse;
import velvitro.reader.statistics_new.datasource.RemoteStatisticsSource;
import velvitro.reader.statistics_new.framework.data.server.request.ReadingEventRequest;
import velvitro.reader.statistics_new.framework.data.server.request.ReadingEventSimpleRequest;
import velvitro.reader.statistics_new.framework.data.server.response.MediaStatisticsDto;
import velvitro.reader.statistics_new.framework.data.server.response.ReadingStatisticsDto;
import velvitro.reader.statistics_new.model.CategoryStatistics;
import velvitro.reader.statistics_new.model.ContentStatistics;
import velvitro.reader.statistics_new.model.ContentType;
import velvitro.reader.statistics_new.model.ReadingSession;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;

import rx.Observable;
import rx.Single;

/**
 * Remote statistics source backed by StatisticsService and RecordApiClient. Reads go to the
 * readings, audio, video and SCORM stats endpoints. Writes post one session to the eBook, audio or
 * video offline endpoint.
 */
public class StatisticsRepository implements RemoteStatisticsSource {

    private final StatisticsServiceProvider service;
    private final velvitro.reader.record.model.network.RecordApiClient recordApi;

    /**
     * Both collaborators are kept as given, and the service proxy is fetched again through
     * getService() on every call.
     */
    public StatisticsRepository(StatisticsServiceProvider service, velvitro.reader.record.model.network.RecordApiClient recordApi) {
        this.service = service;
        this.recordApi = recordApi;
    }

    @Override
    public Observable<ContentStatistics> fetchContentStatistics(String userId) {
        return service.getService()
                .getTotalStatisticsReader(userId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(StatisticsRepository::toReaderStatistics)
                .doOnError((rx.functions.Action1<Throwable>) Observable::error);
    }

    /**
     * Copies the reading DTO into ContentStatistics. A null DTO throws NullPointerException.
     */
    private static Observable<ContentStatistics> toReaderStatistics(ReadingStatisticsDto readingStatisticsDto) {
        ContentStatistics readerStatistics = new ContentStatistics();
        readerStatistics.setRecordId(readingStatisticsDto.getRecordId());
        readerStatistics.setName(readingStatisticsDto.getEbookTitle());
        readerStatistics.setFirstDate(readingStatisticsDto.getEbookFirstDate());
        readerStatistics.setLastDate(readingStatisticsDto.getEbookLastDate());
        readerStatistics.setPosition(readingStatisticsDto.getEbookReadingPercentage());
        readerStatistics.setTotalTime(readingStatisticsDto.getTotalTime());
        readerStatistics.setMinutesByHour(readingStatisticsDto.getMinutesReadByHourInLast30days());
        readerStatistics.setDuration(readingStatisticsDto.getEbookTimeReading());
        readerStatistics.setPages(readingStatisticsDto.getEbookPagesRead());
        readerStatistics.setTotalPages(readingStatisticsDto.getTotalPages());
        readerStatistics.setTotalTitles(readingStatisticsDto.getTotalEbooks());

        return Observable.just(readerStatistics);
    }

    @Override
    public Observable<CategoryStatistics> fetchAudioStatistics(String userId) {
        // Reads the audio stats endpoint, and the result is tagged ContentType.AUDIO.
        return service.getService()
                .getStatisticsAudio(userId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(StatisticsRepository::toAudioStatistics)
                .doOnError((rx.functions.Action1<Throwable>) Observable::error);
    }

    /**
     * Fills CategoryStatistics from the DTO; video and SCORM alike.
     */
    private static Observable<CategoryStatistics> toAudioStatistics(MediaStatisticsDto mediaStatisticsDto) {
        CategoryStatistics categoryStatistics = new CategoryStatistics();
        categoryStatistics.setRecordId(mediaStatisticsDto.getTitle());
        categoryStatistics.setTotalTitles(mediaStatisticsDto.getPages());
        categoryStatistics.setFirstDate(mediaStatisticsDto.getCreatedAt());
        categoryStatistics.setLastDate(mediaStatisticsDto.getLastDate());
        categoryStatistics.setPosition(mediaStatisticsDto.getPosition());
        categoryStatistics.setTotalTime(mediaStatisticsDto.getTotalTime());
        categoryStatistics.setDuration(mediaStatisticsDto.getDuration());
        categoryStatistics.setMinutesByHour(mediaStatisticsDto.getTagIds());
        categoryStatistics.setName(mediaStatisticsDto.getName());
        categoryStatistics.setType(mediaStatisticsDto.getType());
        categoryStatistics.setType(ContentType.AUDIO);

        return Observable.just(categoryStatistics);
    }

    @Override
    public Observable<CategoryStatistics> fetchVideoStatistics(String userId) {
        // Reads the video stats endpoint, and the result is tagged ContentType.VIDEO.
        return service.getService()
                .getStatisticsVideo(userId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(StatisticsRepository::toVideoStatistics)
                .doOnError((rx.functions.Action1<Throwable>) Observable::error);
    }

    private static Observable<CategoryStatistics> toVideoStatistics(MediaStatisticsDto mediaStatisticsDto) {
        CategoryStatistics categoryStatistics = new CategoryStatistics();
        categoryStatistics.setRecordId(mediaStatisticsDto.getTitle());
        categoryStatistics.setTotalTitles(mediaStatisticsDto.getPages());
        categoryStatistics.setFirstDate(mediaStatisticsDto.getCreatedAt());
        categoryStatistics.setLastDate(mediaStatisticsDto.getLastDate());
        categoryStatistics.setPosition(mediaStatisticsDto.getPosition());
        categoryStatistics.setTotalTime(mediaStatisticsDto.getTotalTime());
        categoryStatistics.setDuration(mediaStatisticsDto.getDuration());
        categoryStatistics.setMinutesByHour(mediaStatisticsDto.getTagIds());
        categoryStatistics.setName(mediaStatisticsDto.getName());
        categoryStatistics.setType(mediaStatisticsDto.getType());
        categoryStatistics.setType(ContentType.VIDEO);

        return Observable.just(categoryStatistics);
    }

    @Override
    public Observable<CategoryStatistics> fetchScormStatistics(String userId) {
        // Reads the SCORM stats endpoint, and the result is tagged ContentType.SCORMS.
        return service.getService()
                .getStatisticsSCorm(userId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(StatisticsRepository::toScormStatistics)
                .doOnError((rx.functions.Action1<Throwable>) Observable::error);
    }

    private static Observable<CategoryStatistics> toScormStatistics(MediaStatisticsDto mediaStatisticsDto) {
        CategoryStatistics categoryStatistics = new CategoryStatistics();
        categoryStatistics.setRecordId(mediaStatisticsDto.getTitle());
        categoryStatistics.setTotalTitles(mediaStatisticsDto.getPages());
        categoryStatistics.setFirstDate(mediaStatisticsDto.getCreatedAt());
        categoryStatistics.setLastDate(mediaStatisticsDto.getLastDate());
        categoryStatistics.setPosition(mediaStatisticsDto.getPosition());
        categoryStatistics.setTotalTime(mediaStatisticsDto.getTotalTime());
        categoryStatistics.setDuration(mediaStatisticsDto.getDuration());
        categoryStatistics.setMinutesByHour(mediaStatisticsDto.getTagIds());
        categoryStatistics.setName(mediaStatisticsDto.getName());
        categoryStatistics.setType(mediaStatisticsDto.getType());
        categoryStatistics.setType(ContentType.SCORMS);

        return Observable.just(categoryStatistics);
    }

    @Override
    public Single<Record> fetchRecord(String recordId) {
        // Loads one record by id and wraps its RecordDetail in a new Record.
        return recordApi.getRecordServices().getRecord(recordId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(StatisticsRepository::toRecord)
                .doOnError(StatisticsRepository::logError);
    }

    private static Single<Record> toRecord(RecordDetail recordDetail) {
        return Single.just(new Record(recordDetail));
    }

    private static void logError(Throwable throwable) {
        timber.log.Timber.e(throwable);
    }

    // EBOOK
    @Override
    public Single<ReadingSession> postEBookSession(ReadingSession session) {
        // Posts one eBook session to the offline endpoint. The request user comes from preferences
        // rather than from the session, and the checkout id comes from session.getCheckoutId().
        ReadingEventSimpleRequest request = new ReadingEventSimpleRequest();
        /*
         * User id from preferences
         */
        request.setUserId(AppPreferences.getInstance().getUserId());
        /*
         * Device type: Tablet / Phone
         */
        request.setDevice(AppUtils.isTablet() ? "Tablet" : "Phone");
        /*
         * String with the client app source
         */
        request.setSource(App.getAppContext().getString(R.string.app_name_branding));
        /*
         * Time zone of the client
         */
        request.setTimeZone(AppUtils.getTimezoneOffsetString());

        /*
         * User Agent of the client
         */
        request.setUserAgent(AppUtils.getUserAgent());

        /*
         * Current reading pages
         */
        request.setPages((int) session.getPages());
        /*
         * Current reading percentage
         */
        request.setReadingPercentage(session.getProgress());
        /*
         * Iso 8601 timestamp with open date of the reading session as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // The pattern writes a literal 'Z', so the formatter has to be in GMT; getTimeZone also
        // falls back to GMT for an id it does not know. Epoch 0 formats as
        // 1970-01-01T00:00:00.000Z. A new formatter is built per call because SimpleDateFormat
        // must not be shared across threads.
        dateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));

        // The eBook request always sends an empty id. The open and close dates below treat
        // getDateOpen() and getDateClose() as epoch milliseconds.
        request.setId("");
        /*
         * Iso 8601 timestamp with open date of the reading session as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
         */
        request.setDateOpen(dateFormat.format(new Date(session.getDateOpen())));
        /*
         * Iso 8601 timestamp with close date of the reading session as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
         */
        request.setDateClose(dateFormat.format(new Date(session.getDateClose())));

        /*
         * Checkout id of the eBook
         */
        request.setCheckoutId(session.getCheckoutId());

        // The response body is never read. Success yields the same session and a failure is passed
        // on, so the caller can keep the session for a later sync.
        return service.getService()
                .postEBookEventsOffLine(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(response -> onEBookSent(session, response))
                .onErrorResumeNext(error -> keepEBookOnError(session, error));
    }

    /**
     * Ignores the response and returns the session unchanged, wrapped.
     */
    private static Single<ReadingSession> onEBookSent(ReadingSession session, ReadingEventResponse response) {
        return Single.just(session);
    }

    /**
     * On failure the error is passed on unchanged, so the caller decides whether to keep the
     * session. The error is not logged here.
     */
    private static Single<ReadingSession> keepEBookOnError(ReadingSession session, Throwable error) {
        return Single.error(error);
    }

// AUDIO
    @Override
    public Single<ReadingSession> postAudioSession(ReadingSession session) {
        // Posts one audio session. Unlike the eBook post, the id is session.getEventId() and the
        // request also carries a chapter. The user comes from preferences, and the checkout id
        // from session.getCheckoutId().
        ReadingEventRequest request = new ReadingEventRequest();
        /*
         * User id from preferences
         */
        request.setUserId(AppPreferences.getInstance().getUserId());
        /*
         * Device type: Tablet / Phone
         */
        request.setDevice(AppUtils.isTablet() ? "Tablet" : "Phone");
        /*
         * String with the client app source
         */
        request.setSource(App.getAppContext().getString(R.string.app_name_branding));
        /*
         * Time zone of the client
         */
        request.setTimeZone(AppUtils.getTimezoneOffsetString());

        /*
         * User Agent of the client
         */
        request.setUserAgent(AppUtils.getUserAgent());

        request.setId(session.getEventId());
        /*
         * Checkout id
         */
        request.setCheckoutId(session.getCheckoutId());
        /*
         * Current reading pages
         */
        request.setPages((int) session.getPages());
        /*
         * Current reading percentage
         */
        request.setReadingPercentage(session.getProgress());
        /*
         * Iso 8601 timestamp with open date of the reading session as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // GMT is needed to match the literal 'Z' suffix. The open and close dates treat
        // getDateOpen() and getDateClose() as epoch milliseconds.
        dateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
        /*
         * Iso 8601 timestamp with open date of the reading session as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
         */
        request.setDateOpen(dateFormat.format(new Date(session.getDateOpen())));
        /*
         * Iso 8601 timestamp with close date of the reading session as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
         */
        request.setDateClose(dateFormat.format(new Date(session.getDateClose())));
        // The chapter is filled from session.getChapter().
        request.setChapter(session.getChapter());

        // As with the eBook post, the response is ignored and a failure is passed on.
        return service.getService()
                .postAudioEventsOffLine(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(response -> onAudioSent(session, response))
                .onErrorResumeNext(error -> keepAudioOnError(session, error));
    }

    private static Single<ReadingSession> onAudioSent(ReadingSession session, ReadingEventResponse response) {
        return Single.just(session);
    }

    private static Single<ReadingSession> keepAudioOnError(ReadingSession session, Throwable error) {
        return Single.error(error);
    }

    // VIDEO
    @Override
    public Single<ReadingSession> postVideoSession(ReadingSession session) {
        // Posts one video session; nothing is removed here. The request is built the same way as
        // in postAudioSession but sent to the video endpoint.
        ReadingEventRequest request = new ReadingEventRequest();
        /*
         * User id from preferences
         */
        request.setUserId(AppPreferences.getInstance().getUserId());
        /*
         * Device type: Tablet / Phone
         */
        request.setDevice(AppUtils.isTablet() ? "Tablet" : "Phone");
        /*
         * String with the client app source
         */
        request.setSource(App.getAppContext().getString(R.string.app_name_branding));
        /*
         * Time zone of the client
         */
        request.setTimeZone(AppUtils.getTimezoneOffsetString());

        /*
         * User Agent of the client
         */
        request.setUserAgent(AppUtils.getUserAgent());

        request.setId(session.getEventId());
        /*
         * Checkout id
         */
        request.setCheckoutId(session.getCheckoutId());
        /*
         * Current reading pages
         */
        request.setPages((int) session.getPages());
        /*
         * Current reading percentage
         */
        request.setReadingPercentage(session.getProgress());
        /*
         * Iso 8601 timestamp with open date of the reading session as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // GMT is needed to match the literal 'Z' suffix, and a new formatter is made per call so
        // none is shared across threads.
        dateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
        /*
         * Iso 8601 timestamp with open date of the reading session as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
         */
        request.setDateOpen(dateFormat.format(new Date(session.getDateOpen())));
        /*
         * Iso 8601 timestamp with close date of the reading session as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
         */
        request.setDateClose(dateFormat.format(new Date(session.getDateClose())));
        request.setChapter(session.getChapter());


        // Success yields the unchanged session and a failure is passed on; the response body is
        // not read.
        return service.getService()
                .postVideoEventsOffLine(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(response -> onVideoSent(session, response))
                .onErrorResumeNext(error -> keepVideoOnError(session, error));
    }

    private static Single<ReadingSession> onVideoSent(ReadingSession session, ReadingEventResponse response) {
        return Single.just(session);
    }

    private static Single<ReadingSession> keepVideoOnError(ReadingSession session, Throwable error) {
        return Single.error(error);
    }
}
