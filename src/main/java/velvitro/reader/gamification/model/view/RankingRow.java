package velvitro.reader.gamification.model.view;

/**
 * Field names do not follow the accessors: total holds the user name returned by getUserName,
 * while getTotal and setTotal work on score.
 */
public class RankingRow {

    private int score;
    private String total;
    private String color;
    private int rank;
    private String content;
    private String pictureUrl;
    private String slot;

    /**
     * score starts at 0, and content, pictureUrl and slot stay null until set.
     */
    public RankingRow(String userName, int rank, String color) {
        this.total = userName;
        this.rank = rank;
        this.color = color;
    }

    public int getTotal() {
        return score;
    }

    public void setTotal(int total) {
        this.score = total;
    }

    public String getUserName() {
        return total;
    }

    public String getColor() {
        return color;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getContent() {
        return content;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getSlot() {
        return slot;
    }

    public int getRank() {
        return rank;
    }
}
