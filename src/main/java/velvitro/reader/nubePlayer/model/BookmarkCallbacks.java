/*
 * Callback interfaces for bookmark results: a save reports its local and remote outcomes
 * separately, and a list load reports either the bookmarks or an error message.
 */
package velvitro.reader.nubePlayer.model;

import java.util.List;

import velvitro.reader.nubePlayer.model.network.media.MediaBookmark;
import velvitro.reader.nubePlayer.model.storage.Bookmark;

public interface BookmarkCallbacks {
    interface  SaveCallback {
        void onLocalSaved(String error, Bookmark bookmark);
        void onRemoteSaved(MediaBookmark mediaBookmark);
    }

    interface ListCallback {
        void onBookmarksLoaded(List<MediaBookmark> list);
        void onError(String message);
    }
}
