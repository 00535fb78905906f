/*
 * Models one banner entry filled by Gson from its @Expose fields, and implements Parcelable so it
 * can travel in Android Parcels. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so adding or reordering a field means changing both together. Only
 * title, url and image have getters, and getUrl turns a null url into an empty string.
 */
package velvitro.reader.main.model.network.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner implements Parcelable {

  @Expose
  @SerializedName("id")
  private String id;

  @Expose
  @SerializedName("hostId")
  private int hostId;

  @Expose
  @SerializedName("ordering")
  private int ordering;

  @Expose
  @SerializedName("title")
  private String title = "";

  @Expose
  @SerializedName("content")
  private String content = "";

  @Expose
  @SerializedName("url")
  private String url;

  @Expose
  @SerializedName("image")
  private String image;

  @Expose
  @SerializedName("align")
  private String align;

  public Banner() {
  }

  protected Banner(Parcel in) {
    // Each read must match writeToParcel in order and type; a single mismatch shifts and corrupts
    // every later field.
    id = in.readString();
    hostId = in.readInt();
    ordering = in.readInt();
    title = in.readString();
    content = in.readString();
    url = in.readString();
    image = in.readString();
    align = in.readString();
  }

  public static final Creator<Banner> CREATOR = new Creator<Banner>() {
    @Override
    public Banner createFromParcel(Parcel in) {
      return new Banner(in);
    }

    @Override
    public Banner[] newArray(int size) {
      return new Banner[size];
    }
  };

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url == null ? "" : url;
  }

  public String getImage() {
    return image;
  }

  @Override
  public String toString() {
    return "BannersResponse{"
        + "id='"
        + id
        + '\''
        + ", hostId="
        + hostId
        + ", ordering="
        + ordering
        + ", title='"
        + title
        + '\''
        + ", content='"
        + content
        + '\''
        + ", url='"
        + url
        + '\''
        + ", image='"
        + image
        + '\''
        + ", align='"
        + align
        + '\''
        + '}';
  }

  @Override
  public int describeContents() {
    // Returning 0 declares that the written contents include no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeInt(hostId);
    dest.writeInt(ordering);
    dest.writeString(title);
    dest.writeString(content);
    dest.writeString(url);
    dest.writeString(image);
    dest.writeString(align);
  }
}
