/*
 * Assigns the status row's label and icon fields by id, requiring each view to exist with the
 * expected type; unbind only clears the held row reference.
 */
package velvitro.reader.suggestPurchase.view.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SuggestPurchaseStatusTextView_ViewBinding implements Unbinder {
    private SuggestPurchaseStatusTextView target;

    public SuggestPurchaseStatusTextView_ViewBinding(SuggestPurchaseStatusTextView target, View source) {
        this.target = target;

        target.suggestStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'suggestStatus'", TextView.class);
        target.suggestIconStatus = Utils.findRequiredViewAsType(source, R.id.icon_status, "field 'suggestIconStatus'", ImageView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }

}
