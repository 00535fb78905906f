/*
 * Turns incoming request objects into calls on FindawayMediaPlayer: onNext passes pause, stop,
 * resume, seek, next and previous straight through, while a play request first builds the chapter
 * list. For content whose status is DOWNLOADED that list comes from the download engine alone;
 * otherwise the persisted chapters are zipped with the playlist fetched from AudioEngineService,
 * and downloaded copies win. The constructor also listens for completed chapter downloads and
 * pushes them into the player's playlist when they belong to the content now loaded. The remaining
 * methods pass through to the player and its event bus.
 */
package io.audioengine.mobile;

import timber.log.Timber;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class PlaybackRequestManager implements Observer<Object> {

    private final AudioEngineService audioEngineService;
    private final PersistenceEngine persistenceEngine;
    private final DownloadEngine downloadEngine;
    private final FindawayMediaPlayer findawayMediaPlayer;


    PlaybackRequestManager(AudioEngineService audioEngineService, PersistenceEngine persistenceEngine, DownloadEngine downloadEngine, FindawayMediaPlayer findawayMediaPlayer) {
        this.audioEngineService = audioEngineService;
        this.persistenceEngine = persistenceEngine;
        this.downloadEngine = downloadEngine;
        this.findawayMediaPlayer = findawayMediaPlayer;

        // This subscription lasts as long as the instance, and errors from the download event
        // stream are ignored.
        downloadEngine.allEvents()
                .filter(downloadEvent -> downloadEvent.getCode().equals(DownloadEvent.CHAPTER_DOWNLOAD_COMPLETED))
                .subscribe(new Observer<DownloadEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DownloadEvent downloadEvent) {

                        // Update any changes in chapters:
                        if (findawayMediaPlayer.getContent().getId().equals(downloadEvent.getContent().getId())) {
                            findawayMediaPlayer.updatePlaylist(downloadEvent.getChapter());
                        }
                    }
                });
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Only logs; no event reaches the player's bus.
        Timber.d(e, "Error handling request: %s", e.getMessage());
    }

    @Override
    public void onNext(Object request) {

        // A request of any other type falls through every branch and is ignored.
        if (request instanceof PlayRequest) {
            loadAndPlay((PlayRequest) request);
        } else if (request instanceof PausePlaybackRequest) {
            Timber.d("Got pause request. Calling pause...");
            findawayMediaPlayer.pause();
        } else if (request instanceof StopRequest) {
            Timber.d("Got stop request. Calling stop...");
            findawayMediaPlayer.stop();
        } else if (request instanceof ResumeRequest) {
            findawayMediaPlayer.resume();
        } else if (request instanceof SeekRequest) {
            findawayMediaPlayer.seekTo(((SeekRequest) request).position);
        } else if (request instanceof PlayNextRequest) {
            Timber.d("Calling next on FindawayMediaPlayer");
            findawayMediaPlayer.next();
        } else if (request instanceof PlayPreviousRequest) {
            findawayMediaPlayer.previous();
        }
    }

    private void loadAndPlay(final PlayRequest playRequest) {
        Timber.d("Got play request %s", playRequest);

        // This content and chapter carry only ids and numbers; they are used in events and as the
        // key for finding the requested chapter, through Chapter equality, in the loaded list.
        final Content content = Content.builder()
                .id(playRequest.getContentId())
                .build();

        final Chapter chapter = Chapter.builder()
                .contentId(playRequest.getContentId())
                .part(playRequest.getPart())
                .chapter(playRequest.getChapter())
                .build();

        // The PREPARING event and state go out before any chapter lookup starts, so listeners see
        // preparation even when loading later fails.
        findawayMediaPlayer.getEventBus().send(new PlaybackEvent(null, false, PlaybackEvent.PLAYBACK_PREPARING, "playback preparing",
                null, content, chapter, playRequest.getPosition(), 0L, 0L, 0, playRequest.getSpeed()));
        findawayMediaPlayer.getStateBus().send(PlayerState.PREPARING);

        // Both branches below deliver to this one observer, each limiting the chapter stream to
        // one list with take(1).
        final Observer chapterObserver = new Observer<List<Chapter>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Timber.d(e, "Error loading audio: %s", e.getMessage());
                // An error on the chapter stream becomes a CHAPTER_NOT_FOUND event that keeps the
                // requested position and speed.
                PlaybackEvent playbackEvent = new PlaybackEvent(null, false,
                        AudioEngineEvent.CHAPTER_NOT_FOUND, "Requested chapter not found.", null,
                        content, chapter, playRequest.getPosition(), 0L, 0L, 0, playRequest.getSpeed());
                sendEvent(playbackEvent);
            }

            @Override
            public void onNext(List<Chapter> chapters) {
                // indexOf relies on Chapter equality to find the requested part and chapter in the
                // loaded list.
                final int indexOfChapter = chapters.indexOf(chapter);
                Timber.d("Loading and playing %s", chapters.get(indexOfChapter));
                findawayMediaPlayer.loadAndPlay(content, chapters, chapters.get(indexOfChapter), playRequest);
            }
        };

        // Blocks the calling thread for the first status value; downloaded content skips the
        // network and is delivered on the player's looper.
        if (downloadEngine.getStatus(playRequest.getContentId()).toBlocking().first() == DownloadStatus.DOWNLOADED) {
            downloadEngine.getChapters(playRequest.getContentId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.from(findawayMediaPlayer.getLooper()))
                    .take(1)
                    .subscribe(chapterObserver);
        } else {
            // In this branch the persisted list and the API playlist are combined, and the
            // observer runs on an io thread rather than the player's looper.
            downloadEngine
                    .getChapters(playRequest.getContentId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .take(1)
                    // The playlist call runs on io too: zip subscribes to it on the caller's
                    // (main) thread otherwise, where Android refuses network access.
                    .zipWith(playlistFromApi(playRequest).subscribeOn(Schedulers.io()), (List<Chapter> persisted, List<Chapter> apiChapters) -> {
                        // An empty API list, which playlistFromApi also returns on any failure,
                        // falls back to the persisted chapters.
                        if (apiChapters.isEmpty()) {
                            return persisted;
                        } else {
                            // Example: the API gives chapters 1, 2 and 3 while persistence holds 1
                            // as DOWNLOADED and 2 as not; the result is persisted 1, then API 2
                            // and 3. Order and length always follow the API list.
                            for (int i = 0; i < apiChapters.size(); i++) {
                                // replace apiChapter with more-correct copy from download engine
                                int indexOfPersistedChapter = persisted.indexOf(apiChapters.get(i));
                                // contains guards the get, since indexOf gives -1 for a chapter
                                // that is not persisted.
                                if (persisted.contains(apiChapters.get(i))
                                        && persisted.get(indexOfPersistedChapter).getDownloadStatus() == DownloadStatus.DOWNLOADED) {
                                    apiChapters.set(i, persisted.get(indexOfPersistedChapter));
                                }
                            }
                            return apiChapters;
                        }
                    })
                    .subscribe(chapterObserver);
        }
    }

    /**
     * True only when the persistence engine returns a non-empty list in which every chapter is
     * DOWNLOADED; null or empty counts as false. Blocks on the first emission.
     */
    private boolean downloadedAndPlayable(String contentId) {
        List<Chapter> chapters = persistenceEngine.getChapters(contentId).toBlocking().first();
        if (chapters != null && chapters.size() > 0) {
            for (Chapter chapter : chapters) {
                if (!chapter.getDownloadStatus().equals(DownloadStatus.DOWNLOADED)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Never emits an error: non-200 responses and stream errors both end as an empty list, which
     * the zip in loadAndPlay treats as a signal to use the persisted chapters.
     */
    private Observable<List<Chapter>> playlistFromApi(final PlayRequest playRequest) {
        final PlaylistRequest request = new PlaylistRequest(playRequest.getLicense(), null);
        return audioEngineService.playlist(playRequest.getContentId(), request)
                .map(response -> {
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        return response.body();
                    } else {
                        Timber.e("Error getting playlist. %s", response.message());
                        int errorCode;
                        // 403, 404 and 401 get their own event codes; any other non-200 status
                        // becomes HTTP_ERROR.
                        if (response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                            errorCode = AudioEngineEvent.FORBIDDEN;
                        } else if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                            errorCode = AudioEngineEvent.AUDIO_NOT_FOUND;
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            errorCode = AudioEngineEvent.UNAUTHORIZED;
                        } else {
                            errorCode = AudioEngineEvent.HTTP_ERROR;
                        }

                        // This error event reports position 0 and speed 1 rather than the
                        // request's values.
                        sendEvent(new PlaybackEvent(null, true, errorCode, response.message(), null,
                                new Content.Builder().id(playRequest.getContentId()).build(),
                                new Chapter.Builder().part(playRequest.getPart()).chapter(playRequest.getChapter()).build(),
                                0L, 0L, 0L, 0, 1f));

                        return new Playlist.Builder()
                                .chapters(new ArrayList<Chapter>())
                                .build();
                    }
                }).map(playlist -> {
                    // Each chapter is copied with the requested content id and the playlist's
                    // token set on it.
                    final List<Chapter> chapters = new ArrayList<>();
                    for (Chapter chapter : playlist.getChapters()) {
                        chapters.add(chapter.toBuilder()
                                .contentId(playRequest.getContentId())
                                .playlistToken(playlist.getToken())
                                .build());
                    }
                    return chapters;
                })
                .onErrorResumeNext(Observable.just(new ArrayList<Chapter>()));
    }

    Observable<PlaybackEvent> events() {
        return findawayMediaPlayer.events();
    }

    void sendEvent(PlaybackEvent event) {
        findawayMediaPlayer.getEventBus().send(event);
    }

    Float getSpeed() {
        return findawayMediaPlayer.getSpeed();
    }

    void setSpeed(final float newSpeed) {
        findawayMediaPlayer.setSpeed(newSpeed);
    }

    Observable<PlayerState> getState() {
        return findawayMediaPlayer.getPlayerState();
    }

    long getPosition() {
        return findawayMediaPlayer.getPosition();
    }

    PlayerEventBus getEventBus() {
        return findawayMediaPlayer.getEventBus();
    }

    Content getContent() {
        return findawayMediaPlayer.getContent();
    }

    /**
     * Reads the chapter on the player's looper and blocks the caller until it returns, so it must
     * not be called from that looper's own thread, which would then wait on itself.
     */
    Chapter getChapter() {
        return Observable.fromCallable(new Callable<Chapter>() {
            @Override
            public Chapter call() throws Exception {
                return findawayMediaPlayer.getChapter();
            }
        }).subscribeOn(AndroidSchedulers.from(findawayMediaPlayer.getLooper()))
                .toBlocking().first();
    }
}
