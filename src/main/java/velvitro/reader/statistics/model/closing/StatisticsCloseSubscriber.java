/*
 * Receives the server's reply to a posted reading event and removes that event from local storage.
 * On success it always deletes; on error it deletes only when the event's reading percentage is
 * zero, so events with progress stay stored.
 */
package velvitro.reader.statistics.model.closing;

import timber.log.Timber;

import velvitro.reader.base.view.App;
import velvitro.reader.statistics.model.network.response.ReadingEventResponse;
import velvitro.reader.statistics.model.storage.ReadingDao;
import velvitro.reader.statistics.model.storage.ReadingEvent;

import rx.SingleSubscriber;

public class StatisticsCloseSubscriber extends SingleSubscriber<ReadingEventResponse> {

    private ReadingDao dao;
    private final ReadingEvent event;

    public StatisticsCloseSubscriber(ReadingEvent event) {
        this.event = event;
        // The DAO is fetched once here, so the app database must be ready when the subscriber is
        // built.
        this.dao = App.getDatabase().getReadingDao();
    }

    @Override
    public void onSuccess(ReadingEventResponse readingEventResponse) {
        dao.deleteEvent(event);
        Timber.tag(getClass().getName()).d("Statistics Closed Pending Reader Event");
    }

    @Override
    public void onError(Throwable e) {
        // on error, only events without any reading progress are discarded
        if (event.getReadingPercentage() == 0) dao.deleteEvent(event);

    }

}
