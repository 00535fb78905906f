/*
 * Gson target for the wiki and wiktionary endpoints: an array of sections, each with id, text,
 * table-of-contents level, heading line and anchor, of which only text and line have getters. The
 * title carries no serialized-name annotation, and the presenter overwrites it with the searched
 * word after a non-null result.
 */
package velvitro.reader.reader.selectedText.model.network.response;

import com.google.gson.annotations.SerializedName;

public class WikiResponse {

    @SerializedName("sections")
    private Section[] sections;

    private String title;


    public Section[] getSections() {
        return sections;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public class Section {
        @SerializedName("id")
        private String id;
        @SerializedName("text")
        private String text;
        @SerializedName("toclevel")
        private String tocLevel;
        @SerializedName("line")
        private String line;
        @SerializedName("anchor")
        private String anchor;

        public String getText() {
            return text;
        }

        public String getLine() {
            return line;
        }
    }
}
