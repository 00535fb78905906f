/*
 * Gson model of a record's rating summary: the mean, the total, per-star counts and a per-user
 * vote list. Only the mean and the vote list have getters.
 */
package velvitro.reader.record.model.network.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RatingResponse {

    /**
     * The JSON key is "id", stored in the recordId field.
     */
    @SerializedName("id")
    @Expose
    private String recordId;
    @SerializedName("mean")
    @Expose
    private float mean;
    @SerializedName("totalRatings")
    @Expose
    private int totalRatings;
    @SerializedName("oneStar")
    @Expose
    private int oneStar;
    @SerializedName("twoStars")
    @Expose
    private int twoStars;
    @SerializedName("threeStars")
    @Expose
    private int threeStars;
    @SerializedName("fourStars")
    @Expose
    private int fourStars;
    @SerializedName("fiveStars")
    @Expose
    private int fiveStars;
    /**
     * This stays null when the JSON has no userIdAndVoteList, so callers must check before
     * iterating.
     */
    @SerializedName("userIdAndVoteList")
    @Expose
    private List<RatingVote> userVotes = null;

    /**
     * @return The mean
     */
    public float getMean() {
        return mean;
    }

    public List<RatingVote> getUserVotes() {
        return userVotes;
    }

    /**
     * Each vote pairs a userId with its integer vote as sent by the server.
     */
    public class RatingVote {
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("vote")
        @Expose
        private int vote;

        public String getUserId() {
            return userId;
        }

        public int getVote() {
            return vote;
        }
    }
}
