package velvitro.reader.statistics_new.datasource;

import java.util.List;

import velvitro.reader.statistics_new.model.CategoryStatistics;
import velvitro.reader.statistics_new.model.ContentStatistics;
import velvitro.reader.statistics_new.model.ReadingSession;

/**
 * Per-user cache for the four statistics kinds, keyed by userId, plus the stored reading sessions
 * that StatisticsRepository syncs and removes.
 */
public interface LocalStatisticsSource {

    void saveContentStatistics(String userId, ContentStatistics contentStatistics);
    ContentStatistics getContentStatistics(String userId);
    void saveCategoryStatistics(String userId, CategoryStatistics categoryStatistics);
    CategoryStatistics getCategoryStatistics(String userId);
    void saveSessionStatistics(String userId, CategoryStatistics sessionStatistics);
    CategoryStatistics getSessionStatistics(String userId);
    void saveTypeStatistics(String userId, CategoryStatistics typeStatistics);
    CategoryStatistics getTypeStatistics(String userId);
    List<ReadingSession> getAllSessions();
    void removeSession(ReadingSession session);

}
