/*
 * Holds a library's single sign-on type and URL, mapped from JSON by Gson and passed between
 * components as a Parcelable. The custom flag changes only through setCustom, which
 * ClientLibrary.setCustomSIR sets to true.
 */
package velvitro.reader.logIn.model.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Sso implements Parcelable {
    @SerializedName("type")
    public String type = "";
    @SerializedName(value = "url")
    public String url = "";


    /**
     * False by default; ClientLibrary.isCustomSSO reads it.
     */
    private boolean custom = false;

    public Sso() {

    }

    protected Sso(Parcel in) {
        type = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type is written before url, the order in which the Parcel constructor reads them back.
        dest.writeString(type);
        dest.writeString(url);
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Sso> CREATOR = new Creator<Sso>() {
        @Override
        public Sso createFromParcel(Parcel in) {
            return new Sso(in);
        }

        @Override
        public Sso[] newArray(int size) {
            return new Sso[size];
        }
    };
}
