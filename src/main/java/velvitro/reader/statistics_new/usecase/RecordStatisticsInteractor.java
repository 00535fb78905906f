/*
 * A use case that returns the repository's Single for a record id unchanged. It adds no caching,
 * threading or error handling, so subscribers see loadRecord's behaviour directly.
 */
package velvitro.reader.statistics_new.usecase;

import velvitro.reader.record.model.entity.Record;
import velvitro.reader.statistics_new.repository.RecordStatisticsRepository;

import rx.Single;

public class RecordStatisticsInteractor {

    RecordStatisticsRepository repository;

    public RecordStatisticsInteractor(RecordStatisticsRepository repository) {
        this.repository = repository;
    }

    public Single<Record> fetchRecordStatistics(String recordId) {
        return repository.loadRecord(recordId);
    }

}
