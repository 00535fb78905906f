/*
 * Holds a text selection as Gson reads it from the JSON keys CFI, id, selectedText and type; the
 * location, text and type have getters, the id does not.
 */
package velvitro.reader.reader.annotations.model.selection;

import com.google.gson.annotations.SerializedName;

public class AnnotationSelection {

    @SerializedName("CFI")
    private String cfi;

    @SerializedName("id")
    private String id;

    @SerializedName("selectedText")
    private String selectedText;

    @SerializedName("type")
    private String type;

    public String getCfi() {
        return cfi;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public String getType() {
        return type;
    }
}
