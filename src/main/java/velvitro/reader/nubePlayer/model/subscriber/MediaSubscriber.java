package velvitro.reader.nubePlayer.model.subscriber;

import velvitro.reader.base.view.App;
import velvitro.reader.nubePlayer.model.BookmarkCallbacks;
import velvitro.reader.nubePlayer.model.storage.Bookmark;
import velvitro.reader.nubePlayer.model.storage.BookmarkDao;
import velvitro.reader.nubePlayer.model.network.media.MediaBookmark;

import rx.SingleSubscriber;

/**
 * Sends a bookmark save result to the SaveCallback. On failure the caller gets back the Bookmark
 * it passed in, with the error text.
 */
public class MediaSubscriber extends SingleSubscriber<MediaBookmark> {

    private Bookmark localMedia;
    private BookmarkCallbacks.SaveCallback view;
    private BookmarkDao store = App.getDatabase().getBookmarkDao();

    public MediaSubscriber(BookmarkCallbacks.SaveCallback view, Bookmark newMedia) {
        this.view = view;
        localMedia = newMedia;
    }

    @Override
    public void onSuccess(MediaBookmark mediaBookmarkResult) {
        view.onRemoteSaved(mediaBookmarkResult);
    }

    @Override
    public void onError(Throwable e) {
        view.onLocalSaved(e.getLocalizedMessage(), localMedia);
    }
}
