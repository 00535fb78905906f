/*
 * Login body whose two fields are serialized as username and password.
 */
package velvitro.reader.bookClub.model.network.request;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @SerializedName("username")
    String username;

    @SerializedName("password")
    String password;
}
