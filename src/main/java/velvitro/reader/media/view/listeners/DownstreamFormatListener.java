package velvitro.reader.media.view.listeners;

import com.google.android.exoplayer2.source.o;
import com.google.android.exoplayer2.source.p;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.media.view.MediaPlayerView;

public class DownstreamFormatListener implements p {
    /**
     * Every format change is appended and none is removed, so the list grows for the lifetime of
     * the listener.
     */
    private List<p.c_2> formats = new ArrayList<>();
    private final MediaPlayerView host;

    public DownstreamFormatListener( final MediaPlayerView host) {
        this.host = host;
    }

    @Override
    public void b(int windowIndex, o.a_2 mediaPeriodId, p.c_2 mediaLoadData) {
        d.a.a_2.a("onDownstreamFormatChanged "+mediaLoadData.toString());
        formats.add(mediaLoadData);
        // The host always gets field b of the first recorded format, so later format changes pass
        // the same value.
        host.onPlayerTypeChanged(formats.get(0).b);
    }
}
