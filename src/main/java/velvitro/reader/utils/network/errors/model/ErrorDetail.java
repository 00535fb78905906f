/*
 * Gson model of the details sent with a time-between-loans error.
 */
package velvitro.reader.utils.network.errors.model;

import com.google.gson.annotations.SerializedName;

public class ErrorDetail {

    @SerializedName("ERROR_TIME_BETWEEN_LOANS")
    private String errorType;

    public String getErrorType() {
        return errorType;
    }
}
