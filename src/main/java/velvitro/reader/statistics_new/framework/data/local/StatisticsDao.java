/*
 * Contract for per-user statistics storage: one e-book row carried as MediaEvent, multimedia rows
 * carried as EBookEvent with separate SCORM, video and audio getters, plus a list of every stored
 * reading event.
 */
package velvitro.reader.statistics_new.framework.data.local;

import java.util.List;

import velvitro.reader.statistics.model.storage.ReadingEvent;
import velvitro.reader.statistics_new.framework.data.request.EBookEvent;
import velvitro.reader.statistics_new.framework.data.request.MediaEvent;

public interface StatisticsDao {

    void insertEbookStatistics(MediaEvent statistics);

    void insertMultimediaStatistics(EBookEvent multimedia);

    MediaEvent getEbookStatistics(String userId);

    EBookEvent getScormStatistics(String userId);

    EBookEvent getVideoStatistics(String userId);

    EBookEvent getAudioStatistics(String userId);

    List<ReadingEvent> getAllStatisticsEvents();
}
