/*
 * Carries a playback position for one media item between the app and the remote service,
 * serialized by Gson under the annotated keys. Callers use the setters to build a position to
 * send, and LastPositionSubscriber copies the fields into the local last-reading record.
 */
package velvitro.reader.nubePlayer.model.network.media;

import com.google.gson.annotations.SerializedName;

import velvitro.reader.utils.AppPreferences;

public class MediaPosition {

    @SerializedName(value = "id")
    private String positionId;
    @SerializedName(value = "mediaId")
    private String mediaId;
    @SerializedName(value = "userId")
    private String userId;
    @SerializedName(value = "chapter")
    private String chapter;
    @SerializedName(value = "position")
    private long position;
    /**
     * Stays 0.0 unless it is set or present in the JSON.
     */
    @SerializedName(value = "percentage")
    private double percentage;
    @SerializedName(value = "lastView")
    private long lastView;

    /**
     * userId comes from the stored preferences, both for positions built locally and before Gson
     * reads a response.
     */
    public MediaPosition() {
        this.userId = AppPreferences.getInstance().getUserId();
        this.lastView = 0;
        this.position = 0;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    // Falls back to the current time when no view time was set
    public long getLastView() {
        return lastView == 0 ? System.currentTimeMillis() : lastView;
    }

    /**
     * Setting 0 brings back the current-time fallback in getLastView.
     */
    public void setLastView(long lastView) {
        this.lastView = lastView;
    }
}
