package velvitro.reader.signUp.model.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * RegisterResponse: Used to model the Server response
 *
 */
public class RegisterResponse {

    /**
     * Gson fills these fields from the reply, and RegisterSubscriber never reads them.
     */
    @SerializedName("status")
    String status;

    @SerializedName("userId")
    String userId;
}
