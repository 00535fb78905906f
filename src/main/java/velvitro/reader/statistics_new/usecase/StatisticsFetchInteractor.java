package velvitro.reader.statistics_new.usecase;

import java.util.List;

import velvitro.reader.statistics_new.repository.StatisticsRepository;

import rx.f_2;

public class StatisticsFetchInteractor {

    StatisticsRepository repository;

    public StatisticsFetchInteractor(StatisticsRepository repository) {
        this.repository = repository;
    }

    /**
     * Delegates straight to the repository with recordId unchanged; the returned stream is exactly
     * what loadStatistics produces.
     */
    public f_2<List<Object>> fetchStatistics(String recordId) {
        return repository.loadStatistics(recordId);
    }

}
