/*
 * Common JSON body for statistics events. Every constructor fills the user, device type, branding
 * source, timezone offset and user agent from app-wide helpers. The event constructor also copies
 * the id, checkout, pages and percentage from a stored ReadingEvent. Subclasses add their own keys
 * and may overwrite these values through the setters before the object is serialized.
 */
package velvitro.reader.statistics.model.network.request;

import com.google.gson.annotations.SerializedName;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.statistics.model.storage.ReadingEvent;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;

public class BaseEventRequest {

    @SerializedName(value = "userId")
    private String userId;

    @SerializedName(value = "id")
    private String eventId;

    @SerializedName(value = "device")
    private String device;

    @SerializedName(value = "source")
    private String source;

    @SerializedName(value = "timeZone")
    private String timeZone;

    @SerializedName(value = "checkoutId")
    private String checkoutId;

    @SerializedName(value = "userAgent")
    private String userAgent;

    @SerializedName(value = "pages")
    private int pages;

    @SerializedName(value = "readingPercentage")
    private double readingPercentage;

    public BaseEventRequest() {
        this.initDefaults();
    }

    public BaseEventRequest(ReadingEvent event) {
        this.initDefaults();
        this.eventId = event.getStId();
        this.checkoutId = event.getCheckoutId();
        // The stored page count is narrowed to int by this cast.
        this.pages = (int) event.getPages();
        this.readingPercentage = event.getReadingPercentage();
    }

    /**
     * Reads preferences, resources and device state when the object is built, so the request
     * carries the user and device as they were at construction.
     */
    private void initDefaults() {
        this.userId = AppPreferences.getInstance().getUserId();
        // Device is sent as one of two literal strings, Tablet or Phone.
        this.device = AppUtils.isTablet() ? "Tablet" : "Phone";
        this.source = App.
                getAppContext().
                getString(R.string.app_name_branding);
        this.timeZone = AppUtils.getTimezoneOffsetString();
        this.userAgent = AppUtils.getUserAgent();
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }

    public double getReadingPercentage() {
        return readingPercentage;
    }

    public void setReadingPercentage(double readingPercentage) {
        this.readingPercentage = readingPercentage;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

}
