/*
 * Gson model of an error with its text, URL and code.
 */
package velvitro.reader.utils.network.errors.model;

import com.google.gson.annotations.SerializedName;

public class ErrorPayload {

    @SerializedName("error")
    private String error;
    @SerializedName("url")
    private String url;
    @SerializedName("code")
    private String code;

    /**
     * Gson calls this no-arg constructor, so url stays "" when absent from the JSON; error and
     * code stay null.
     */
    public ErrorPayload() {
        this.url = "";
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public String getUrl() {
        return url;
    }
}
