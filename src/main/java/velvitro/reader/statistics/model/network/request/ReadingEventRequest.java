/*
 * Reading-event body that adds a fixed eventSource and the event's open and close times. The times
 * are converted from epoch milliseconds into UTC timestamp strings.
 */
package velvitro.reader.statistics.model.network.request;

import android.annotation.SuppressLint;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import velvitro.reader.statistics.model.storage.ReadingEvent;

public class ReadingEventRequest extends BaseEventRequest {

    @SerializedName(value = "eventSource")
    private final String eventSource = "Android_APP";

    @SerializedName(value = "dateOpen")
    private String dateOpen;

    @SerializedName(value = "dateClose")
    private String dateClose;

    public ReadingEventRequest(ReadingEvent event) {
        super(event);
        // The Z is a literal and the zone is set to GMT, so epoch 0 becomes
        // 1970-01-01T00:00:00.000Z whatever the device zone.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
        // Replaces the id copied by the base constructor with an empty string, so the stored id is
        // not sent.
        setEventId("");
        setDateOpen(dateFormat.format(new Date(event.getDateOpen())));
        setDateClose(dateFormat.format(new Date(event.getDateClose())));
        setCheckoutId(event.getCheckoutId());
    }

    public void setDateOpen(String dateOpen) {
        this.dateOpen = dateOpen;
    }

    public void setDateClose(String dateClose) {
        this.dateClose = dateClose;
    }

}
