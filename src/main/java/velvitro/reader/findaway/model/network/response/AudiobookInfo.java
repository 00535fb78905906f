/*
 * Gson model of a book's metadata from the resources response, with each field bound to its
 * snake_case JSON key. The presenter reads its chapters for the chapter list, for the first and
 * last chapter checks and for bookmark lookups. It reads its title and cover URL for the view.
 */
package velvitro.reader.findaway.model.network.response;

import com.google.gson.annotations.SerializedName;

public class AudiobookInfo {

    @SerializedName("sample_url")
    public String sampleUrl;
    @SerializedName("drm_free")
    public boolean drmFree;
    @SerializedName("metadata_sig")
    public String metadataSig;
    @SerializedName("series")
    public String[] series;
    @SerializedName("chapterized")
    public boolean chapterized;
    @SerializedName("cover_url")
    public String coverUrl;
    @SerializedName("modified_date")
    public String modifiedDate;
    /**
     * The presenter relies on this array's order: index 0 is the first chapter, and a bookmark's
     * chapter number n maps to index n - 1.
     */
    @SerializedName("chapters")
    public ChapterContent[] chapters;
    @SerializedName("bisac_codes")
    public String[] bisacCodes;
    @SerializedName("runtime")
    public String runtime;
    @SerializedName("copyright")
    public String copyright;
    @SerializedName("sub_title")
    public String subTitle;
    @SerializedName("publisher")
    public String publisher;
    @SerializedName("id")
    public String id;
    @SerializedName("authors")
    public String[] authors;
    @SerializedName("street_date")
    public String streetDate;
    @SerializedName("title")
    public String title;
    @SerializedName("actual_size")
    public long actualSize;
    @SerializedName("awards")
    public String[] awards;
    @SerializedName("abridgement")
    public String abridgement;
    @SerializedName("description")
    public String description;
    @SerializedName("language")
    public String language;
    @SerializedName("narrators")
    public String[] narrators;
    @SerializedName("grade_level")
    public String gradeLevel;

    @Override
    public String toString() {
        // The arrays are concatenated directly, so they appear as their default object strings
        // rather than as their contents.
        return "AudiobookInfo [sample_url = " + sampleUrl + ", drm_free = "
                + drmFree + ", metadata_sig = " + metadataSig + ", series = "
                + series + ", chapterized = " + chapterized + ", cover_url = "
                + coverUrl + ", modified_date = " + modifiedDate
                + ", chapters = " + chapters + ", bisac_codes = " + bisacCodes
                + ", runtime = " + runtime + ", copyright = " + copyright
                + ", sub_title = " + subTitle + ", publisher = " + publisher
                + ", id = " + id + ", authors = " + authors + ", street_date = "
                + streetDate + ", title = " + title + ", actual_size = "
                + actualSize + ", awards = " + awards + ", abridgement = "
                + abridgement + ", description = " + description
                + ", language = " + language + ", narrators = " + narrators
                + ", grade_level = " + gradeLevel + "]";
    }

    /**
     * Returns 0 when chapters was absent from the JSON and otherwise the array length, as a
     * double, so callers that index with it cast to int first.
     */
    public double getChapterCount() {

        return this.chapters != null ? this.chapters.length : 0;
    }
}
