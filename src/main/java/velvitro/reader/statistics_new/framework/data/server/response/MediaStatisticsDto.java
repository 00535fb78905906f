package velvitro.reader.statistics_new.framework.data.server.response;

import com.google.gson.annotations.SerializedName;

import velvitro.reader.statistics_new.model.ContentType;

/**
 * Response shape of the audio, video and SCORM stats endpoints, filled by Gson through reflection,
 * which is why there are no setters. A missing numeric key stays 0, and a missing string, array or
 * type stays null. The type is matched by the ContentType constant name, so any other value also
 * stays null; the remote repository sets the type from the endpoint afterwards.
 */
public class MediaStatisticsDto {

    @SerializedName("title")
    private String title;
    @SerializedName("pages")
    private int pages;
    @SerializedName("totalTime")
    private long totalTime;
    @SerializedName("totalPages")
    private long totalPages;
    @SerializedName("position")
    private int position;
    @SerializedName("createdAt")
    private long createdAt;
    @SerializedName("lastDate")
    private long lastDate;
    @SerializedName("duration")
    private long duration;
    @SerializedName("tagIds")
    private Integer[] tagIds;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private ContentType type;

    public String getTitle() {
        return this.title;
    }

    public int getPages() {
        return this.pages;
    }

    public long getTotalTime() {
        return this.totalTime;
    }

    public long getTotalPages() {
        return this.totalPages;
    }

    public int getPosition() {
        return this.position;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public long getLastDate() {
        return this.lastDate;
    }

    public long getDuration() {
        return this.duration;
    }

    public Integer[] getTagIds() {
        return this.tagIds;
    }

    public String getName() {
        return this.name;
    }

    public ContentType getType() {
        return this.type;
    }
}
