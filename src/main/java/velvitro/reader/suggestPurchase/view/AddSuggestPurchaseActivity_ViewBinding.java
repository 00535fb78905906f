/*
 * Fills the activity's filter title string from the resources of a given context. The View
 * constructor just passes on that view's context. No views are bound, so unbind has nothing to
 * clear.
 */
package velvitro.reader.suggestPurchase.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import es.velvitro.nswales.R;

public class AddSuggestPurchaseActivity_ViewBinding implements Unbinder {
    @Deprecated
    public AddSuggestPurchaseActivity_ViewBinding(AddSuggestPurchaseActivity target, View source) {
        this(target, source.getContext());
    }

    public AddSuggestPurchaseActivity_ViewBinding(
            AddSuggestPurchaseActivity target, Context context) {
        Resources res = context.getResources();
        target.mFilterTitle = res.getString(R.string.STRING_SEARCH_FILTERS_TITLE);
    }

    @Override
    public void unbind() {
        // Do nothing.
    }
}
