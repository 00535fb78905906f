/*
 * Mutable holder for one table-of-contents row: an id, a title, a link target and a nesting depth.
 */
package velvitro.reader.reader.base.toc;

public class TocEntry {
    private String id;
    private String title;
    private String href;
    /**
     * 0 for top-level rows. NcxParser counts nesting levels, while NavDocParser leaves it at 0.
     */
    private int depth;

    public String getTitle() {
        return title;
    }

    public String getHref() {
        return href;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getDepth() {
        return depth;
    }
}
