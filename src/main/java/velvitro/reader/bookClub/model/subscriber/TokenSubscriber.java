package velvitro.reader.bookClub.model.subscriber;

import d.a.a_2;

import velvitro.reader.bookClub.model.BookClubContract;
import velvitro.reader.bookClub.model.network.response.TokenResponse;
import velvitro.reader.utils.AppPreferences;

import rx.k;

/**
 * Stores a received token and then reports success.
 */
public class TokenSubscriber extends k<TokenResponse> {
    private BookClubContract.TokenCallback callback;

    public TokenSubscriber(BookClubContract.TokenCallback callback){
        this.callback = callback;
    }

    @Override
    public void a(TokenResponse tokenResponse) {
        // A null response leaves the stored token unchanged but still reports success.
        if (tokenResponse != null) {
            AppPreferences.getInstance().setBookClubToken(tokenResponse.token);
        }
        a_2.a(this.getClass().getName()).i("------Request BookClub Token------");
        callback.onSuccess();
    }

    @Override
    public void a(Throwable e) {
        // The message passed on may be null.
        callback.onError(e.getLocalizedMessage());
    }
}
