/*
 * Records each downstream format change reported by a media source and passes a track type to the
 * host.
 */
package velvitro.reader.media.view.listeners;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.media.view.MediaPlayerView;

public class DownstreamFormatListener implements MediaSourceEventListener {
    /**
     * Grows by one entry per format change and is never cleared; one listener is attached per
     * source built in play.
     */
    private List<MediaLoadData> formats = new ArrayList<>();
    private final MediaPlayerView host;

    public DownstreamFormatListener( final MediaPlayerView host) {
        this.host = host;
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        // Timber.tag only sets the tag for the next log call and logs nothing by itself; the same
        // holds for the tag calls in PlayerEventListener.
        timber.log.Timber.tag("onDownstreamFormatChanged "+mediaLoadData.toString());
        formats.add(mediaLoadData);
        // The host always gets field trackType of the first recorded format, so later format changes pass
        // the same value.
        host.onPlayerTypeChanged(formats.get(0).trackType);
    }
}
