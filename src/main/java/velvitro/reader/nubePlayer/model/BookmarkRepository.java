/*
 * Connects bookmark and reading-position operations to the remote media service, and uses the
 * local DAOs here only for reads. Bookmark save, list and delete each build a fresh service from
 * LastMediaServiceProvider. Each hands the response to a subscriber that reports through the
 * interfaces in BookmarkCallbacks. Progress is sent by POST or PUT, depending on whether a local
 * LastReading row already holds a reading id. syncLastMedia fetches the server's last position for
 * a book and returns it as a Single.
 */
package velvitro.reader.nubePlayer.model;

import java.util.List;
import java.util.UUID;

import velvitro.reader.base.view.App;
import velvitro.reader.library.model.LibraryModel;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.model.storage.LastReading;
import velvitro.reader.library.model.storage.LastReadingDao;
import velvitro.reader.nubePlayer.model.network.LastMediaServiceProvider;
import velvitro.reader.nubePlayer.model.network.media.MediaPosition;
import velvitro.reader.nubePlayer.model.storage.Bookmark;
import velvitro.reader.nubePlayer.model.storage.BookmarkDao;
import velvitro.reader.nubePlayer.model.subscriber.LastPositionSubscriber;
import velvitro.reader.nubePlayer.model.subscriber.MediaListSubscriber;
import velvitro.reader.nubePlayer.model.subscriber.MediaSubscriber;
import velvitro.reader.utils.AppPreferences;

import rx.android.schedulers.AndroidSchedulers;
import rx.Single;

public class BookmarkRepository {

    /**
     * Local bookmark table; here only deleteBookmark reads it, to pick up the stored copy before
     * the remote delete.
     */
    private BookmarkDao localDao;
    /**
     * Holds the LastReading rows whose reading id decides between POST and PUT in saveProgress.
     */
    private LastReadingDao libraryStore;
    /**
     * Each request calls createService() again rather than keeping one service.
     */
    private LastMediaServiceProvider api;


    /**
     * Both DAOs come from App.getDatabase(), so the app database must be available before a
     * repository is built.
     */
    public BookmarkRepository() {
        this.api = new LastMediaServiceProvider();
        this.libraryStore = App.getDatabase().getLastReadingDao();
        this.localDao = App.getDatabase().getBookmarkDao();
    }

    /**
     * Posts the bookmark under its media id and switches to the Android main thread before
     * MediaSubscriber, which holds both the callback and the bookmark, reports the result.
     */
    public void saveBookmark(Bookmark bookmark, final BookmarkCallbacks.SaveCallback callback) {
        api.createService().postBookmarkMedia(bookmark.getMediaId(), bookmark)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MediaSubscriber(callback, bookmark));
    }

    /**
     * Fetches the current user's bookmarks for one media id. Unlike save and delete there is no
     * observeOn here, so ListCallback runs on whatever thread the request emits on.
     */
    public void loadBookmarks(String mediaId, final BookmarkCallbacks.ListCallback callback) {
        api.createService().getBookmarkMedia(mediaId, AppPreferences.getInstance().getUserId())
                .subscribe(new MediaListSubscriber(callback));
    }

    public void deleteBookmark(String mediaId, String bookmarkId, BookmarkCallbacks.SaveCallback callback) {
        // Read synchronously on the calling thread before the request; a missing row gives null,
        // and that null is what MediaSubscriber receives.
        Bookmark local = localDao.getById(bookmarkId);
        api.createService().deleteBookmarkMedia(mediaId, bookmarkId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MediaSubscriber(callback, local));
    }

    /**
     * For a position with no stored reading id; the POST is addressed by media id and user id.
     */
    private void sendLastMedia(MediaPosition mediaPosition) {
        api.createService().postLastMedia(mediaPosition.getMediaId(), AppPreferences.getInstance().getUserId(), mediaPosition)
        .subscribe(new LastPositionSubscriber(mediaPosition));
    }

    /**
     * For a position whose reading id already exists; the PUT is addressed by that id instead of
     * the user id.
     */
    private void updateLastMedia(MediaPosition mediaPosition) {
        api.createService().putLastMedia(mediaPosition.getMediaId(), mediaPosition.getPositionId(), mediaPosition)
                .subscribe(new LastPositionSubscriber(mediaPosition));
    }

    /**
     * Returns false at once when no usable id is found. Otherwise it emits true once the server
     * answers or the request fails, because errors are replaced before doOnSuccess runs. The
     * callback fires only for a position that has an id.
     */
    public Single<Boolean> syncLastMedia(Book2 book, LibraryModel.SyncCallback callback) {
        LastPositionSubscriber subscriber = new LastPositionSubscriber();
        String bookId = book.getDetailId();
        // When the nested book object is present, its content id takes precedence over the detail
        // id.
        if (book.getFindawayBook() != null)
            bookId = book.getFindawayBook().getContentId();
        if (bookId != null && !bookId.isEmpty()) {
            // A failed request falls back to an empty position, which is ignored
            return api.createService()
                    .getLastMedia(bookId, AppPreferences.getInstance().getUserId())
                    .onErrorReturn(BookmarkRepository::defaultLastMedia)
                    .doOnSuccess(lastMedia -> BookmarkRepository.handleLastMedia(subscriber, callback, lastMedia))
                    .flatMap(BookmarkRepository::toSuccess);
        } else
            return Single.just(false);
    }

    private static MediaPosition defaultLastMedia(Throwable throwable) {
        return new MediaPosition();
    }

    /**
     * Needs both a non-null position and a position id; the subscriber then receives the position
     * before the callback's onComplete.
     */
    private static void handleLastMedia(LastPositionSubscriber subscriber, LibraryModel.SyncCallback callback, MediaPosition lastMedia){
        if (lastMedia != null && lastMedia.getPositionId() != null) {
            subscriber.onSuccess(lastMedia);
            callback.onComplete();
        }
    }

    /**
     * The position itself is ignored; the emitted value only signals that the fetch step finished.
     */
    private static Single toSuccess(MediaPosition lastMedia) {
        return Single.just(true);
    }

    // Posts a new position when none is stored locally, otherwise updates the stored one
    public void saveProgress(String id, String chapter, int position, double totalPosition) {
        // Example: no row, or a row whose reading id is "", makes isNew true, so a random UUID
        // becomes the position id and the data is POSTed. A row with reading id "r1" reuses "r1"
        // and is sent by PUT.
        LastReading lastMedia = libraryStore.findByBookId(id);
        boolean isNew = lastMedia == null || lastMedia.getReadingId() == null || lastMedia.getReadingId().isEmpty();
        MediaPosition mediaPosition = new MediaPosition();
        mediaPosition.setMediaId(id);
        mediaPosition.setPositionId(isNew ? UUID.randomUUID().toString() : lastMedia.getReadingId());
        mediaPosition.setChapter(chapter);
        mediaPosition.setPosition(position);
        mediaPosition.setPercentage(totalPosition);
        // Time of this save, in milliseconds since the epoch.
        mediaPosition.setLastView(System.currentTimeMillis());
        if (isNew) sendLastMedia(mediaPosition);
        else updateLastMedia(mediaPosition);
    }

}
