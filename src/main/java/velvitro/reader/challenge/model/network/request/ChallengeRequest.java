/*
 * The body of the create-challenge POST, serialised by Gson under the SerializedName keys.
 * ChallengeModel builds it only after its name, amount and end-date checks have passed.
 */
package velvitro.reader.challenge.model.network.request;

import com.google.gson.annotations.SerializedName;

public class ChallengeRequest {

  @SerializedName("name")
  private String name;
  @SerializedName("type")
  private String type ;
  @SerializedName("amount")
  private int amount ;
  @SerializedName("timeUnit")
  private String timeUnit ;
  @SerializedName("endDate")
  private long endDate ;

  public ChallengeRequest(String name, String type, int amount, String timeUnit, long endDate) {
    this.name = name;
    this.type = type;
    this.amount = amount;
    this.timeUnit = timeUnit;
    this.endDate = endDate;
  }
}
