/*
 * Passes record lookups straight through to the remote source, returning its Single with no
 * caching or fallback.
 */
package velvitro.reader.statistics_new.repository;

import velvitro.reader.record.model.entity.Record;
import velvitro.reader.statistics_new.datasource.RemoteStatisticsSource;

import rx.Single;

public class RecordStatisticsRepository {

    private final RemoteStatisticsSource remoteSource;

    public RecordStatisticsRepository(RemoteStatisticsSource remoteSource) {
        this.remoteSource = remoteSource;
    }

    public Single<Record> loadRecord(String recordId) {
        return remoteSource.fetchRecord(recordId);
    }
}
