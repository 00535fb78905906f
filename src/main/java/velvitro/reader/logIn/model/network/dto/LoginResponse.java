/*
 * Gson model of the login server's reply: the user profile, the session, the tokens and several
 * flags. Most string fields start as empty strings, so a field missing from the JSON reads as
 * empty rather than null. Gson still stores null when the JSON sends an explicit null, which is
 * why getId and getProfilePictureUrl turn null into an empty string. toAuthSession packs the
 * refresh token, access token and expiry into a Token that the object keeps.
 */
package velvitro.reader.logIn.model.network.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import velvitro.reader.logIn.model.models.Token;

public class LoginResponse {

    @SerializedName("id")
    public String id = "";
    @SerializedName("externalId")
    public String externalId = "";
    @SerializedName("name")
    public String name = "";
    @SerializedName("email")
    public String email = "";
    @SerializedName("session")
    public String session = "";
    @SerializedName("profilePictureUrl")
    public String profilePictureUrl = "";
    @SerializedName("customer")
    public String customer = "";
    @SerializedName("locale")
    public String locale = "";
    @SerializedName("lastLogin")
    public long lastLogin = 0;
    @SerializedName("gender")
    private String gender = "";
    @SerializedName("birthDate")
    private String birthDate = "";
    @SerializedName("address")
    private String address = "";
    @SerializedName("zipCode")
    private String zipCode = "";
    @SerializedName("city")
    private String city = "";
    @SerializedName("state")
    private String state = "";
    @SerializedName("country")
    private String country = "";
    @SerializedName("phone")
    private String phone = "";
    @SerializedName("observations")
    private String observations = "";
    @SerializedName("fax")
    private String fax = "";
    @SerializedName("contactPerson")
    private String contactPerson = "";
    @SerializedName("addressType")
    private String addressType = "";
    @SerializedName("countryOrigin")
    private String countryOrigin = "";
    @SerializedName("courseGroup")
    private String courseGroup = "";
    @SerializedName("academicYear")
    private String academicYear = "";
    @SerializedName("centre")
    private String centre = "";
    @SerializedName("department")
    private String department = "";
    @SerializedName("course")
    private String course = "";
    @SerializedName("trainingCycle")
    private String trainingCycle = "";
    @SerializedName("company")
    private String company = "";
    @SerializedName("position")
    private String position = "";
    @Expose
    @SerializedName("role")
    private String role;
    @SerializedName("interestsFilled")
    private boolean interestsFilled;
    @SerializedName("tutorsFilled")
    private boolean tutorsFilled;
    @SerializedName("refreshToken")
    private String refreshToken;
    @SerializedName("accessToken")
    private String accessToken;
    /**
     * Defaults to -1, so a reply without expiresIn passes -1 into the Token built by
     * toAuthSession. That keeps it distinct from a sent value of 0.
     */
    @SerializedName("expiresIn")
    private long expiresIn = -1;
    @SerializedName("code")
    public String code = "";
    @SerializedName("function")
    public String function = "";
    @SerializedName("showRecommendations")
    private boolean showRecommendations;
    @SerializedName("termsAccepted")
    private boolean termsAccepted;
    @SerializedName("autoAcceptHolds")
    private boolean autoAcceptHolds;
    /**
     * Has no SerializedName and caches the Token built by toAuthSession. Because the field is not
     * transient, Gson still reads and writes it under the name authSession.
     */
    private Token authSession;

    public boolean isInterestsFilled() {
        return interestsFilled;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl == null ? "" : profilePictureUrl;
    }

    public long getLastLogin() {
        return lastLogin;
    }

    /**
     * Creates the Token once and reuses it, copying the three token fields in on every call. A
     * caller still holding an earlier result sees those values overwritten by the next call.
     */
    public Token toAuthSession() {
        if (authSession == null) {
            authSession = new Token();
        }
        authSession.setRefreshToken(refreshToken);
        authSession.setAccessToken(accessToken);
        authSession.setExpiresIn(expiresIn);
        return authSession;
    }
}
