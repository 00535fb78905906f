/*
 * Requests a book club token. requestToken waits one second, then fetchToken builds a service for
 * the current base URL and sends the stored session id and the cookie value. A TokenSubscriber
 * then stores the token and notifies the callback. setBaseUrl must run before the timer fires, or
 * fetchToken uses whatever the field holds then, which is null if it was never set.
 */
package velvitro.reader.bookClub.model;

import java.util.concurrent.TimeUnit;

import velvitro.reader.bookClub.model.network.BookClubNetwork;
import velvitro.reader.bookClub.model.subscriber.TokenSubscriber;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.CookieHelper;

import rx.Observable;

public class BookClubModel {
    private final BookClubNetwork network = new BookClubNetwork();
    private String baseUrl;

    public BookClubModel(){
        // Clears the stored token on construction, so the fragment's empty-token check shows
        // loading until a new request stores one.
        AppPreferences.getInstance().setBookClubToken("");
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void requestToken(final BookClubContract.TokenCallback callback){
        // The baseUrl field is read when fetchToken runs, so a setBaseUrl call before then still
        // applies.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
            .map(l -> fetchToken(callback, l))
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe();
    }

    /**
     * Runs in the timer's map step. The network call is subscribed separately on the io scheduler,
     * so the returned null only satisfies the map signature.
     */
    private Object fetchToken(final BookClubContract.TokenCallback callback, Long l) {
        network.createService(baseUrl).getTokenBookClub(AppPreferences.getInstance().getSessionId(), new CookieHelper().getAwsCookieValue())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TokenSubscriber(callback));
        return null;
    }
}
