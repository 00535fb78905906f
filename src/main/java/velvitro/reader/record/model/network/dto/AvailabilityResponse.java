/*
 * Holds a record's availability as Gson parses it from the availability endpoint. Each
 * @SerializedName maps a JSON key to a count of copies, holds or wait. A numeric key absent from
 * the JSON leaves its field at 0, and each getter returns its field as parsed.
 */
package velvitro.reader.record.model.network.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AvailabilityResponse {

    @SerializedName("recordId")
    private String recordId;
    @SerializedName("checkoutId")
    private String checkoutId;
    @SerializedName("totalCopies")
    private int totalCopies;
    @SerializedName("availableCopies")
    private int availableCopies;
    @SerializedName("holdsQueueSize")
    private int holdsQueueSize;
    @SerializedName("notifiedHolds")
    private int notifiedHolds;
    @SerializedName("totalCopiesBC")
    private int totalCopiesBC;
    @SerializedName("availableCopiesBC")
    private int availableCopiesBC;
    @SerializedName("estimatedWait")
    private int estimatedWait;
    /**
     * Gson runs this class's no-arg constructor, so a missing key leaves an empty list, but an
     * explicit JSON null replaces it with null.
     */
    @SerializedName("availableIssueDates")
    private List<String> availableIssueDates = new ArrayList<>();
    @SerializedName("formats")
    private List<String> formats = new ArrayList<>();

    /**
     * @return The recordId
     */
    public String getRecordId() {
        return recordId;
    }

    /**
     * @return The totalCopies
     */
    public int getTotalCopies() {
        return totalCopies;
    }

    /**
     * @return The availableCopies
     */
    public int getAvailableCopies() {
        return availableCopies;
    }

    /**
     * @return The holdsQueueSize
     */
    public int getHoldsQueueSize() {
        return holdsQueueSize;
    }

    /**
     * @return The notifiedHolds
     */
    public int getNotifiedHolds() {
        return notifiedHolds;
    }

    /**
     * @return The estimatedWait
     */
    public int getEstimatedWait() {
        return estimatedWait;
    }

    /**
     * @return The availableIssueDates
     */
    public List<String> getAvailableIssueDates() {
        return availableIssueDates;
    }

    public List<String> getFormats() {
        return formats;
    }
}
