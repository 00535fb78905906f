package velvitro.reader.nubePlayer.model.network.media;

import com.google.gson.a.c_2;

import velvitro.reader.utils.AppPreferences;

/**
 * Model class for streaming media bookmarks
 */

public class MediaBookmark {

    @c_2(a = "id")
    private String bookmarkId;
    @c_2(a = "mediaId")
    private String mediaId;
    @c_2(a = "userId")
    private String userId;
    @c_2(a = "chapter")
   	private long chapter;
    @c_2(a = "cueTime")
    private long cueTime;
    @c_2(a = "title")
    private String title;
    @c_2(a = "image")
    private String image;

    /**
     * New instances take the current user id from preferences. Chapter and cue time start at zero.
     * Chapter is a number here, while MediaPosition holds it as text.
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
