/*
 * Fills LoginInteractImpl's feature flags and strings from app resources. It needs only a Context,
 * so it works for an object that has no view; the View constructor just forwards that view's
 * context.
 */
package velvitro.reader.logIn.model;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import es.velvitro.nswales.R;

public class LoginInteractImpl_ViewBinding implements Unbinder {
	@Deprecated
	public LoginInteractImpl_ViewBinding(LoginInteractImpl target, View source) {
		this(target, source.getContext());
	}

	public LoginInteractImpl_ViewBinding(LoginInteractImpl target, Context context) {
		Resources res = context.getResources();
		target.hasActivationEnabled = res.getBoolean(R.bool.hasActivationEnabled);
		target.hasLoginByUrl = res.getBoolean(R.bool.hasUrlLogin);
		target.hasOAuthLogin = res.getBoolean(R.bool.hasOauthLogin);
		target.hasOauthLoginWithGoogle = res.getBoolean(R.bool.hasOauthLoginWithGoogle);
		target.loginUrl = res.getString(R.string.urlPreviousLogin);
		// Overwrites the field's empty default with the resource value.
		target.callback = res.getString(R.string.callback);
		target.redirectUri = res.getString(R.string.oauth_redirect_uri);
		target.strUnexpectedError = res.getString(R.string.REUSABLE_KEY_GENERIC_ERROR);
	}

	/**
	 * Does nothing, since only plain values were assigned.
	 */
	public void unbind() {
	}
}
