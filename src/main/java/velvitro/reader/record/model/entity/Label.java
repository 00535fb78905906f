/*
 * Holds a name and a code taken from an attached resource's mode and file name, and carries them
 * between Android components as a Parcelable. The parcel constructor reads the two strings in the
 * same order that writeToParcel writes them, so the two must change together.
 */
package velvitro.reader.record.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import velvitro.reader.record.model.network.dto.RecordDetail;

public class Label implements Parcelable {

    private String name = "";
    private String code = "";

    /**
     * A null resource gives an empty name and code. A non-null one copies its mode and file name,
     * which may themselves be null.
     */
    public Label(RecordDetail.AttachedResource attachedResource) {
        setName(attachedResource != null ? attachedResource.getMode() : "");
        setCode(attachedResource != null ? attachedResource.getFileName() : "");
    }

    protected Label(Parcel in) {
        name = in.readString();
        code = in.readString();
    }

    public static final Creator<Label> CREATOR = new Creator<Label>() {
        @Override
        public Label createFromParcel(Parcel in) {
            return new Label(in);
        }

        @Override
        public Label[] newArray(int size) {
            return new Label[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        // Unlike getName, this turns a null code into an empty string.
        return code != null ? code : "";
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
    }
}
