/*
 * Maps hold-availability strings to constants, with UNDEFINED as the fallback for any text that
 * matches none.
 */
package velvitro.reader.record.model.enums;

public enum HoldStatus {
    AVAILABLE("AVAILABLE"),
    EXCLUDED_FROM_HOLD("EXCLUDED_FROM_HOLD"),
    ALREADY_HELD("ALREADY_HELD"),
    UNDEFINED("UNDEFINED");

    private final String status;

    HoldStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return this.status;
    }

    /**
     * Matching ignores case, so "already_held" gives ALREADY_HELD; null never matches and also
     * gives UNDEFINED.
     */
    public static HoldStatus fromString(String holdStatus) {
        for (HoldStatus type : HoldStatus.values())
            if (type.toString().equalsIgnoreCase(holdStatus))
                return type;
        return HoldStatus.UNDEFINED;
    }
}
