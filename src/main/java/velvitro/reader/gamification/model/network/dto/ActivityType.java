/*
 * Names the kinds of activity a score can come from and maps each kind to a display string
 * resource.
 */
package velvitro.reader.gamification.model.network.dto;

import es.velvitro.nswales.R;

public enum ActivityType {
    COMMENTS("comments"),
    CHECKOUTS("checkouts"),
    RATINGS("ratings"),
    CONSUMED("consumed");

    private final String value;

    ActivityType(String value) {
        this.value = value;
    }

    public int getStringRes() {
        switch (this) {
            case COMMENTS:
                return R.string.REUSABLE_KEY_REVIEWS;
            case CHECKOUTS:
                return R.string.REUSABLE_KEY_CHECKOUTS;
            case RATINGS:
                return R.string.REUSABLE_KEY_RATINGS;
            case CONSUMED:
                return R.string.REUSABLE_KEY_USE;
            default:
                return R.string.REUSABLE_KEY_REVIEWS;
        }
    }

    /**
     * Matches the constant name without regard to case, so "checkouts" and "CHECKOUTS" both give
     * CHECKOUTS; a null or unknown name falls back to COMMENTS.
     */
    public static ActivityType fromName(String name) {
        for (ActivityType activityType : ActivityType.values()) {
            if (activityType.toString().equalsIgnoreCase(name)) {
                return activityType;
            }
        }
        return COMMENTS;
    }

}
