/*
 * Declares the local store the statistics repository relies on: a save and get pair for each
 * statistics kind, keyed by user id, and access to stored sessions with no user key.
 */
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

    /**
     * The repository calls each save after a successful remote fetch and the matching get when
     * that fetch fails.
     */
    void saveContentStatistics(String userId, ContentStatistics contentStatistics);
    ContentStatistics getContentStatistics(String userId);
    void saveAudioStatistics(String userId, CategoryStatistics audioStatistics);
    CategoryStatistics getAudioStatistics(String userId);
    void saveScormStatistics(String userId, CategoryStatistics scormStatistics);
    CategoryStatistics getScormStatistics(String userId);
    void saveVideoStatistics(String userId, CategoryStatistics videoStatistics);
    CategoryStatistics getVideoStatistics(String userId);
    /**
     * Takes no userId; the repository's sync walks the whole returned list and removes entries one
     * at a time.
     */
    List<ReadingSession> getAllSessions();
    void removeSession(ReadingSession session);

}
