/*
 * Receives the token request result for BookClubModel. It stores a returned token in preferences
 * and forwards success, or the error's localized message, to the callback.
 */
package velvitro.reader.bookClub.model.subscriber;

import timber.log.Timber;

import velvitro.reader.bookClub.model.BookClubContract;
import velvitro.reader.bookClub.model.network.response.TokenResponse;
import velvitro.reader.utils.AppPreferences;

import rx.SingleSubscriber;

public class TokenSubscriber extends SingleSubscriber<TokenResponse> {
    private BookClubContract.TokenCallback callback;

    public TokenSubscriber(BookClubContract.TokenCallback callback){
        this.callback = callback;
    }

    @Override
    public void onSuccess(TokenResponse tokenResponse) {
        // A null body skips storing, but onSuccess still fires, so the stored token can stay empty
        // after a reported success.
        if (tokenResponse != null) {
            AppPreferences.getInstance().setBookClubToken(tokenResponse.token);
        }
        Timber.tag(this.getClass().getName()).i("------Request BookClub Token------");
        callback.onSuccess();
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e.getLocalizedMessage());
    }
}
