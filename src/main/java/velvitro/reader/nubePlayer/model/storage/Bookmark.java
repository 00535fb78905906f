/*
 * Holds one bookmark in two forms: as a Gson JSON body, through SerializedName keys equal to the
 * field names, and as a row of the Bookmark table. BookmarkDaoImpl reads and writes that row
 * through these getters and setters.
 */
package velvitro.reader.nubePlayer.model.storage;

import com.google.gson.annotations.SerializedName;

import velvitro.reader.nubePlayer.model.network.media.MediaBookmark;

public class Bookmark {

    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "mediaId")
    private String mediaId;
    @SerializedName(value = "userId")
    private String userId;
    @SerializedName(value = "title")
    private String title;
    /**
     * chapter and cueTime start at 0, so a bookmark built without them still stores and serializes
     * as 0.
     */
    @SerializedName(value = "chapter")
    private long chapter = 0;
    @SerializedName(value = "cueTime")
    private long cueTime = 0;
    @SerializedName(value = "image")
    private String image;

    /**
     * Both flags are serialized under their own keys and are stored by the DAO as the integers 1
     * and 0.
     */
    @SerializedName(value = "pendingAdd")
    private boolean pendingAdd;
    @SerializedName(value = "pendingDel")
    private boolean pendingDel;

    /**
     * DAO reads need this empty constructor; they create a blank Bookmark and fill every column
     * through the setters.
     */
    public Bookmark() {}

    /**
     * Copies the server-side fields, with the bookmark id becoming id; the pending flags keep
     * their default of false.
     */
    public Bookmark(MediaBookmark mMediaBookmark) {
        id = mMediaBookmark.getBookmarkId();
        mediaId = mMediaBookmark.getMediaId();
        userId = mMediaBookmark.getUserId();
        title = mMediaBookmark.getTitle();
        chapter = mMediaBookmark.getChapter();
        cueTime = mMediaBookmark.getCueTime();
        image = mMediaBookmark.getImage();
    }

    /**
     * The boolean accessors use the get prefix, which is the name BookmarkDaoImpl calls when
     * binding.
     */
    public boolean getPendingDel() {
        return pendingDel;
    }

    public void setPendingDel(boolean pendingDel) {
        this.pendingDel = pendingDel;
    }

    public boolean getPendingAdd() {
        return pendingAdd;
    }

    public void setPendingAdd(boolean pendingAdd) {
        this.pendingAdd = pendingAdd;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getChapter() {
        return chapter;
    }

    public void setChapter(long chapter) {
        this.chapter = chapter;
    }

    public long getCueTime() {
        return cueTime;
    }

    public void setCueTime(long cueTime) {
        this.cueTime = cueTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
