/*
 * ButterKnife binding that assigns CheckBoxTermsAndConditions' checkbox and text view and loads
 * its three strings. unbind clears only the two views and leaves the strings in place.
 */
package velvitro.reader.utils.widgets;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class CheckBoxTermsAndConditions_ViewBinding implements Unbinder {
    private CheckBoxTermsAndConditions target;

    public CheckBoxTermsAndConditions_ViewBinding(CheckBoxTermsAndConditions target, View source) {
        this.target = target;

        target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", AppCompatCheckBox.class);
        target.textView = Utils.findRequiredViewAsType(source, butterknife.R.id.text, "field 'textView'", AppCompatTextView.class);

        // Strings are read from the source view's resources, so they follow that context's locale
        // and configuration.
        Resources res = source.getContext().getResources();
        target.strTermLink = res.getString(R.string.SIGNUP_TERMS_LINK);
        target.strTermText = res.getString(R.string.SIGNUP_TERMS_TEXT);
        target.termUrl = res.getString(R.string.termsUrl);
    }

    @Override
    public void unbind() {
        CheckBoxTermsAndConditions target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkBox = null;
        target.textView = null;
    }
}
