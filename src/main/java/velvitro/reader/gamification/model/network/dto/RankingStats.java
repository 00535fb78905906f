/*
 * Holds one ranking scope: a list of RankingEntry slots, a client code, the total user count and
 * an untyped center value. Parcelling writes clientCode, then the slot list, then a flag byte
 * followed by totalUsers only when it is non-zero. The Parcel constructor reads them in that
 * order.
 */
package velvitro.reader.gamification.model.network.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RankingStats implements Parcelable{

    public static final Parcelable.Creator<RankingStats> CREATOR = new Parcelable.Creator<RankingStats>() {
        @Override
        public RankingStats createFromParcel(Parcel source) {
            return new RankingStats(source);
        }

        @Override
        public RankingStats[] newArray(int size) {
            return new RankingStats[size];
        }
    };

    @Expose
    @SerializedName("center")
    private Object center;
    @Expose
    @SerializedName("slots")
    private List<RankingEntry> slots = null;
    @Expose
    @SerializedName("clientCode")
    private String clientCode;
    @Expose
    @SerializedName("totalUsers")
    private int totalUsers;

    protected RankingStats(Parcel in) {
        this.clientCode = in.readString();
        // readList appends into an existing list, so a list is created first; each entry is
        // rebuilt through RankingEntry's class loader.
        this.slots = new ArrayList<>();
        in.readList(slots, RankingEntry.class.getClassLoader());
        // Example: totalUsers 0 writes byte 0 alone and reads back as 0, while totalUsers 12
        // writes byte 1 then int 12.
        int totalUsersFlag = in.readByte();
        if (totalUsersFlag == 0) {
            this.totalUsers = 0;
        } else {
            this.totalUsers = in.readInt();
        }
    }

    public int getTotalUsers() {
        return totalUsers;
    }

    public List<RankingEntry> getSlots() {
        return slots;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clientCode);
        dest.writeList(this.slots);
        if (totalUsers == 0) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(totalUsers);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
