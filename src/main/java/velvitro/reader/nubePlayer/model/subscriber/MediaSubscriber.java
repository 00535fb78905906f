/*
 * Reports the outcome of sending one bookmark to the remote service through a save callback. On
 * success the callback gets the bookmark the server returns. On failure it gets the error message
 * together with the bookmark given to the constructor.
 */
package velvitro.reader.nubePlayer.model.subscriber;

import velvitro.reader.base.view.App;
import velvitro.reader.nubePlayer.model.BookmarkCallbacks;
import velvitro.reader.nubePlayer.model.storage.Bookmark;
import velvitro.reader.nubePlayer.model.storage.BookmarkDao;
import velvitro.reader.nubePlayer.model.network.media.MediaBookmark;

import rx.SingleSubscriber;

public class MediaSubscriber extends SingleSubscriber<MediaBookmark> {

    private Bookmark bookmark;
    private BookmarkCallbacks.SaveCallback callback;
    private BookmarkDao store = App.getDatabase().getBookmarkDao();

    public MediaSubscriber(BookmarkCallbacks.SaveCallback callback, Bookmark bookmark) {
        this.callback = callback;
        this.bookmark = bookmark;
    }

    @Override
    public void onSuccess(MediaBookmark mediaBookmarkResult) {
        callback.onRemoteSaved(mediaBookmarkResult);
    }

    @Override
    public void onError(Throwable e) {
        callback.onLocalSaved(e.getLocalizedMessage(), bookmark);
    }
}
