/*
 * Holds one cue bookmark as exchanged with the remote service. Gson fills the fields from the JSON
 * keys named in each annotation, and the getters expose them read-only.
 */
package velvitro.reader.nubePlayer.model.network.media;

import com.google.gson.annotations.SerializedName;

import velvitro.reader.utils.AppPreferences;

/**
 * Model class for streaming media bookmarks
 */

public class MediaBookmark {

    @SerializedName(value = "id")
    private String bookmarkId;
    @SerializedName(value = "mediaId")
    private String mediaId;
    @SerializedName(value = "userId")
    private String userId;
    @SerializedName(value = "chapter")
   	private long chapter;
    @SerializedName(value = "cueTime")
    private long cueTime;
    @SerializedName(value = "title")
    private String title;
    @SerializedName(value = "image")
    private String image;

    /**
     * Gson uses this no-argument constructor before reading the JSON. userId therefore starts as
     * the stored user id and is replaced only if the response carries a userId key, while chapter
     * and cueTime default to 0.
     */
    public MediaBookmark() {
        this.userId = AppPreferences.getInstance().getUserId();
        this.chapter = 0;
        this.cueTime = 0;
    }

    public String getTitle() {
        return title;
    }

    public String getBookmarkId() {
        return bookmarkId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getUserId() {
        return userId;
    }

    public long getChapter() {
        return chapter;
    }

    public long getCueTime() {
        return cueTime;
    }

    public String getImage() {
        return image;
    }
}
