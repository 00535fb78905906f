/*
 * Holds one library client's settings, mapped by Gson from JSON keys and passed between Android
 * components as a Parcelable. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them, so the two must change together. Single sign-on state lives in the
 * nested Sso: isSSO and isCustomSSO read it, setCustomSIR replaces it and resetSSO drops it.
 */
package velvitro.reader.logIn.model.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClientLibrary implements Parcelable {
    @SerializedName(value = "id")
    String id = "";

    @SerializedName(value = "clientId")
    public String clientId = "";
    
    @SerializedName(value = "name")
    public String name = "";
    
    @SerializedName(value = "url")
    public String url = "";
    
    @SerializedName(value = "country")
    public String country = "";
    
    @SerializedName(value = "appsId")
    public String[] appsId = null;
    
    @SerializedName(value = "favicon")
    public String favicon = "";
    
    @SerializedName(value = "logo_carnet")
    public String logo_carnet = "";
    
    @SerializedName(value = "logo")
    public String logo = "";
    
    @SerializedName(value = "sso")
    public Sso sso;

    /**
     * Starts with an empty Sso rather than null, so isSSO is false because its type is "".
     */
    public ClientLibrary() {
        sso = new Sso();
    }

    protected ClientLibrary(Parcel in) {
        id = in.readString();
        clientId = in.readString();
        name = in.readString();
        url = in.readString();
        country = in.readString();
        appsId = in.createStringArray();
        favicon = in.readString();
        logo_carnet = in.readString();
        logo = in.readString();
        // The Sso class loader lets the parcel rebuild the nested Sso. A null written for sso
        // reads back as null.
        sso = in.readParcelable(Sso.class.getClassLoader());
    }

    public boolean isValid() {
        // Both clientId and url must be non-empty, so a library with a name but no url counts as
        // invalid.
        return !clientId.isEmpty() && !url.isEmpty();
    }

    public boolean isSSO() {
        // False after resetSSO, where sso is null, and also for an Sso whose type is still the
        // default "".
        return sso != null && !sso.type.isEmpty();
    }

    public boolean isCustomSSO() {
        return sso != null && sso.isCustom();
    }

    /**
     * Builds a fresh custom Sso of type SIR that replaces the current one, so isSSO and
     * isCustomSSO both become true.
     */
    public void setCustomSIR(String url) {
        Sso sso = new Sso();
        sso.setType("SIR");
        sso.setUrl(url);
        sso.setCustom(true);
        this.sso = sso;
    }

    public void resetSSO() {
        this.sso = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(clientId);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(country);
        dest.writeStringArray(appsId);
        dest.writeString(favicon);
        dest.writeString(logo_carnet);
        dest.writeString(logo);
        dest.writeParcelable(sso, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClientLibrary> CREATOR = new Creator<ClientLibrary>() {
        @Override
        public ClientLibrary createFromParcel(Parcel in) {
            return new ClientLibrary(in);
        }

        @Override
        public ClientLibrary[] newArray(int size) {
            return new ClientLibrary[size];
        }
    };
}
