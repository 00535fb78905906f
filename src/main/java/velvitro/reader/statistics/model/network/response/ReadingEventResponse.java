/*
 * Gson target for the reply to an event post. Gson uses the no-argument constructor, so user,
 * device, source and timezone start from the local app values. Only keys present in the reply
 * overwrite them; the other fields stay zero or null when missing.
 */
package velvitro.reader.statistics.model.network.response;

import com.google.gson.annotations.SerializedName;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;

public class ReadingEventResponse {

    @SerializedName(value = "userId")
    private String userId;

    @SerializedName(value = "id")
    private String eventId;

    @SerializedName(value = "dateOpen")
    private long dateOpen;

    @SerializedName(value = "dateClose")
    private long dateClose;

    @SerializedName(value = "readingPercentage")
    private int readingPercentage;

    @SerializedName(value = "device")
    private String device;

    @SerializedName(value = "source")
    private String source;

    @SerializedName(value = "checkoutId")
    private String checkoutId;

    /**
     * Pages arrive as a double here, though the request sends them as an int; readingPercentage is
     * the other way round.
     */
    @SerializedName(value = "pages")
    private double pages;

    @SerializedName(value = "timeZone")
    private String timeZone;

    @SerializedName(value = "userAgent")
    private String userAgent;

    public ReadingEventResponse() {
        this.userId = AppPreferences.getInstance().getUserId();
        this.device = AppUtils.isTablet() ? "Tablet" : "Phone";
        this.source = App.
                getAppContext().
                getString(R.string.app_name_branding);
        this.timeZone = AppUtils.getTimezoneOffsetString();
    }

}
