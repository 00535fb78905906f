/*
 * Names the pages the reader can open; each carries a number equal to its position, 0 to 7.
 */
package velvitro.reader.otk.pagetype;

public enum PageType
{
    BOOK_CLUB(0),
    ABOUT(1),
    PRIVACY(2),
    TERMS(3),
    REGISTER(4),
    CREATE_ADOBE_ACCOUNT(5),
    HELP(6),
    FORGOT_PASSWORD(7);

    private final int mNumVal;

    private PageType(final int numVal) { this.mNumVal = numVal; }

    public int getNumVal() { return mNumVal; }
}
