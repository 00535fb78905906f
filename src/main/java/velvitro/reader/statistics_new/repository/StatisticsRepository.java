package velvitro.reader.statistics_new.repository;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.statistics_new.datasource.LocalStatisticsSource;
import velvitro.reader.statistics_new.datasource.RemoteStatisticsSource;
import velvitro.reader.statistics_new.model.CategoryStatistics;
import velvitro.reader.statistics_new.model.ContentStatistics;
import velvitro.reader.statistics_new.model.ReadingSession;

import rx.Observable;

/**
 * Remote statistics backed by a per-user local cache. Each successful fetch is stored, and a
 * failed fetch is answered with the stored copy for that user.
 */
public class StatisticsRepository {

    private final RemoteStatisticsSource remoteSource;
    private final LocalStatisticsSource localSource;

    public StatisticsRepository(RemoteStatisticsSource remoteSource, LocalStatisticsSource localSource) {
        this.remoteSource = remoteSource;
        this.localSource = localSource;
    }

    /**
     * The argument order must match combineNonEmpty: content, audio, video, then SCORM. Video
     * comes before SCORM here, unlike the order of the fetch methods below.
     */
    public Observable<List<Object>> loadStatistics(String userId) {
        return Observable.zip(
                fetchContentStatistics(userId),
                fetchAudioStatistics(userId),
                fetchVideoStatistics(userId),
                fetchScormStatistics(userId),
                StatisticsRepository::combineNonEmpty
        );
    }

    /**
     * Keeps only entries with firstDate above 0, in the fixed order content, audio, video,
     * SCORM. Null entries are skipped, so the list can be empty.
     */
    private static List combineNonEmpty(ContentStatistics content, CategoryStatistics audio, CategoryStatistics video, CategoryStatistics scorm) {
        List combines = new ArrayList();
        if (content != null && content.getFirstDate() > 0) {
            combines.add(content);
        }
        if (audio != null && audio.getFirstDate() > 0) {
            combines.add(audio);
        }
        if (video != null && video.getFirstDate() > 0) {
            combines.add(video);
        }
        if (scorm != null && scorm.getFirstDate() > 0) {
            combines.add(scorm);
        }
        return combines;
    }

    /**
     * The throwable is never inspected, so every kind of failure falls back to the cached
     * statistics for the same userId.
     */
    public Observable<ContentStatistics> fetchContentStatistics(String userId) {
        return remoteSource.fetchContentStatistics(userId)
                .doOnNext(contentStatistics -> saveContentStatistics(userId, contentStatistics))
                .onErrorReturn(throwable -> fallbackContentStatistics(userId, throwable));
    }

    private void saveContentStatistics(String userId, ContentStatistics contentStatistics) {
        localSource.saveContentStatistics(userId, contentStatistics);
    }

    private ContentStatistics fallbackContentStatistics(String userId, Throwable throwable) {
        return localSource.getContentStatistics(userId);
    }

    public Observable<CategoryStatistics> fetchAudioStatistics(String userId) {
        return remoteSource.fetchAudioStatistics(userId)
                .doOnNext(audioStatistics -> saveAudioStatistics(userId, audioStatistics))
                .onErrorReturn(throwable -> fallbackAudioStatistics(userId, throwable));
    }

    private void saveAudioStatistics(String userId, CategoryStatistics audioStatistics) {
        localSource.saveAudioStatistics(userId, audioStatistics);
    }

    private CategoryStatistics fallbackAudioStatistics(String userId, Throwable throwable) {
        return localSource.getAudioStatistics(userId);
    }

    public Observable<CategoryStatistics> fetchScormStatistics(String userId) {
        return remoteSource.fetchScormStatistics(userId)
                .doOnNext(scormStatistics -> saveScormStatistics(userId, scormStatistics))
                .onErrorReturn(throwable -> fallbackScormStatistics(userId, throwable));
    }

    private void saveScormStatistics(String userId, CategoryStatistics scormStatistics) {
        localSource.saveScormStatistics(userId, scormStatistics);
    }

    private CategoryStatistics fallbackScormStatistics(String userId, Throwable throwable) {
        return localSource.getScormStatistics(userId);
    }

    public Observable<CategoryStatistics> fetchVideoStatistics(String userId) {
        return remoteSource.fetchVideoStatistics(userId)
                .doOnNext(videoStatistics -> saveVideoStatistics(userId, videoStatistics))
                .onErrorReturn(throwable -> fallbackVideoStatistics(userId, throwable));
    }

    private void saveVideoStatistics(String userId, CategoryStatistics videoStatistics) {
        localSource.saveVideoStatistics(userId, videoStatistics);
    }

    private CategoryStatistics fallbackVideoStatistics(String userId, Throwable throwable) {
        return localSource.getVideoStatistics(userId);
    }

    // Sends stored sessions whose close date is after their open date and drops the rest
    public void syncPendingSessions() {
        // A session is sent only while dateClose exceeds dateOpen. With both at their default of
        // 0, it is removed without being sent.
        for(ReadingSession session : localSource.getAllSessions()) {
            if(session.getDateClose() > session.getDateOpen()) syncSession(session);
            else localSource.removeSession(session);
        }
    }

    /**
     * Exactly one remote call per session: the audio post for audio, the video post for video and
     * the e-book post otherwise. Audio wins if both flags are set.
     */
    private void syncSession(ReadingSession session) {
        if(session.isAudio()) {
            remoteSource.postAudioSession(session)
                    .doOnError(err -> onAudioSessionError(session, err))
                    .subscribe(localSource::removeSession, err -> { });
        } else if(session.isVideo()) {
            remoteSource.postVideoSession(session)
                    .doOnError(err -> onVideoSessionError(session, err))
                    .subscribe(this::removeVideoSession, err -> { });
        } else {
            remoteSource.postEBookSession(session)
                    .doOnError(err -> onEBookSessionError(session, err))
                    .subscribe(this::removeEBookSession, err -> { });
        }
    }

    /**
     * A failed call keeps the session for a later sync unless its progress is 0, in which case it
     * is discarded. All three error handlers share this rule.
     */
    private void onAudioSessionError(ReadingSession session, Throwable err) {
        if(session.getProgress() == 0) localSource.removeSession(session);
    }

    private void onVideoSessionError(ReadingSession session, Throwable err) {
        if(session.getProgress() == 0) localSource.removeSession(session);
    }

    /**
     * On success the local copy is removed so the session is not sent again.
     */
    private void removeVideoSession(ReadingSession session) {
        localSource.removeSession(session);
    }

    private void onEBookSessionError(ReadingSession session, Throwable err) {
        if(session.getProgress() == 0) localSource.removeSession(session);
    }

    private void removeEBookSession(ReadingSession session) {
        localSource.removeSession(session);
    }
}
