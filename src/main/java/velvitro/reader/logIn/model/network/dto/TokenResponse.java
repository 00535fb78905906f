/*
 * Gson model of a token reply that holds the token, its type and its expiry, with getters only for
 * the token and the expiry.
 */
package velvitro.reader.logIn.model.network.dto;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @SerializedName("token")
    private String token;
    @SerializedName("type")
    private String type;
    @SerializedName("expiresIn")
    private long expiresIn;

    public String getToken() {
        return token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
