/*
 * Gson model for the external link response; getExternalLink returns the parsed link, or null when
 * the JSON lacks it.
 */
package velvitro.reader.record.model.network.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExternalLinkResponse {

    @SerializedName("recordId")
    @Expose
    private String recordId;
    @SerializedName("externalLink")
    @Expose
    private String externalLink;

    public String getExternalLink() {
        return externalLink;
    }
}
