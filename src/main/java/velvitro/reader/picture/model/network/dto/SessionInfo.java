/*
 * Gson-mapped holder for session data: each private field is filled from the JSON key named in its
 * annotation. Only the profile picture URL has a getter. toString prints every field, session
 * included, after the fixed prefix ClassPojo.
 */
package velvitro.reader.picture.model.network.dto;

import com.google.gson.annotations.SerializedName;

public class SessionInfo {

    @SerializedName("id")
    private String id;
    @SerializedName("session")
    private String session;
    @SerializedName("email")
    private String email;
    @SerializedName("profilePictureUrl")
    private String profilePictureUrl;
    @SerializedName("name")
    private String name;
    @SerializedName("customer")
    private String customer;
    @SerializedName("externalId")
    private String externalId;

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    @Override
    public String toString() {
        return "ClassPojo [id = " + id + ", session = " + session + ", email = " + email + ", profilePicture = " + profilePictureUrl + ", name = " + name + ", customer = " + customer + ", externalId = " + externalId + "]";
    }

}
