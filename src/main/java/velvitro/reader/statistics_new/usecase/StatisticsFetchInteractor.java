package velvitro.reader.statistics_new.usecase;

import java.util.List;

import velvitro.reader.statistics_new.repository.StatisticsRepository;

import rx.Observable;

public class StatisticsFetchInteractor {

    StatisticsRepository repository;

    public StatisticsFetchInteractor(StatisticsRepository repository) {
        this.repository = repository;
    }

    /**
     * Delegates straight to the repository with userId unchanged; the returned stream is exactly
     * what loadStatistics produces.
     */
    public Observable<List<Object>> fetchStatistics(String userId) {
        return repository.loadStatistics(userId);
    }

}
