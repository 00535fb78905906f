package velvitro.reader.reader.readium.model;

/**
 * Mutable page position record. Its fields are package-visible, so classes in this package can
 * read them without getters.
 */
public class  ReadiumPageInfo {

    String cfi;
    String idref;
    String href;
    String title;
    int spineIndex;
    int pageIndex;
    int pageCount;
    boolean selected;
    boolean highlighted;

    /**
     * Field-by-field copy. Every field, including label declared further down, must be listed
     * here, or the copy silently drops it. Strings are immutable, so the copy shares no mutable
     * state with the source.
     */
    public ReadiumPageInfo copy() {
        ReadiumPageInfo readiumPageInfo = new ReadiumPageInfo();
        readiumPageInfo.cfi = cfi;
        readiumPageInfo.idref = idref;
        readiumPageInfo.label = label;
        readiumPageInfo.href = href;
        readiumPageInfo.title = title;
        readiumPageInfo.spineIndex = spineIndex;
        readiumPageInfo.pageIndex = pageIndex;
        readiumPageInfo.pageCount = pageCount;
        readiumPageInfo.selected = selected;
        readiumPageInfo.highlighted = highlighted;
        return readiumPageInfo;
    }

    public String getCfi() {
        return cfi;
    }

    public void setCfi(String cfi) {
        this.cfi = cfi;
    }

    public void setIdref(String idref) {
        this.idref = idref;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSpineIndex() {
        return spineIndex;
    }

    public void setSpineIndex(int spineIndex) {
        this.spineIndex = spineIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    private String label;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
