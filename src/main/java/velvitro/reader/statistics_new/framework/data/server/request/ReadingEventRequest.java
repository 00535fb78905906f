package velvitro.reader.statistics_new.framework.data.server.request;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a DTO to be sent when a reading event happens
 */
@SuppressWarnings("unused")
public class ReadingEventRequest {

    /**
     * The JSON keys come from SerializedName, so renaming a Java field leaves the payload
     * unchanged, while changing a key changes what the server receives.
     */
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
     * pages and readingPercentage are primitives, so a value that was never set goes out as 0. By
     * default Gson leaves out String fields that are still null.
     */
    @SerializedName("pages")
    private int pages;
    @SerializedName("readingPercentage")
    private double readingPercentage;
    @SerializedName("source")
    private String source;
    @SerializedName("userAgent")
    private String userAgent;
    /**
     * dateOpen and dateClose are passed through as given. This class enforces no format and no
     * order between them.
     */
    @SerializedName("dateOpen")
    private String dateOpen;
    @SerializedName("dateClose")
    private String dateClose;
    @SerializedName("chapter")
    private String chapter;
    /**
     * Final and set inline, with no setter, so every request of this class carries this same
     * eventSource value. Gson still writes final fields.
     */
    @SerializedName("eventSource")
    private final String eventSource = "Android_APP";

    /***
     * Set the event id
     * @param id event id
     */
    public void setId(String id) {
        this.id = id;
    }

    /***
     * Event timezone
     * @param timeZone Time zone string
     */
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /***
     * Set checkout id.
     * @param checkoutId the record checkout
     */
    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }

    /***
     * Set the user id.
     * @param userId the user id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /***
     * Set the device used.
     * @param device the device
     */
    public void setDevice(String device) {
        this.device = device;
    }

    /***
     * Set the reading percentage
     * @param readingPercentage the reading percentage
     */
    public void setReadingPercentage(double readingPercentage) {
        this.readingPercentage = readingPercentage;
    }

    /***
     * Set the pages
     * @param pages  the pages
     */
    public void setPages(int pages) {
        this.pages = pages;
    }

    /***
     * Current source.
     * @param source The source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /***
     * Current user agent.
     * @param userAgent The device agent
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /***
     * Set the date when the event was opened
     * @param dateOpen the opening date
     */
    public void setDateOpen(String dateOpen) {
        this.dateOpen = dateOpen;
    }

    /***
     * Set the date when the event was closed
     * @param dateClose the closing date
     */
    public void setDateClose(String dateClose) {
        this.dateClose = dateClose;
    }

    /***
     * the chapter name of the current reading
     * @param chapter text
     */
    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    
}
