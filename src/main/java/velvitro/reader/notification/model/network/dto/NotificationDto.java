/*
 * Gson fills these fields from each notification JSON object by their SerializedName keys. Users
 * read id, subject, content, creation time and the unread flag through getters.
 */
package velvitro.reader.notification.model.network.dto;

import com.google.gson.annotations.SerializedName;

public class NotificationDto {

    @SerializedName(value = "id")
    private String notificationId;

    @SerializedName(value = "subject")
    private String subject;

    @SerializedName(value = "content")
    private String content;

    /**
     * Gson fills manual, byEmail and notifyApps like the other fields, but this class offers no
     * getters for them.
     */
    @SerializedName(value = "manual")
    private boolean manual;

    @SerializedName(value = "byEmail")
    private boolean byEmail;

    @SerializedName(value = "notifyApps")
    private boolean notifyApps;

    @SerializedName(value = "dateCreated")
    private long dateCreated;

    @SerializedName(value = "unread")
    private boolean unread;

    public String getNotificationId() {
        return notificationId;
    }

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public boolean isUnread() {
        return unread;
    }
}
