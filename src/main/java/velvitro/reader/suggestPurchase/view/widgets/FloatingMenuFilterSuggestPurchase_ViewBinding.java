/*
 * Assigns the filter dialog's six view fields by id after inflation. Each lookup is required and
 * checked against the field's type. unbind only drops the dialog reference and leaves the view
 * fields assigned.
 */
package velvitro.reader.suggestPurchase.view.widgets;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class FloatingMenuFilterSuggestPurchase_ViewBinding implements Unbinder {
    private FloatingMenuFilterSuggestPurchase target;

    public FloatingMenuFilterSuggestPurchase_ViewBinding(FloatingMenuFilterSuggestPurchase target, View source) {
        this.target = target;

        // The quoted field description appears in the error if the id is missing from the layout
        // or the view has another type.
        target.checkTextProcess = Utils.findRequiredViewAsType(source, R.id.check_text_process, "field 'checkTextProcess'", SuggestPurchaseStatusTextView.class);
        target.checkTextBought = Utils.findRequiredViewAsType(source, R.id.check_text_bought, "field 'checkTextBought'", SuggestPurchaseStatusTextView.class);
        target.checkTextRefused = Utils.findRequiredViewAsType(source, R.id.check_text_refused, "field 'checkTextRefused'", SuggestPurchaseStatusTextView.class);
        target.checkProcess = Utils.findRequiredViewAsType(source, R.id.check_process, "field 'checkProcess'", CheckBox.class);
        target.checkBought = Utils.findRequiredViewAsType(source, R.id.check_bought, "field 'checkBought'", CheckBox.class);
        target.checkRefused = Utils.findRequiredViewAsType(source, R.id.check_refused, "field 'checkRefused'", CheckBox.class);
    }

    @Override
    public void unbind() {
        target = null;
    }

}
