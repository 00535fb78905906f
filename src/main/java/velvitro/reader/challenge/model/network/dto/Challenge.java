/*
 * Holds one challenge as returned by the API. Gson fills it through the SerializedName keys, and
 * it can be passed between Android components as a Parcelable. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, which is not the order they are declared
 * in, so the two must be changed together. Booleans travel as ints, and values are only read
 * through getters after creation.
 */
package velvitro.reader.challenge.model.network.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Challenge implements Parcelable {

  /**
   * Amount and progress are kept as strings here, while ChallengeRequest sends amount as an int.
   */
  @SerializedName("amount")
  private String amount;
  @SerializedName("endDate")
  private long endDate;
  @SerializedName("type")
  private String type;
  @SerializedName("target")
  private String target;
  @SerializedName("createdBy")
  private String createdBy;
  @SerializedName("success")
  private boolean success;
  @SerializedName("name")
  private String name;
  @SerializedName("progress")
  private String progress;
  @SerializedName("id")
  private String id;
  @SerializedName("startDate")
  private long startDate;
  @SerializedName("timeUnit")
  private String timeUnit;
  @SerializedName("status")
  private String status;
  /**
   * The Java field name differs because public is a reserved word; the JSON key is still public.
   */
  @SerializedName("public")
  private boolean isPublic;
  @SerializedName("personal")
  private boolean personal;

  /**
   * Gson can build objects through this no-argument constructor. Any key missing from the JSON
   * leaves its field at the Java default: null, 0 or false.
   */
  public Challenge() {
  }

  /**
   * A mismatch with the write order would shift every later value; for example, endDate's long
   * would be read where amount's string is expected.
   */
  protected Challenge(Parcel in) {
    this.amount = in.readString();
    this.endDate = in.readLong();
    // Each boolean is read as an int, and any nonzero value becomes true, which matches the 1 or 0
    // that writeToParcel stores.
    this.personal = in.readInt() != 0;
    this.type = in.readString();
    this.target = in.readString();
    this.isPublic = in.readInt() != 0;
    this.createdBy = in.readString();
    this.success = in.readInt() != 0;
    this.name = in.readString();
    this.progress = in.readString();
    this.id = in.readString();
    this.startDate = in.readLong();
    this.timeUnit = in.readString();
    this.status = in.readString();
  }

  /**
   * Zero means the parcel holds no file descriptors.
   */
  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel out, int flags) {
    out.writeString(this.amount);
    out.writeLong(endDate);
    out.writeInt(this.personal ? 1 : 0);
    out.writeString(this.type);
    out.writeString(this.target);
    out.writeInt(this.isPublic ? 1 : 0);
    out.writeString(this.createdBy);
    out.writeInt(this.success ? 1 : 0);
    out.writeString(this.name);
    out.writeString(this.progress);
    out.writeString(this.id);
    out.writeLong(this.startDate);
    out.writeString(this.timeUnit);
    out.writeString(this.status);
  }

  /**
   * Android uses this static CREATOR to rebuild challenges from a Parcel and to create arrays of a
   * given size.
   */
  public static final Parcelable.Creator<Challenge> CREATOR = new Parcelable.Creator<Challenge>() {
    @Override
    public Challenge createFromParcel(Parcel source) {
      return readFromParcel( source );
    }

    @Override
    public Challenge[] newArray(int size) {
      return newChallengeArray(size);
    }

    public Challenge readFromParcel( Parcel in ) {
      return new Challenge(in);
    }

    public Challenge[] newChallengeArray( int size )
    {
      return new Challenge[size] ;
    }
  } ;

  public String getAmount() {
    return amount;
  }

  public long getEndDate() {
    return endDate;
  }

  public String getType() {
    return type;
  }

  public String getTarget() {
    return target;
  }

  public String getCreatedBy() {
    return createdBy;
  }

  public boolean isSuccess() {
    return success;
  }

  public String getName() {
    return name;
  }

  public String getProgress() {
    return progress;
  }

  public String getId() {
    return id;
  }

  public long getStartDate() {
    return startDate;
  }

  public String getTimeUnit() {
    return timeUnit;
  }

  public String getStatus() {
    return status;
  }

  /**
   * createdBy must not be null here, because equals is called on it. The comparison is with the
   * exact, case-sensitive literal ADMIN.
   */
  public boolean isCreatedByAdmin() {
    return getCreatedBy( ).equals( "ADMIN" );
  }
}
