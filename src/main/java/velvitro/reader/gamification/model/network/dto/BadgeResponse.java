package velvitro.reader.gamification.model.network.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One badge of the patron's badges list. level is the level reached, and count how many times the
 * badge was earned; count and category are boxed because the server may leave them out.
 */
public class BadgeResponse {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    @Expose
    @SerializedName("level")
    private int level;

    @Expose
    @SerializedName("points")
    private int points;

    @Expose
    @SerializedName("count")
    private Integer count;

    /**
     * Badges are grouped by this value on the badges screen.
     */
    @Expose
    @SerializedName("category")
    private Integer category;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLevel() {
        return level;
    }

    public int getPoints() {
        return points;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getCategory() {
        return category;
    }
}
