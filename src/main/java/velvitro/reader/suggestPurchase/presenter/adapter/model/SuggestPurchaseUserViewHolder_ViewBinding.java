/*
 * Connects a SuggestPurchaseUserViewHolder to its row layout: the constructor fills the seven view
 * fields by id, and unbind nulls them again. Each lookup fails when the id is absent. Six views
 * must also match their declared types, while labelResponse is fetched as a plain View with no
 * type check. A second unbind throws IllegalStateException because the target is already null.
 */
package velvitro.reader.suggestPurchase.presenter.adapter.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.suggestPurchase.view.widgets.SuggestPurchaseStatusTextView;

public class SuggestPurchaseUserViewHolder_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind. A null value marks the binding as already released.
     */
    private SuggestPurchaseUserViewHolder target;

    public SuggestPurchaseUserViewHolder_ViewBinding(SuggestPurchaseUserViewHolder target, View source) {
        this.target = target;

        target.txTitle = Utils.findRequiredViewAsType(source, R.id.suggest_title, "field 'txTitle'",
                TextView.class);
        target.txAuthor = Utils.findRequiredViewAsType(source, R.id.suggest_author, "field 'txAuthor'",
                TextView.class);
        target.statusTextView = Utils.findRequiredViewAsType(source, R.id.suggest_status, "field 'statusTextView'",
                SuggestPurchaseStatusTextView.class);
        target.txtRequestDate = Utils.findRequiredViewAsType(source, R.id.suggest_request, "field 'txtRequestDate'",
                TextView.class);
        // Uses findRequiredView rather than the typed form, so any View type is accepted for this
        // id.
        target.labelResponse = Utils.findRequiredView(source, R.id.suggest_label_response, "field 'labelResponse'");
        target.txtResponseDate = Utils.findRequiredViewAsType(source, R.id.suggest_response, "field 'txtResponseDate'",
                TextView.class);
        target.suggestRemove = Utils.findRequiredViewAsType(source, R.id.suggest_remove, "field 'suggestRemove'",
                ImageView.class);
    }

    @Override
    public void unbind() {
        SuggestPurchaseUserViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txTitle = null;
        target.txAuthor = null;
        target.statusTextView = null;
        target.txtRequestDate = null;
        target.labelResponse = null;
        target.txtResponseDate = null;
        target.suggestRemove = null;
    }
}
