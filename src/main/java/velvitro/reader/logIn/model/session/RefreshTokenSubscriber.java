package velvitro.reader.logIn.model.session;

import velvitro.reader.logIn.model.LoginInteractor;
import velvitro.reader.logIn.model.models.Token;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.CrashReporter;

import rx.SingleSubscriber;

/**
 * Handles a token refresh. The result is stored in preferences, which date its expiry from the
 * wall clock, as for a login. On error, the currently stored token is logged before the view is
 * notified.
 */
public class RefreshTokenSubscriber extends SingleSubscriber<Token> {
    private LoginInteractor.LoginStepCallback view;

    public RefreshTokenSubscriber(LoginInteractor.LoginStepCallback view) {
        this.view = view;
    }

    @Override
    public void onSuccess(Token session) {
        CrashReporter.logMessage(getClass().getName(), "RefreshTokenCompleted");
        AppPreferences.getInstance().setRefreshToken(session);

        view.onTokenRefreshed(session.getAccessToken());
    }

    @Override
    public void onError(Throwable e) {
        // This logs the token already in preferences, since a failed refresh stores nothing.
        CrashReporter.recordToken(AppPreferences.getInstance().getRefreshToken(), "onError ");
        timber.log.Timber.i("TestRefresh - Error Refresh --> %s", e.getLocalizedMessage());

        view.onTokenRefreshFailed();
        CrashReporter.recordException(AppUtils.wrapThrowable(e, RefreshTokenSubscriber.class, "RefreshToken", "", 0));
    }
}
