/*
 * Gson model of one chapter entry, identified by its part and chapter numbers, which the presenter
 * passes to the engine to play that chapter.
 */
package velvitro.reader.findaway.model.network.response;

import com.google.gson.annotations.SerializedName;

public class ChapterContent {


    public String contentName;

    @SerializedName("part_number")
    public Integer partNumber;

    @SerializedName("chapter_number")
    public Integer chapterNumber;

    @SerializedName("duration")
    public Long duration;

    public String label;

    @Override
    public String toString() {

        return "Content " + contentName + ", Part " + partNumber + ", Chapter " + chapterNumber;
    }

    public Integer getChapterNumber() {
        return chapterNumber;
    }
}
