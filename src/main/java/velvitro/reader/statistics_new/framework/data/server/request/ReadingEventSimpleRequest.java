/*
 * Holds one reading event for Gson to serialize. Callers fill it through the setters, and Gson
 * reads the private fields under their SerializedName keys, so renaming a Java field leaves the
 * JSON key unchanged. Unlike ReadingEventRequest it has no chapter field, and eventSource is fixed
 * when the object is built.
 */
package velvitro.reader.statistics_new.framework.data.server.request;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ReadingEventSimpleRequest {

    @SerializedName("id")
    private String id;
    @SerializedName("timeZone")
    private String timeZone;
    @SerializedName("checkoutId")
    private String checkoutId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("device")
    private String device;
    /**
     * A primitive that is never set serializes as 0 rather than being left out. An unset String
     * field stays null, and by default Gson omits null fields from the JSON.
     */
    @SerializedName("pages")
    private int pages;
    @SerializedName("readingPercentage")
    private double readingPercentage;
    @SerializedName("source")
    private String source;
    @SerializedName("userAgent")
    private String userAgent;
    @SerializedName("dateOpen")
    private String dateOpen;
    @SerializedName("dateClose")
    private String dateClose;
    /**
     * This is final with a constant initializer, so every instance sends the same eventSource and
     * no setter can change it. Gson still writes final fields when serializing.
     */
    @SerializedName("eventSource")
    private final String eventSource = "Android_APP";

    public void setId(String id) {
        this.id = id;
    }
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public void setDevice(String device) {
        this.device = device;
    }
    public void setReadingPercentage(double readingPercentage) {
        this.readingPercentage = readingPercentage;
    }
    public void setPages(int pages) {
        this.pages = pages;
    }
    public void setSource(String source) {
        this.source = source;
    }
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
    public void setDateOpen(String dateOpen) {
        this.dateOpen = dateOpen;
    }
    public void setDateClose(String dateClose) {
        this.dateClose = dateClose;
    }
}
