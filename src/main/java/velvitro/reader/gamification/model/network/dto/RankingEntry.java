/*
 * Holds one ranking slot, a user with a position and a score, read from JSON by Gson and passed
 * between Android components as a Parcelable. The parcel holds the user string first. Then, for
 * position and again for score, it holds a flag byte, followed by the int only when the value is
 * non-zero. The Parcel constructor must read the fields in that same order.
 */
package velvitro.reader.gamification.model.network.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RankingEntry implements Parcelable{

    @Expose
    @SerializedName("user")
    private String user;
    @Expose
    @SerializedName("position")
    private int position;
    @Expose
    @SerializedName("score")
    private int score;


    public RankingEntry(Parcel in) {
        user = in.readString();
        // Flag 0 means no int was written, so reading one here would shift every later field.
        if (in.readByte() == 0) {
            position = 0;
        } else {
            position = in.readInt();
        }
        if (in.readByte() == 0) {
            score = 0;
        } else {
            score = in.readInt();
        }
    }

    /**
     * position and score stay 0 here, so parcelling writes only their flag bytes.
     */
    public RankingEntry(String user) {
        this.user = user;
    }

    public static final Creator<RankingEntry> CREATOR = new Creator<RankingEntry>() {
        @Override
        public RankingEntry createFromParcel(Parcel source) {
            return new RankingEntry(source);
        }

        @Override
        public RankingEntry[] newArray(int size) {
            return new RankingEntry[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user);
        // Example: position 3 writes byte 1 then int 3, while position 0 writes byte 0 alone and
        // reads back as 0.
        if (position == 0) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(position);
        }
        if (score == 0) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(score);
        }
    }


    public String getUser() {
        return user;
    }

    public int getPosition() {
        return position;
    }

    public int getScore() {
        return score;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
