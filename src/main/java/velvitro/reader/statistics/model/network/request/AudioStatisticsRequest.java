/*
 * Request body for an audio event. It holds the base user, device and event fields plus a chapter
 * name and an isAudio flag, all serialized by Gson under the keys shown.
 */
package velvitro.reader.statistics.model.network.request;

import com.google.gson.annotations.SerializedName;

public class AudioStatisticsRequest extends BaseEventRequest {

    @SerializedName(value = "chapter")
    private String chapter;

    @SerializedName(value = "isAudio")
    private boolean audio;

    /**
     * Runs the base defaults, so userId, device, source, timeZone and userAgent are filled at
     * construction.
     */
    public AudioStatisticsRequest() {
    }

    public String getChapter() {
        return this.chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public boolean getAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

}
