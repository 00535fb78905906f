/*
 * Saves a media playback position into the local last-reading table when a remote position call
 * finishes. On success the server's position is stored. On error the position passed to the
 * constructor is stored instead, so local progress is still kept. With the no-argument
 * constructor, an error stores nothing.
 */
package velvitro.reader.nubePlayer.model.subscriber;

import velvitro.reader.base.view.App;
import velvitro.reader.library.model.storage.LastReading;
import velvitro.reader.library.model.storage.LastReadingDao;
import velvitro.reader.nubePlayer.model.network.media.MediaPosition;

import rx.SingleSubscriber;

public class LastPositionSubscriber extends SingleSubscriber<MediaPosition> {

    private LastReadingDao libraryStore = App.getDatabase().getLastReadingDao();
    private MediaPosition position;

    public LastPositionSubscriber() {
        super();
    }

    public LastPositionSubscriber(MediaPosition pos) {
        position = pos;
    }

    @Override
    public void onSuccess(MediaPosition mediaPosition) {
        saveProgress(mediaPosition);
    }

    @Override
    public void onError(Throwable e) {
        if (position != null) {
            saveProgress(position);
        }
    }

    /**
     * Looks up the existing record by media id and updates it, or starts a fresh one when none
     * exists.
     */
    private void saveProgress(MediaPosition mediaPosition) {
        LastReading last = libraryStore.findByBookId(mediaPosition.getMediaId());
        if (last == null) {
            last = new LastReading();
        }

        // An existing reading id is kept when the incoming id is empty: stored "p1" with incoming
        // "" stays "p1". A stored "" takes the incoming id whatever it is.
        if (last.getReadingId().isEmpty()) {
            last.setReadingId(mediaPosition.getPositionId());
        } else if (!mediaPosition.getPositionId().isEmpty()) {
            last.setReadingId(mediaPosition.getPositionId());
        }

        last.setBookId(mediaPosition.getMediaId());
        last.setDateLastRead(mediaPosition.getLastView());
        last.setProgress(mediaPosition.getPercentage());
        last.setHref(mediaPosition.getChapter());
        // The playback position is stored as decimal text, so 125000 becomes "125000".
        last.setContentCfi(String.valueOf(mediaPosition.getPosition()));
        libraryStore.insert(last);
    }
}
