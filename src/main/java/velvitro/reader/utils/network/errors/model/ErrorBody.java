/*
 * Gson model of a service error body: the ERROR code text plus optional details.
 */
package velvitro.reader.utils.network.errors.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorBody {

    @Expose
    @SerializedName("ERROR")
    private String error;
    @SerializedName("ERRORINFO")
    private ErrorDetail errorInfo;

    public ErrorDetail getErrorInfo() {
        return errorInfo;
    }

    public String getError() {
        // Never returns null, so callers can call string methods on the result.
        return error == null ? "" : error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
