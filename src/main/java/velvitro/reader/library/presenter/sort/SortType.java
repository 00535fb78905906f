/*
 * Fixed sort orders for the library list, each paired with a stable integer code.
 */
package velvitro.reader.library.presenter.sort;

public enum SortType {

    SP_TITLE(0),
    SP_AUTHOR(1),
    SP_READ(2);

    private final int numVal;

    SortType(int numVal) {
        this.numVal = numVal;
    }

    public int getNumVal() {
        return numVal;
    }
};
