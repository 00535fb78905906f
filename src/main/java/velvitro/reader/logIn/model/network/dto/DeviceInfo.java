/*
 * Gson model of a device registration as the server returns it: its identifiers, owning user and
 * client, model, active flag and two timestamps. Only Gson fills the fields, and they are exposed
 * through getters; createdDate has no getter and appears only in toString.
 * DeviceCredentials(DeviceInfo) copies these fields when it builds a request.
 */
package velvitro.reader.logIn.model.network.dto;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName("id")
    private String id;
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("clientCode")
    private String clientCode;
    @SerializedName("userId")
    private String userId;
    @SerializedName("deviceModel")
    private String deviceModel;
    @SerializedName("active")
    private boolean active;
    /**
     * Both dates keep the raw long values the server sends; no conversion happens here.
     */
    @SerializedName("modificationDate")
    private long modificationDate;
    @SerializedName("createdDate")
    private long createdDate;
    @SerializedName("deviceId")
    private String deviceId;

    public String getId() {
        return id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getClientCode() {
        return clientCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public boolean isActive() {
        return active;
    }

    public long getModificationDate() {
        return modificationDate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Lists every field, createdDate included, after the literal label ClassPojo.
     */
    @Override
    public String toString() {
        return "ClassPojo [id = " + id + ", deviceName = " + deviceName + ", clientCode = " + clientCode + ", userId = " + userId + ", deviceModel = " + deviceModel + ", active = " + active + ", modificationDate = " + modificationDate + ", createdDate = " + createdDate + ", deviceId = " + deviceId + "]";
    }
}
