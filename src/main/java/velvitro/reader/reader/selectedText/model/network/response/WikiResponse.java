package velvitro.reader.reader.selectedText.model.network.response;

import com.google.gson.a.c_2;

public class WikiResponse {

    /**
     * Stays null if the JSON has no sections field.
     */
    @c_2(a = "sections")
    private Section[] sections;

    /**
     * Not part of the JSON. The presenter sets it to the looked-up word after a successful
     * response.
     */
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
        @c_2(a = "id")
        private String id;
        @c_2(a = "text")
        private String text;
        @c_2(a = "toclevel")
        private String tocLevel;
        @c_2(a = "line")
        private String line;
        @c_2(a = "anchor")
        private String anchor;

        public String getText() {
            return text;
        }

        public String getLine() {
            return line;
        }
    }
}
