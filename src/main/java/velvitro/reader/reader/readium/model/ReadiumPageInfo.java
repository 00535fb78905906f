/*
 * Mutable holder for one reading position: spine item, page index and count, CFI bounds and href,
 * plus selected and highlighted flags. Callers set fields through setters and take independent
 * snapshots with copy.
 */
package velvitro.reader.reader.readium.model;

public class  ReadiumPageInfo {

    /**
     * Fields are package-private, so classes in this package can read cfi, selected and
     * highlighted directly, though this class has no getters for them.
     */
    String idref;
    String cfi;
    String startCfi;
    String endCfi;
    int spineIndex;
    /**
     * pageCount and pageIndex are stored as given; nothing here checks that pageIndex is below
     * pageCount.
     */
    int pageCount;
    int pageIndex;
    /**
     * selected and highlighted have no setters in this class; copy is the only method here that
     * reads them.
     */
    boolean selected;
    boolean highlighted;

    /**
     * Field-by-field copy. Every field, including href declared further down, must be listed
     * here, or the copy silently drops it. Strings are immutable, so the copy shares no mutable
     * state with the source.
     */
    public ReadiumPageInfo copy() {
        ReadiumPageInfo readiumPageInfo = new ReadiumPageInfo();
        readiumPageInfo.idref = idref;
        readiumPageInfo.cfi = cfi;
        readiumPageInfo.href = href;
        readiumPageInfo.startCfi = startCfi;
        readiumPageInfo.endCfi = endCfi;
        readiumPageInfo.spineIndex = spineIndex;
        readiumPageInfo.pageCount = pageCount;
        readiumPageInfo.pageIndex = pageIndex;
        readiumPageInfo.selected = selected;
        readiumPageInfo.highlighted = highlighted;
        return readiumPageInfo;
    }

    public String getIdref() {
        return idref;
    }

    public void setIdref(String idref) {
        this.idref = idref;
    }

    /**
     * cfi can be set, but this class offers no getter; copy carries it over.
     */
    public void setCfi(String cfi) {
        this.cfi = cfi;
    }

    public String getStartCfi() {
        return startCfi;
    }

    public void setStartCfi(String startCfi) {
        this.startCfi = startCfi;
    }

    public String getEndCfi() {
        return endCfi;
    }

    public void setEndCfi(String endCfi) {
        this.endCfi = endCfi;
    }

    public int getSpineIndex() {
        return spineIndex;
    }

    public void setSpineIndex(int spineIndex) {
        this.spineIndex = spineIndex;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    private String href;

    public void setHref(String href) {
        this.href = href;
    }

    public String getHref() {
        return href;
    }

}
