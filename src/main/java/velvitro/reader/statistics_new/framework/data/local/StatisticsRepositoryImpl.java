/*
 * Converts between the statistics models and the DAO's row objects, fetching the DAO from
 * App.getDatabase() on each call. E-book figures travel as ContentStatistics through a MediaEvent
 * stored in EBookStatistics. Audio, video and SCORM figures travel as CategoryStatistics through
 * one EBookEvent layout, told apart by its media type and written by a shared private helper. The
 * get methods return an empty model instead of null when no row exists. Sessions are listed from
 * the event table and removed through the reading DAO.
 */
package velvitro.reader.statistics_new.framework.data.local;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.statistics.model.storage.ReadingEvent;
import velvitro.reader.statistics_new.datasource.LocalStatisticsSource;
import velvitro.reader.statistics_new.framework.data.request.EBookEvent;
import velvitro.reader.statistics_new.framework.data.request.MediaEvent;
import velvitro.reader.statistics_new.model.CategoryStatistics;
import velvitro.reader.statistics_new.model.ContentStatistics;
import velvitro.reader.statistics_new.model.ContentType;
import velvitro.reader.statistics_new.model.ReadingSession;

public class StatisticsRepositoryImpl implements LocalStatisticsSource {

    /**
     * Looks up the user's EBookStatistics row; when there is none, the returned ContentStatistics
     * keeps its default values.
     */
    @Override
    public ContentStatistics getContentStatistics(String userId) {
        MediaEvent event = App.getDatabase().getStatisticsDao().getEbookStatistics(userId);
        ContentStatistics statistics = new ContentStatistics();
        if (event != null) {
            // Each field comes back from the column saveContentStatistics writes it to.
            statistics.setPages(event.getPagesRead());
            statistics.setRecordId(event.getRecordId());
            statistics.setName(event.getTitle());
            // duration comes from time_reading and totalTitles from total_e_books, the same
            // columns saveContentStatistics fills from them.
            statistics.setDuration(event.getTimeReading());
            statistics.setTotalTitles(event.getTotalEbooks());
            statistics.setTotalPages(event.getTotalPages());
            statistics.setLastDate(event.getEndTime());
            statistics.setMinutesByHour(event.getMinutesByHourList());
            // totalTime is read from startTime, which is the first_date column, and firstDate is
            // read from timeSpent, which is total_time. In EBookStatistics, first_date therefore
            // holds totalTime, and total_time holds firstDate.
            statistics.setTotalTime(event.getStartTime());
            statistics.setFirstDate(event.getTimeSpent());
            statistics.setPosition(event.getPosition());
        }
        return statistics;
    }

    @Override
    public void saveContentStatistics(String userId, ContentStatistics statistics) {
        // A new MediaEvent is filled only from userId and statistics, so nothing from an earlier
        // row is merged in. When the insert replaces a row, the stored row holds only these
        // values.
        MediaEvent event = new MediaEvent();
        event.setUserId(userId);
        event.setPagesRead(statistics.getPages());
        event.setTitle(statistics.getName());
        event.setPosition(statistics.getPosition());
        event.setEndTime(statistics.getLastDate());
        event.setMinutesByHourList(statistics.getMinutesByHour());
        event.setTotalEbooks(statistics.getTotalTitles());
        // totalTime goes into startTime, and firstDate goes into timeSpent further down.
        // getContentStatistics reads them back with the same pairing.
        event.setStartTime(statistics.getTotalTime());
        event.setTimeReading(statistics.getDuration());
        event.setRecordId(statistics.getRecordId());
        event.setTotalPages(statistics.getTotalPages());
        event.setTimeSpent(statistics.getFirstDate());

        // Runs synchronously in the DAO's own transaction; an exception from the insert reaches
        // the caller.
        App.getDatabase().getStatisticsDao().insertEbookStatistics(event);
    }

    @Override
    public CategoryStatistics getAudioStatistics(String userId) {
        // Reads the MultimediaStatistics row with type=3 through getAudioStatistics; a missing row
        // yields an empty CategoryStatistics, never null.
        EBookEvent event = App.getDatabase().getStatisticsDao().getAudioStatistics(userId);
        CategoryStatistics statistics = new CategoryStatistics();
        if (event != null) {
            statistics.setPosition(event.getPosition());
            statistics.setTotalTime(event.getTimeSpent());
            statistics.setRecordId(event.getRecordId());
            statistics.setName(event.getTitle());
            statistics.setRecordId(event.getRecordId());
            statistics.setCompleted(event.isCompleted());
            statistics.setTotalTitles(event.getTotalMedia());
            statistics.setDuration(event.getTotalReproduced());
            statistics.setFirstDate(event.getStartTime());
            statistics.setLastDate(event.getEndTime());
            statistics.setMinutesByHour(event.getMinutesByHourList());
            // The stored media type number is turned back into a ContentType through fromValue.
            statistics.setType(ContentType.fromValue(event.getMediaType()));
        }
        return statistics;
    }

    @Override
    public CategoryStatistics getVideoStatistics(String userId) {
        // Reads the row with type=2 through getVideoStatistics; a missing row yields an empty
        // CategoryStatistics.
        EBookEvent event = App.getDatabase().getStatisticsDao().getVideoStatistics(userId);
        CategoryStatistics statistics = new CategoryStatistics();
        if (event != null) {
            statistics.setPosition(event.getPosition());
            statistics.setTotalTime(event.getTimeSpent());
            statistics.setRecordId(event.getRecordId());
            statistics.setName(event.getTitle());
            statistics.setRecordId(event.getRecordId());
            statistics.setCompleted(event.isCompleted());
            statistics.setTotalTitles(event.getTotalMedia());
            statistics.setDuration(event.getTotalReproduced());
            statistics.setFirstDate(event.getStartTime());
            statistics.setLastDate(event.getEndTime());
            statistics.setMinutesByHour(event.getMinutesByHourList());
            statistics.setType(ContentType.fromValue(event.getMediaType()));
        }
        return statistics;
    }

    @Override
    public CategoryStatistics getScormStatistics(String userId) {
        // Reads the row with type=1 through getScormStatistics; a missing row yields an empty
        // CategoryStatistics.
        EBookEvent event = App.getDatabase().getStatisticsDao().getScormStatistics(userId);
        CategoryStatistics statistics = new CategoryStatistics();
        if (event != null) {
            statistics.setPosition(event.getPosition());
            statistics.setTotalTime(event.getTimeSpent());
            statistics.setRecordId(event.getRecordId());
            statistics.setName(event.getTitle());
            statistics.setRecordId(event.getRecordId());
            statistics.setCompleted(event.isCompleted());
            statistics.setTotalTitles(event.getTotalMedia());
            statistics.setDuration(event.getTotalReproduced());
            statistics.setFirstDate(event.getStartTime());
            statistics.setLastDate(event.getEndTime());
            statistics.setMinutesByHour(event.getMinutesByHourList());
            statistics.setType(ContentType.fromValue(event.getMediaType()));
        }
        return statistics;
    }

    /**
     * Each save passes its own ContentType. The matching get method finds the row only if that
     * type is stored as the number its query filters on: 3 for audio, 2 for video, 1 for SCORM.
     */
    @Override
    public void saveAudioStatistics(String userId, CategoryStatistics statistics) {
        insertMultimediaStatistics(userId, ContentType.AUDIO, statistics);
    }

    @Override
    public void saveVideoStatistics(String userId, CategoryStatistics statistics) {
        insertMultimediaStatistics(userId, ContentType.VIDEO, statistics);
    }

    @Override
    public void saveScormStatistics(String userId, CategoryStatistics statistics) {
        insertMultimediaStatistics(userId, ContentType.SCORMS, statistics);
    }

    /**
     * Copies the session's fields into a ReadingEvent and passes it to the reading DAO's
     * deleteEvent.
     */
    @Override
    public void removeSession(ReadingSession session) {
        ReadingEvent event = new ReadingEvent();
        event.setId(Long.valueOf(session.getSessionId()));
        event.setStId(session.getEventId());
        event.setReadingPercentage(session.getProgress());
        event.setAudio(session.isAudio());
        event.setVideo(session.isVideo());
        event.setChapter(session.getChapter());
        event.setCheckoutId(session.getCheckoutId());
        event.setClosed(session.isClosed());
        event.setDateClose(session.getDateClose());
        event.setPages(session.getPages());
        event.setDateOpen(session.getDateOpen());
        event.setRecordId(event.getRecordId());

        App.getDatabase().getReadingDao().deleteEvent(event);
    }

    /**
     * Maps each stored event to a ReadingSession in cursor order; no stored events gives an empty
     * list.
     */
    @Override
    public List<ReadingSession> getAllSessions() {
        ArrayList<ReadingSession> sessions = new ArrayList<>();
        for (ReadingEvent event : App.getDatabase().getStatisticsDao().getAllStatisticsEvents()) {
            ReadingSession session = new ReadingSession();
            // The event id may be null here, because getAllStatisticsEvents keeps a NULL _id as
            // null.
            session.setSessionId(event.getId());
            session.setEventId(event.getStId());
            session.setChapter(event.getChapter());
            session.setClosed(event.isClosed());
            session.setAudio(event.isAudio());
            session.setVideo(event.isVideo());
            session.setPages(event.getPages());
            session.setCheckoutId(event.getCheckoutId());
            session.setProgress(event.getReadingPercentage());
            session.setDateClose(event.getDateClose());
            session.setDateOpen(event.getDateOpen());
            sessions.add(session);
        }
        return sessions;
    }

    /**
     * Shared by the three save methods. The DAO binds the type column from getMediaType, which
     * here holds mediaType. The get methods only find rows whose type is 1, 2 or 3.
     */
    private void insertMultimediaStatistics(String userId, ContentType mediaType, CategoryStatistics statistics) {
        // A fresh object is built on each call, so each save writes a full row built from
        // statistics and the given type.
        EBookEvent multimediaEvent = new EBookEvent();
        multimediaEvent.setUserId(userId);
        multimediaEvent.setMediaType(mediaType);
        multimediaEvent.setTotalMedia(statistics.getTotalTitles());
        multimediaEvent.setTitle(statistics.getName());
        multimediaEvent.setPosition(statistics.getPosition());
        multimediaEvent.setEndTime(statistics.getLastDate());
        multimediaEvent.setMinutesByHourList(statistics.getMinutesByHour());
        // totalTime goes into timeSpent and firstDate into startTime. This is the pairing the
        // three get methods read back, and it differs from the crossed pairing used for content
        // statistics.
        multimediaEvent.setTimeSpent(statistics.getTotalTime());
        multimediaEvent.setStartTime(statistics.getFirstDate());
        multimediaEvent.setTotalReproduced(statistics.getDuration());
        multimediaEvent.setRecordId(statistics.getRecordId());
        multimediaEvent.setCompleted(statistics.isCompleted());
        App.getDatabase().getStatisticsDao().insertMultimediaStatistics(multimediaEvent);
    }

}
