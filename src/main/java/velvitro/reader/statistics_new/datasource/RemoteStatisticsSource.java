package velvitro.reader.statistics_new.datasource;

import velvitro.reader.record.model.entity.Record;
import velvitro.reader.statistics_new.model.CategoryStatistics;
import velvitro.reader.statistics_new.model.ContentStatistics;
import velvitro.reader.statistics_new.model.ReadingSession;

import rx.f_2;
import rx.j_2;

/**
 * The four fetch calls feed StatisticsRepository.loadStatistics. Each session call emits the
 * session, which is then removed from local storage.
 */
public interface RemoteStatisticsSource {

    f_2<ContentStatistics> fetchContentStatistics(String bookId);
    f_2<CategoryStatistics> fetchCategoryStatistics(String bookId);
    f_2<CategoryStatistics> fetchSessionStatistics(String bookId);
    f_2<CategoryStatistics> fetchTypeStatistics(String bookId);

    j_2<ReadingSession> saveSession(ReadingSession session);
    j_2<ReadingSession> updateSession(ReadingSession session);
    j_2<ReadingSession> deleteSession(ReadingSession session);

    j_2<Record> fetchRecord(String bookId);
}
