/*
 * Copies the logout presenter's two resource values, the SSO-at-opening flag and the logout
 * redirect URI, from a Context's resources into its fields. The View-based constructor just
 * delegates using the view's context. unbind clears nothing, as only plain values were set.
 */
package velvitro.reader.logOut.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import es.velvitro.nswales.R;

public class LogOutPresenterImpl_ViewBinding implements Unbinder {
    @Deprecated
    public LogOutPresenterImpl_ViewBinding(LogOutPresenterImpl target, View source) {
        this(target, source.getContext());
    }

    public LogOutPresenterImpl_ViewBinding(LogOutPresenterImpl target, Context context) {
        Resources res = context.getResources();
        target.needSSOLoginAtOpening = res.getBoolean(R.bool.needSSOLoginAtOpening);
        target.redirectUri = res.getString(R.string.logout_redirect_uri);
    }

    @Override
    public void unbind() {
    }
}
