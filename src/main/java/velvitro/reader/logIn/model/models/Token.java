/*
 * Holds an access token, a refresh token and an expiry, read by Gson from the exposed JSON fields.
 * isValid decides whether the set is usable.
 */
package velvitro.reader.logIn.model.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Token {
    @Expose
    @SerializedName("tokenType")
    private String tokenType = "";

    @Expose
    @SerializedName("accessToken")
    private String accessToken = "";

    /**
     * -1 stands for no known expiry and keeps isValid false until a positive value is set.
     */
    @Expose
    @SerializedName("expiresIn")
    private long expiresIn = -1;

    @Expose
    @SerializedName("refreshToken")
    private String refreshToken = "";

    public Token() {
    }

    public String getAccessToken() {
        // Never returns null: a null field, which Gson sets for a JSON null, comes back as "".
        // getRefreshToken does the same.
        return accessToken == null ? "" : accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken == null ? "" : refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public boolean isValid() {
        // All three must hold: a positive expiresIn and non-empty access and refresh tokens. A
        // token with expiresIn 0 is invalid.
        return expiresIn > 0 && accessToken != null && !accessToken.isEmpty()
                && refreshToken != null && !refreshToken.isEmpty();
    }
}
