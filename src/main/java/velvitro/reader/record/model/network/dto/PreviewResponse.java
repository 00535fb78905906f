/*
 * Gson model for the preview response; getPreviewUrl returns previewUrl as parsed, or null when
 * absent.
 */
package velvitro.reader.record.model.network.dto;

import com.google.gson.annotations.SerializedName;

public class PreviewResponse {

    @SerializedName("recordId")
    private String recordId;
    @SerializedName("previewUrl")
    private String previewUrl;

    public String getPreviewUrl() {
        return previewUrl;
    }
}
