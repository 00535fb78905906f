/*
 * Reading request that also carries the stored event's chapter under the key chapter. It is the
 * body of both the audio and the video posts.
 */
package velvitro.reader.statistics.model.network.request;

import com.google.gson.annotations.SerializedName;

import velvitro.reader.statistics.model.storage.ReadingEvent;

public class ChapterEventRequest extends ReadingEventRequest {

    @SerializedName(value = "chapter")
    private String chapter;

    public ChapterEventRequest(ReadingEvent event) {
        super(event);
        this.chapter = event.getChapter();
    }
}
