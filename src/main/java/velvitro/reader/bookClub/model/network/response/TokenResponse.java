/*
 * Token response body; Gson fills token from the JSON "token" key.
 */
package velvitro.reader.bookClub.model.network.response;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("token")
    public String token;
}
