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
    private BookmarkCallbacks.ListCallback view;

    public MediaListSubscriber(BookmarkCallbacks.ListCallback view) {
        this.view = view;
    }

    /**
     * Every received bookmark is inserted as a local Bookmark before the callback runs. The store
     * is therefore filled when onBookmarksLoaded fires. An empty list inserts nothing and still
     * calls back.
     */
    @Override
    public void onSuccess(List<MediaBookmark> bookmarks) {
        for (MediaBookmark bm : bookmarks) {
            Bookmark mediaBookmark = new Bookmark(bm);
            store.insert(mediaBookmark);
        }
        view.onBookmarksLoaded(bookmarks);
    }

    @Override
    public void onError(Throwable e) {
        view.onError(e.getLocalizedMessage());
    }

}
