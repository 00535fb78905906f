/*
 * A use case that forwards syncPendingSessions to the injected StatisticsRepository; all of the
 * work, and its threading, belong to the repository.
 */
package velvitro.reader.statistics_new.usecase;

import velvitro.reader.statistics_new.repository.StatisticsRepository;

public class StatisticsClearInteractor {

    StatisticsRepository repository;

    public StatisticsClearInteractor(StatisticsRepository repository) {
        this.repository = repository;
    }

    public void syncPendingSessions() {
        repository.syncPendingSessions();
    }

}
