package velvitro.reader.gamification.model.view;

/**
 * One row of a ranking list: the user, the name shown, the points and the ranking position, plus
 * the avatar data (a colour with text for initials, or a picture URL).
 */
public class RankingRow {

    private int position;
    private String userId;
    private String name;
    private int points;
    private String color;
    private String content;
    private String pictureUrl;

    /**
     * position starts at 0, and color, content and pictureUrl stay null until set.
     */
    public RankingRow(String userId, int points, String name) {
        this.userId = userId;
        this.points = points;
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getContent() {
        return content;
    }

    public String getColor() {
        return color;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getPoints() {
        return points;
    }
}
