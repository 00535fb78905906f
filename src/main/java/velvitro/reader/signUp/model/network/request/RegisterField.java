package velvitro.reader.signUp.model.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * RegisterField: Used inside of the sign up request, to describe information about register user
 *
 */

public class RegisterField {
    @SerializedName("type")
    String type = "";

    @SerializedName("value")
    String value = "";

    /**
     * Gson writes these fields as "type" and "value". It omits null fields by default, so a null
     * argument drops its key.
     */
    public RegisterField(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
