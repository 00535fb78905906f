/*
 * Gson model of the checkout part of a resources response; extractKey pulls out the text between
 * "get/" and "/key" in the player URL.
 */
package velvitro.reader.findaway.model.network.response;

import com.google.gson.annotations.SerializedName;

public class CheckoutInfo {

    @SerializedName("checkout_id")
    public String checkoutId;
    @SerializedName("license_id")
    public String licenseId;
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("account_id")
    public String accountId;
    @SerializedName("nubeplayer_url")
    public String nubeplayerUrl;


    /**
     * Example: for .../get/abc/key the result is abc; when either marker is missing or nothing
     * lies between them, it returns an empty string.
     */
    public String extractKey() {
        int marker = nubeplayerUrl.indexOf("get/");
        int start = marker + 4;
        int end = nubeplayerUrl.indexOf("/key");
        if(marker >= 0 && end > start) {
            return nubeplayerUrl.substring(start, end);
        }

        return "";
    }
}
