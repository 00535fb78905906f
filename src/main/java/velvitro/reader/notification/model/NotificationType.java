/*
 * Maps the numeric notification codes from push messages to enum constants, and each constant to
 * the string key used as an intent action.
 */
package velvitro.reader.notification.model;

import java.util.HashMap;
import java.util.Map;

public enum NotificationType {
    NOTIFICATION_HOLD(1),
    NOTIFICATION_EXPIRED(2),
    NOTIFICATION_NORMAL(3),
    NOTIFICATION_UNLINKED(4),
    NOTIFICATION_DOWNLOAD_FILE(5);

    /**
     * Filled by the static block after all constants exist; fromValue returns null for codes not
     * listed, such as 0 or 6.
     */
    private static final Map<Integer, NotificationType> map = new HashMap<>();

    static {
        for(NotificationType notificationType: NotificationType.values()) {
            map.put(notificationType.numVal, notificationType);
        }
    }

    private int numVal;

    NotificationType(int numVal) {
        this.numVal = numVal;
    }

    public int getValue() {
        return numVal;
    }

    public static NotificationType fromValue(int val) {
        return map.get(val);
    }

    public String getKey() {
        switch (this) {
            case NOTIFICATION_HOLD:
                return "notification_hold";
            case NOTIFICATION_NORMAL:
                return "notification_normal";
            case NOTIFICATION_EXPIRED:
                return "notification_expired";
            case NOTIFICATION_UNLINKED:
                return "notification_unlinked";
            case NOTIFICATION_DOWNLOAD_FILE:
                return "notification_file";
        }

        // Unreachable for the listed constants, since each has a case; the compiler still needs a
        // return after the switch.
        return "notification_normal";
    }
}
