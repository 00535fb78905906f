/*
 * Binds the HelpFragment title after the base web-view bindings, reading the HELP string through
 * the source view's context and so following that context's locale.
 */
package velvitro.reader.help.view;

import android.content.Context;
import android.view.View;

import es.velvitro.nswales.R;

import velvitro.reader.otk.view.OtkWebviewFragment_ViewBinding;

public class HelpFragment_ViewBinding extends OtkWebviewFragment_ViewBinding {


    public HelpFragment_ViewBinding(HelpFragment target, View source) {
        super(target, source);

        Context context = source.getContext();
        target.mTitle = context.getResources().getString(R.string.HELP);
    }


}
