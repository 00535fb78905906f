/*
 * Holds a user's ranking in four scopes (platform and center, each all-time and monthly) plus a
 * string-to-string users map, as read by Gson. It parcels the four RankingStats in a fixed order
 * and then the map, and the Parcel constructor reads them back in that order. Adding a field
 * therefore means changing both places together.
 */
package velvitro.reader.gamification.model.network.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class RankingResponse implements Parcelable{

    @Expose
    @SerializedName("platformAlltime")
    private RankingStats  platformAlltime;
    @Expose
    @SerializedName("platformMonth")
    private RankingStats  platformMonth;
    @Expose
    @SerializedName("centerAlltime")
    private RankingStats  centerAlltime;
    @Expose
    @SerializedName("centerMonth")
    private RankingStats  centerMonth;
    @Expose
    @SerializedName("usersMap")
    private HashMap<String, String> usersMap;

    protected RankingResponse(Parcel in) {
        // RankingStats' class loader lets the Parcel find RankingStats.CREATOR; readParcelable
        // returns null for a field that was written as null.
        platformAlltime = in.readParcelable(RankingStats.class.getClassLoader());
        platformMonth = in.readParcelable(RankingStats.class.getClassLoader());
        centerAlltime = in.readParcelable(RankingStats.class.getClassLoader());
        centerMonth = in.readParcelable(RankingStats.class.getClassLoader());
        // The map travels as a Serializable, so a HashMap comes back and the cast is unchecked.
        usersMap = (HashMap<String, String>) in.readSerializable();
    }

    public static final Creator<RankingResponse> CREATOR = new Creator<RankingResponse>() {
        @Override
        public RankingResponse createFromParcel(Parcel source) {
            return new RankingResponse(source);
        }

        @Override
        public RankingResponse[] newArray(int i) {
            return new RankingResponse[i];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the data, and readParcelable needs that
        // name to pick the creator.
        dest.writeParcelable(this.platformAlltime, flags);
        dest.writeParcelable(this.platformMonth, flags);
        dest.writeParcelable(this.centerAlltime, flags);
        dest.writeParcelable(this.centerMonth, flags);
        dest.writeSerializable(this.usersMap);
    }

    public int describeContents() {
        return 0;
    }

    public RankingStats getPlatformAlltime() {
        return platformAlltime;
    }

    public RankingStats getPlatformMonth() {
        return platformMonth;
    }

    public RankingStats getCenterAlltime() {
        return centerAlltime;
    }

    public RankingStats getCenterMonth() {
        return centerMonth;
    }

    /**
     * Returns the map itself, so changes a caller makes show up in this response.
     */
    public HashMap<String, String> getUsersMap() {
        return usersMap;
    }

}
