/*
 * Connects the record detail fragment's six view fields to views found by id in an inflated
 * layout, and nulls them again on unbind. A lookup fails with an exception when a view is absent
 * or of the wrong type, and the message names the field.
 */
package velvitro.reader.suggestPurchase.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.ThumbnailImageView;

public class AddSuggestPurchaseRecordViewFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(). Clearing it first makes a second unbind() throw
     * instead of repeating the work.
     */
    private AddSuggestPurchaseRecordViewFragment target;

    public AddSuggestPurchaseRecordViewFragment_ViewBinding(AddSuggestPurchaseRecordViewFragment target, View source) {
        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", AppCompatTextView.class);
        target.txtAutor = Utils.findRequiredViewAsType(source, R.id.txtAutor, "field 'txtAutor'", AppCompatTextView.class);
        target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", AppCompatTextView.class);
        target.txtPubliser = Utils.findRequiredViewAsType(source, R.id.txtPubliser, "field 'txtPubliser'", AppCompatTextView.class);
        target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", ThumbnailImageView.class);
        target.iconBook = Utils.findRequiredViewAsType(source, R.id.iconBook, "field 'iconBook'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddSuggestPurchaseRecordViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the fragment holds no references to the views it was bound to.
        target.txtTitle = null;
        target.txtAutor = null;
        target.txtDescription = null;
        target.txtPubliser = null;
        target.imgCover = null;
        target.iconBook = null;
    }
}
