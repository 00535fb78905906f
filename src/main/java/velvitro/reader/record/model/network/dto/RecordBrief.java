/*
 * A short record entry as Gson parses it from recommendation lists. getLibraryResourceType turns
 * it into a BookFormat built from specialFormat, falling back to resourceTypes.
 */
package velvitro.reader.record.model.network.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

import velvitro.reader.library.model.entity.item.BookFormat;

public class RecordBrief {

    @SerializedName("recordId")
    private String recordId;
    @SerializedName("title")
    private String title;
    @SerializedName("author")
    private String author;
    @SerializedName("description")
    private String description;
    @SerializedName("coverImageUrl")
    private String coverImageUrl;
    @SerializedName("resourceTypes")
    private List<String> resourceTypes;
    @SerializedName("specialFormat")
    private String specialFormat;

    public String getRecordId() {
        return recordId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public List<String> getResourceTypes() {
        return resourceTypes;
    }

    /**
     * Uses specialFormat when it is non-empty, else the resource types in List.toString form. For
     * example, ["A", "B"] becomes "[A, B]". With neither, the format is empty.
     */
    public BookFormat getLibraryResourceType() {
        // Because Objects.toString is given a null default, a missing resourceTypes passes null to
        // BookFormat rather than the text "null".
        return new BookFormat((getSpecialFormat() == null
                || getSpecialFormat().isEmpty())? Objects.toString(getResourceTypes(), null)
                : getSpecialFormat());
    }

    public String getSpecialFormat() {
        return specialFormat;
    }
}
