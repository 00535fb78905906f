/*
 * Holds one menu entry that Gson fills through @SerializedName keys; only link, kind and content
 * have getters, and link and content keep their empty-string defaults when the JSON lacks them.
 */
package velvitro.reader.main.model.network.config;

import com.google.gson.annotations.SerializedName;

public class MenuItem2 {

    @SerializedName("id")
    private Integer id;

    @SerializedName("hostId")
    private Integer hostId;

    @SerializedName("name")
    private String name;

    @SerializedName("kind")
    private String kind;

    @SerializedName("order")
    private Integer order;

    @SerializedName("withLocale")
    private Object withLocale;

    @SerializedName("link")
    private String link = "";

    /**
     * HTML body of the item, shown as a page footer. Defaults to "" like link.
     */
    @SerializedName("content")
    private String content = "";

    public String getLink() {
        return link;
    }

    public String getKind() {
        return kind;
    }

    public String getContent() {
        return content;
    }

}
