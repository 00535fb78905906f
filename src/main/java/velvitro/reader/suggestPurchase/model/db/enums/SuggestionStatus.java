package velvitro.reader.suggestPurchase.model.db.enums;

import es.velvitro.nswales.R;

/**
 * This class should be used as an enumeration to represent every possible state for a suggestion
 * made by a user in a library catalog.
 */

public enum SuggestionStatus {
    WAITING("WAITING"),
    BOUGHT("BOUGHT"),
    ERASED("ERASED"),
    REFUSED("REFUSED");

    private final String status;

    private SuggestionStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return this.status;
    }

    public int getStringResId() {
        switch (this) {
            case WAITING:
                return R.string.SUGGESTIONS_STATUS_WAITING;
            case BOUGHT:
                return R.string.SUGGESTIONS_STATUS_BOUGHT;
            case ERASED:
            // ERASED and REFUSED share the refused label.
            case REFUSED:
                return R.string.SUGGESTIONS_STATUS_REFUSED;
            // Reached only if a constant is added without its own case.
            default:
                return R.string.SUGGESTIONS_STATUS_WAITING;
        }
    }

    /**
     * Matching ignores case, so "bought" gives BOUGHT. Null or unrecognised text yields WAITING,
     * never null.
     */
    public static SuggestionStatus fromString(String status) {
        for (SuggestionStatus s : SuggestionStatus.values()) {
            if (s.toString().equalsIgnoreCase(status)) {
                return s;
            }
        }
        return WAITING;
    }
}
