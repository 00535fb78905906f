/*
 * Gson target for one entry of the recommendations response; each field takes the JSON key named
 * in its annotation, and RecommendedRecord copies all seven into a stored row.
 */
package velvitro.reader.recommended.model.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * One title of the patron's recommendations as the server lists it. A field missing from the JSON
 * stays null.
 */
public class RecommendedItem {

    /**
     * The JSON key recordId fills id, which becomes the Recommended table's primary key once
     * copied into a RecommendedRecord.
     */
    @SerializedName("recordId")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("author")
    private String author;

    /**
     * Description and coverImageUrl are renamed on storage, to the resume and image columns.
     */
    @SerializedName("description")
    private String description;

    @SerializedName("coverImageUrl")
    private String coverImageUrl;

    @SerializedName("publisher")
    private String publisher;

    @SerializedName("year")
    private String year;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getYear() {
        return year;
    }
}
