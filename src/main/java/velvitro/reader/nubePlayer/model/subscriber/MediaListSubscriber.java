/*
 * Receives the remote list of cue bookmarks for a media item, copies each into the local bookmark
 * table, and then hands the same list to the caller's callback.
 */
package velvitro.reader.nubePlayer.model.subscriber;

import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.nubePlayer.model.BookmarkCallbacks;
import velvitro.reader.nubePlayer.model.storage.Bookmark;
import velvitro.reader.nubePlayer.model.storage.BookmarkDao;
import velvitro.reader.nubePlayer.model.network.media.MediaBookmark;

import rx.SingleSubscriber;

public class MediaListSubscriber extends SingleSubscriber<List<MediaBookmark>> {

    private BookmarkDao store = App.getDatabase().getBookmarkDao();
    private BookmarkCallbacks.ListCallback callback;

    public MediaListSubscriber(BookmarkCallbacks.ListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<MediaBookmark> bookmarks) {
        // All inserts finish before the callback runs. An empty list stores nothing but is still
        // passed on.
        for (MediaBookmark mediaBookmark : bookmarks) {
            Bookmark bookmark = new Bookmark(mediaBookmark);
            store.insert(bookmark);
        }
        callback.onBookmarksLoaded(bookmarks);
    }

    @Override
    public void onError(Throwable e) {
        // Failures reach the callback only as the exception's localized message.
        callback.onError(e.getLocalizedMessage());
    }

}
