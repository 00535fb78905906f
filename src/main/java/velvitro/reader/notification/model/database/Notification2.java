/*
 * Holds one notification as kept in the local table, either filled column by column by the DAO or
 * converted from a server DTO.
 */
package velvitro.reader.notification.model.database;

import java.util.UUID;

import velvitro.reader.notification.model.network.dto.NotificationDto;

public class Notification2 {

    public String id = "";

    public String subject = "";
    public String content = "";
    public long dateCreated = 0L;
    public boolean unread = false;
    /**
     * Neither bound nor read by NotificationDaoImpl, so rows loaded through getAll always have it
     * false.
     */
    public boolean deleted;

    public Notification2() {
    }

    public Notification2(NotificationDto notificationDto) {
        // A null or empty server id is replaced by a random UUID, so each conversion of such a DTO
        // gets a different id.
        this.id = notificationDto.getNotificationId() == null || notificationDto.getNotificationId().isEmpty() ?
            UUID.randomUUID().toString() : notificationDto.getNotificationId();
        // A null subject or content from the DTO replaces the "" defaults and is stored as SQL
        // NULL.
        this.subject = notificationDto.getSubject();
        this.content = notificationDto.getContent();
        this.dateCreated = notificationDto.getDateCreated();
        this.unread = notificationDto.isUnread();
    }

    public String getId() {
        return id;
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

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
