/*
 * Extends the parent web view bindings by reading the three fixed page URLs from the resources of
 * the root view's context into the fragment. There is no unbind override, so these strings stay
 * set after unbinding.
 */
package velvitro.reader.information.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import es.velvitro.nswales.R;

import velvitro.reader.otk.view.OtkWebviewFragment_ViewBinding;

public class InformationWebViewFragment_ViewBinding extends OtkWebviewFragment_ViewBinding {

    public InformationWebViewFragment_ViewBinding(InformationWebViewFragment source, View target) {
        super(source, target);

        Context context = target.getContext();
        Resources res = context.getResources();
        source.termsUrl = res.getString(R.string.termsUrl);
        source.privacyUrl = res.getString(R.string.privacyUrl);
        source.adobeUrl = res.getString(R.string.create_adobe_accountUrl);
    }
}
