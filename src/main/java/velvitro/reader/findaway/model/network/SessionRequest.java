/*
 * Gson request body for opening a session: a single account id wrapped in a one-element array,
 * plus a fixed listener id, serialized under the snake_case names given.
 */
package velvitro.reader.findaway.model.network;

import com.google.gson.annotations.SerializedName;

//{"account_ids":["someId"],"external_listener_id":"Nubeplayer"}
public class SessionRequest {

    @SerializedName("external_listener_id")
    String externalListenerId;
    @SerializedName("account_ids")
    final String[] accountIds;

    public SessionRequest(String accountId) {
        externalListenerId = "Nubeplayer";
        accountIds = new String[1];
        accountIds[0] = accountId;
    }
}
