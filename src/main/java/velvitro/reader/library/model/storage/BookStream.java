/*
 * Holds one stream of a resource: href, stream id, pctOverTotal value, size, owning resource id
 * and a row id. It is built from a network Resource.Stream or filled by BookStreamDaoImpl from a
 * row.
 */
package velvitro.reader.library.model.storage;

import velvitro.reader.library.model.network.dto.Resource;

public class BookStream {

    private int id;

    private String resourceId = "";

    private String streamId = "";

    private String href = "";

    /**
     * Boxed so that a NULL column round-trips as null; it defaults to 0.
     */
    private Double pctOverTotal = 0d;

    private long streamSize;

    public BookStream() {
    }

    /**
     * Copies only the stream's own fields. resourceId stays empty and id stays 0 until set, and
     * BookStreamDaoImpl's insert binds that 0 as NULL.
     */
    public BookStream(Resource.Stream stream) {
        setPctOverTotal(stream.getPctOverTotal());
        setHref(stream.getHref());
        setStreamId(stream.getStreamId());
        setStreamSize(stream.getSize());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getHref() {
        return this.href == null ? "" : href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public Double getPctOverTotal() {
        return pctOverTotal;
    }

    public void setPctOverTotal(Double pctOverTotal) {
        this.pctOverTotal = pctOverTotal;
    }

    public void setStreamSize(long streamSize) {
        this.streamSize = streamSize;
    }

    public long getStreamSize() {
        return this.streamSize;
    }
}
