/*
 * Callback reporting whether a book club token request succeeded or failed.
 */
package velvitro.reader.bookClub.model;

public interface BookClubContract {
    interface TokenCallback{
        void onSuccess();
        void onError(String message);
    }
}
