/*
 * Gson wrapper for the audiobook object nested under the audiobook key.
 */
package velvitro.reader.findaway.model.network.response;

import com.google.gson.annotations.SerializedName;

public class AudiobookContainer {

    @SerializedName("audiobook")
    public AudiobookInfo audiobook;
}
