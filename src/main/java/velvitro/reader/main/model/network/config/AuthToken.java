/*
 * Gson-mapped login token. Only token and expirationTime are public; the other four fields are
 * private and have no accessors here.
 */
package velvitro.reader.main.model.network.config;

import com.google.gson.annotations.SerializedName;

public class AuthToken {

    @SerializedName("id")
    private String tokenId;

    @SerializedName("token")
    public String token;

    @SerializedName("creationTime")
    private long creationTime;

    @SerializedName("expirationTime")
    public long expirationTime;

    @SerializedName("libraryId")
    private String libraryId;

    @SerializedName("userId")
    private String userId;

}
