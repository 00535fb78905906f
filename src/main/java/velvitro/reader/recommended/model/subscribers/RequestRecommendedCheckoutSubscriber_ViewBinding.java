/*
 * Fills the checkout subscriber's three error strings straight from app resources, because the
 * subscriber has no view to bind against. It writes the package-visible fields directly, and
 * unbind has nothing to release.
 */
package velvitro.reader.recommended.model.subscribers;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import es.velvitro.nswales.R;

public class RequestRecommendedCheckoutSubscriber_ViewBinding implements Unbinder {
    /**
     * @param target Target class for view binding.
     */
    @Deprecated
    public RequestRecommendedCheckoutSubscriber_ViewBinding(RequestRecommendedCheckoutSubscriber target, View source) {
        // Delegates to the context constructor using the view's context; only that context's
        // resources are used.
        this(target, source.getContext());
    }

    public RequestRecommendedCheckoutSubscriber_ViewBinding(RequestRecommendedCheckoutSubscriber target,
                                                            Context context) {
        Resources res = context.getResources();
        target.strTooManyLoans = res.getString(R.string.LOAN_ERROR_MAX_TITLES);
        target.strNoCopies = res.getString(R.string.STRING_FAVORITES_ERROR_NO_COPIES_AVAILABLE);
        target.strUnexpectedError = res.getString(R.string.REUSABLE_KEY_GENERIC_ERROR);
    }

    @Override
    public void unbind() {
        // Do nothing.
    }
}
