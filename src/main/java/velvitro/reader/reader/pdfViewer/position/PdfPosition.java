/*
 * Adapts a stored BookStream position to PDF reading and keeps the page as the stream id text plus
 * a parsed integer index. One constructor starts a new position for a resource at stream "0" with
 * pctOverTotal 100. The other copies an existing position and parses its stream id into the index.
 */
package velvitro.reader.reader.pdfViewer.position;

import velvitro.reader.library.model.storage.BookStream;

public class PdfPosition extends BookStream {
    private double scale = 0;
    private long page;
    private int index = 0;

    public PdfPosition(String resourceId, int size) {
        setResourceId(resourceId);
        setPctOverTotal(100.0);
        setStreamSize(size);
        setHref("0");
        setStreamId("0");
    }

    public PdfPosition(BookStream position) {
        try {
            // A stream id of "12" gives index 12; a non-numeric id such as "abc" falls back to 0
            // and logs a warning instead of failing the copy.
            index = Integer.parseInt(position.getStreamId());
        } catch (NumberFormatException exception) {
            index = 0;
            timber.log.Timber.tag(getClass().getName()).w(exception.getLocalizedMessage());
        }
        setResourceId(position.getResourceId());
        setId(position.getId());
        setPctOverTotal(position.getPctOverTotal());
        setStreamSize(position.getStreamSize());
        // Href takes the source's stream id, not its href, so both fields carry the same page
        // text.
        setHref(position.getStreamId());
        setStreamId(position.getStreamId());
    }

    public int getIndex() {
        return index;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }
}
