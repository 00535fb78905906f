/*
 * Declares the network calls the repositories use: per-user fetches for each statistics kind as
 * Observables, session posts as Singles, and a record lookup by id.
 */
package velvitro.reader.statistics_new.datasource;

import velvitro.reader.record.model.entity.Record;
import velvitro.reader.statistics_new.model.CategoryStatistics;
import velvitro.reader.statistics_new.model.ContentStatistics;
import velvitro.reader.statistics_new.model.ReadingSession;

import rx.Observable;
import rx.Single;

public interface RemoteStatisticsSource {

    Observable<ContentStatistics> fetchContentStatistics(String userId);
    Observable<CategoryStatistics> fetchAudioStatistics(String userId);
    Observable<CategoryStatistics> fetchScormStatistics(String userId);
    Observable<CategoryStatistics> fetchVideoStatistics(String userId);

    /**
     * On success the repository removes the emitted session locally; on error it removes the sent
     * session only when its progress is 0.
     */
    Single<ReadingSession> postEBookSession(ReadingSession session);
    Single<ReadingSession> postAudioSession(ReadingSession session);
    Single<ReadingSession> postVideoSession(ReadingSession session);

    Single<Record> fetchRecord(String recordId);
}
