/*
 * One history row, built either empty or from a network item, and read through getters that soften
 * some nulls. The network constructor fills every column, converting text times to longs and
 * creating a checkout id when none is given.
 */
package velvitro.reader.history.model.db;

import java.util.UUID;

import velvitro.reader.history.model.network.dto.HistoryItemDto;
import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.utils.glide.GlideHelper;

public class HistoryEntry {

    public String checkout_id;
    public String record_id;
    public String title;
    public String author;
    public String cover;
    public String format;
    public long start_time;
    public long end_time;
    public String special_format;

    /**
     * Blank strings and zero times rather than nulls, so a fresh entry carries no null fields.
     */
    public HistoryEntry() {
        checkout_id = "";
        record_id = "";
        title = "";
        author = "";
        cover = "";
        format = "";
        start_time = 0;
        end_time = 0;
        special_format = "";
    }

    public HistoryEntry(HistoryItemDto o) {
        // A null or empty id becomes a random UUID, so two items without ids still get distinct
        // ids.
        this.checkout_id = o.getCheckoutId() != null && !o.getCheckoutId().isEmpty() ? o.getCheckoutId() : UUID.randomUUID().toString();
        this.record_id = o.getRecordId();
        this.title = o.getTitle();
        this.author = o.getAuthor();
        this.cover = o.getCover();
        this.format = o.getFormatWithPhysical();
        // Missing or empty times become 0, while non-numeric text throws.
        this.start_time = o.getStartTime() == null || o.getStartTime().isEmpty() ? 0 : Long.parseLong(o.getStartTime());
        this.end_time = o.getEndTime() == null || o.getEndTime().isEmpty() ? 0 : Long.parseLong(o.getEndTime());
        // Runs after cover is set, so the preload uses this item's cover; getCover turns a null
        // cover into an empty string.
        GlideHelper.getInstance().preloadImage(getCover());
        this.special_format = o.getSpecialFormat();
    }

    public String getCheckoutId() {
        return checkout_id;
    }

    public String getRecordId() {
        return record_id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public long getStartTime() {
        return start_time;
    }

    public long getEndTime() {
        return end_time;
    }

    public BookFormat getFormatType() {
        // special_format wins when non-empty. With special_format empty and format "X", the
        // BookFormat is built from "X".
        return new BookFormat(special_format != null && !special_format.isEmpty() ? special_format : format);
    }
}
