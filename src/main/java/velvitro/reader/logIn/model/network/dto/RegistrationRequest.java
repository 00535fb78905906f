/*
 * Request body for registering or removing this device's registration, serialized by Gson. The
 * constructor gathers everything when the object is created: the Firebase app token, user ID,
 * vendor name and library ID from AppPreferences, plus the device model, the Android ID and the
 * fixed service value Android. The object must therefore be built after those preferences are
 * stored.
 */
package velvitro.reader.logIn.model.network.dto;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;

public class RegistrationRequest {

    @SerializedName("session")
    private String session;
    @SerializedName("registrationId")
    private String registrationId;
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("libraryId")
    private String libraryId;
    @SerializedName("service")
    private String service;

    public RegistrationRequest() {

        // A fresh random UUID per instance, so two requests built separately carry different
        // session values.
        this.session = UUID.randomUUID().toString();
        this.registrationId = AppPreferences.getInstance().getFirebaseAppToken();
        this.deviceName = Build.MODEL;
        this.deviceId = AppUtils.getAndroidId();
        this.userId = AppPreferences.getInstance().getUserId();
        this.userName = AppPreferences.getInstance().getVendorName();
        this.libraryId = AppPreferences.getInstance().getLibraryId();
        this.service = "Android";
    }
}
