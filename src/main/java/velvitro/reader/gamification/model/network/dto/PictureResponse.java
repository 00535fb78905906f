/*
 * Holds one user's avatar data as read by Gson: a picture URL, a color and text content.
 */
package velvitro.reader.gamification.model.network.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PictureResponse {

    @Expose
    @SerializedName("pictureUrl")
    private String pictureUrl;

    @Expose
    @SerializedName("color")
    private String color;

    @Expose
    @SerializedName("content")
    private String content;

    /**
     * Empty strings rather than null give the fallback for a failed picture lookup readable
     * values. Gson also uses this constructor, so fields missing from the JSON stay empty.
     */
    public PictureResponse() {
        this.pictureUrl = "";
        this.color = "";
        this.content = "";
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }
}
