package velvitro.reader.nubePlayer.model.storage;

import com.google.gson.a.c_2;

import velvitro.reader.nubePlayer.model.network.media.MediaBookmark;

/**
 * Bookmark row: media fields plus the pendingAdd and pendingDel flags, which are stored in the
 * same row.
 */
public class Bookmark {

    @c_2(a = "id")
    private String id;
    @c_2(a = "mediaId")
    private String mediaId;
    @c_2(a = "userId")
    private String userId;
    @c_2(a = "title")
    private String title;
    @c_2(a = "chapter")
    private long chapter = 0;
    @c_2(a = "cueTime")
    private long cueTime = 0;
    @c_2(a = "image")
    private String image;

    @c_2(a = "pendingAdd")
    private boolean pendingAdd;
    @c_2(a = "pendingDel")
    private boolean pendingDel;

    public Bookmark() {}

    /**
     * Copies every media field from the network bookmark. pendingAdd and pendingDel are not copied
     * and start false.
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
