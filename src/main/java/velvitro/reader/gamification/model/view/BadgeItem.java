/*
 * Copies a server badge into a plain view model, reading every field once at construction.
 */
package velvitro.reader.gamification.model.view;

import velvitro.reader.gamification.model.network.dto.BadgeResponse;

public class BadgeItem {

    private int id;
    private String name;
    private String description;
    private String imageUrl;
    private int level;
    private int points;
    /**
     * The count is kept as an Integer, so callers of getCount must check it for null before
     * unboxing.
     */
    private Integer count;

    /**
     * Reads each getter of badgeFromServer once, so later changes to that object do not reach this
     * item; a null argument throws NullPointerException.
     */
    public BadgeItem(BadgeResponse badgeFromServer){
        this.id = badgeFromServer.getId();
        this.name = badgeFromServer.getName();
        this.description = badgeFromServer.getDescription();
        this.imageUrl = badgeFromServer.getImageUrl();
        this.level = badgeFromServer.getLevel();
        this.points = badgeFromServer.getPoints();
        this.count = badgeFromServer.getCount();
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
}
