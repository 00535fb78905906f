package velvitro.reader.bookClub.model;

import java.util.concurrent.TimeUnit;

import velvitro.reader.bookClub.model.network.BookClubNetwork;
import velvitro.reader.bookClub.model.subscriber.TokenSubscriber;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.CookieHelper;

import rx.f_2;

/**
 * Requests a book club token and stores it in preferences.
 */
public class BookClubModel {
    private final BookClubNetwork network = new BookClubNetwork();
    private String token;

    public BookClubModel(){
        // Clears any previous token, so the fragment shows loading until a new one is stored.
        AppPreferences.getInstance().setBookClubToken("");
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void requestToken(final BookClubContract.TokenCallback callback){
        // The token field is read when fetchToken runs, so a setToken call before then still
        // applies.
        f_2.a(1000, TimeUnit.MILLISECONDS)
            .g(l -> fetchToken(callback, l))
            .a(rx.a.b.a_2.a())
            .k();
    }

    private Object fetchToken(final BookClubContract.TokenCallback callback, Long l) {
        network.createService(token).getTokenBookClub(AppPreferences.getInstance().getSessionId(), new CookieHelper().getAwsCookieValue())
                .c(rx.g.a_2.c())
                .a(rx.a.b.a_2.a())
                .a(new TokenSubscriber(callback));
        // The result reaches the callback through TokenSubscriber, not through this value.
        return null;
    }
}
