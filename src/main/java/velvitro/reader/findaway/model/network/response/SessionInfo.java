/*
 * Gson model of the session response, holding the listener id and the session key.
 */
package velvitro.reader.findaway.model.network.response;

import com.google.gson.annotations.SerializedName;

public class SessionInfo {

    @SerializedName("external_listener_id")
    public String externalListenerId;
    @SerializedName("key")
    public String key;
}
