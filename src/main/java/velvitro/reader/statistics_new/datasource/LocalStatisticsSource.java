package velvitro.reader.statistics_new.datasource;

import java.util.List;

import velvitro.reader.statistics_new.model.CategoryStatistics;
import velvitro.reader.statistics_new.model.ContentStatistics;
import velvitro.reader.statistics_new.model.ReadingSession;

/**
 * Per-book cache for the four statistics kinds, keyed by bookId, plus the stored reading sessions
 * that StatisticsRepository syncs and removes.
 */
public interface LocalStatisticsSource {

    void saveContentStatistics(String bookId, ContentStatistics contentStatistics);
    ContentStatistics getContentStatistics(String bookId);
    void saveCategoryStatistics(String bookId, CategoryStatistics categoryStatistics);
    CategoryStatistics getCategoryStatistics(String bookId);
    void saveSessionStatistics(String bookId, CategoryStatistics sessionStatistics);
    CategoryStatistics getSessionStatistics(String bookId);
    void saveTypeStatistics(String bookId, CategoryStatistics typeStatistics);
    CategoryStatistics getTypeStatistics(String bookId);
    List<ReadingSession> getAllSessions();
    void removeSession(ReadingSession session);

}
