/*
 * Request body that describes one device of a user, serialized by Gson under the annotated names.
 * It is built either from the running device plus the stored user and library IDs, or from a
 * DeviceInfo received from the server. A DeviceCredentials built from a DeviceInfo is always
 * marked inactive. No constructor sets id, publicKey or signature, so they stay null unless Gson
 * fills them.
 */
package velvitro.reader.logIn.model.network.dto;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;

public class DeviceCredentials {

    @SerializedName("publicKey")
    private String publicKey;
    @SerializedName("signature")
    private String signature;
    @SerializedName("userId")
    private String userId;
    @SerializedName("clientCode")
    private String clientCode;
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("id")
    private String id;
    @SerializedName("deviceModel")
    private String deviceModel;
    @SerializedName("active")
    private boolean active;

    /**
     * registerDevice becomes the active flag. deviceName holds the bare model, while deviceModel
     * puts the manufacturer first; for example, manufacturer M with model X gives deviceName X and
     * deviceModel "M X".
     */
    public DeviceCredentials(boolean registerDevice) {

        this.userId = AppPreferences.getInstance().getUserId();
        this.clientCode = AppPreferences.getInstance().getLibraryId();
        this.deviceName = Build.MODEL;
        this.deviceId = AppUtils.getAndroidId();
        this.active = registerDevice;
        this.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Copies the user, client, name, device ID and model, but not the DeviceInfo's own id.
     */
    public DeviceCredentials(DeviceInfo device) {
        this.userId = device.getUserId();
        this.clientCode = device.getClientCode();
        this.deviceName = device.getDeviceName();
        this.deviceId = device.getDeviceId();
        this.active = false;
        this.deviceModel = device.getDeviceModel();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getId() {
        return id;
    }
}
