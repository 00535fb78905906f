/*
 * Mirrors each emitted media bookmark into the local bookmark table, inserting or deleting it
 * according to the flag given at construction. Completion and errors are ignored, so a failed
 * stream leaves the table unchanged and nothing is reported.
 */
package velvitro.reader.library.model.subscriber;

import velvitro.reader.base.view.App;
import velvitro.reader.nubePlayer.model.storage.Bookmark;
import velvitro.reader.nubePlayer.model.network.media.MediaBookmark;

import rx.Subscriber;

public class PlaybackSubscriber extends Subscriber<MediaBookmark> {

    /**
     * True inserts and false deletes; the value is fixed for the lifetime of the subscriber.
     */
    private boolean add;

    public PlaybackSubscriber(boolean add) {
        this.add = add;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable error) {

    }

    @Override
    public void onNext(final MediaBookmark mediaBookmark) {
        register(mediaBookmark);
    }

    public void register(MediaBookmark mb) {
        if (add) {
            // The database write runs on whichever thread calls onNext or register.
            App.getDatabase().getBookmarkDao().insert(new Bookmark(mb));
        } else {
            App.getDatabase().getBookmarkDao().delete(new Bookmark(mb));
        }
    }

}
