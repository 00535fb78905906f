/*
 * A minimal record reference, holding an id and a title, that Gson fills from
 * associatedExperiences and Android can pass through a Parcel. writeToParcel and the Parcel
 * constructor must handle the two strings in the same order, recordId then title, or the fields
 * swap.
 */
package velvitro.reader.record.model.network.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RecordSummary implements Parcelable {

    @SerializedName("recordId")
    private String recordId;
    @SerializedName("title")
    private String title;

    public String getRecordId() { return recordId;}

    public String getTitle() { return title; }

    protected RecordSummary (Parcel in){
        this.recordId = in.readString();
        this.title = in.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.recordId);
        dest.writeString(this.title);
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances; newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<RecordSummary> CREATOR = new Parcelable.Creator<RecordSummary>() {
        public RecordSummary createFromParcel(Parcel in) {
            return new RecordSummary(in);
        }

        public RecordSummary[] newArray(int size) {
            return new RecordSummary[size];
        }
    };

}
