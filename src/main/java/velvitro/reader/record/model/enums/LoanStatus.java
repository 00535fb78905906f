/*
 * Maps loan-availability strings to constants and each constant to a string resource for display;
 * unknown text parses to UNDEFINED, which shares the default label.
 */
package velvitro.reader.record.model.enums;

import es.velvitro.nswales.R;

public enum LoanStatus {
    AVAILABLE("AVAILABLE"),
    EXCLUDED_FROM_LOAN("EXCLUDED_FROM_LOAN"),
    ALREADY_ON_LOAN("ALREADY_ON_LOAN"),
    UNDEFINED("UNDEFINED");

    private final String status;

    LoanStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return this.status;
    }

    /**
     * Every constant except UNDEFINED has its own case; UNDEFINED and any constant without a case
     * fall to the default label.
     */
    public int getLabelRes() {
        switch (this) {
            case AVAILABLE:
                return R.string.PHYSICAL_BOOK_STATUS_AVAILABLE;
            case EXCLUDED_FROM_LOAN:
                return R.string.PHYSICAL_BOOK_STATUS_EXCLUDED_FROM_LOAN;
            case ALREADY_ON_LOAN:
                return R.string.PHYSICAL_BOOK_STATUS_ALREADY_ON_LOAN;
            default:
                return R.string.PHYSICAL_BOOK_STATUS_UNDEFINED;
        }
    }

    /**
     * Matching ignores case, so "available" gives AVAILABLE; null or unmatched text gives
     * UNDEFINED.
     */
    public static LoanStatus fromString(String holdStatus) {
        for (LoanStatus type : LoanStatus.values())
            if (type.toString().equalsIgnoreCase(holdStatus))
                return type;
        return LoanStatus.UNDEFINED;
    }
}
