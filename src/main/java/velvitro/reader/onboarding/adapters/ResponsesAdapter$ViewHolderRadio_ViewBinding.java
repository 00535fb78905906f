/*
 * Binds a ResponsesAdapter.ViewHolderRadio to its views in ButterKnife's binding style: the
 * constructor looks up the response text and radio image by id inside the row view and stores them
 * in the holder's fields, and unbind() clears them again.
 */
package velvitro.reader.onboarding.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class ResponsesAdapter$ViewHolderRadio_ViewBinding implements Unbinder {
    private ResponsesAdapter.ViewHolderRadio target;

    public ResponsesAdapter$ViewHolderRadio_ViewBinding(ResponsesAdapter.ViewHolderRadio target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the row layout or the view has
        // another type; the quoted field name is used in that error message.
        target.tvResponse = Utils.findRequiredViewAsType(source,
                R.id.tvResponse,
                "field 'tvResponse'",
                AppCompatTextView.class);
        target.ivRadioButton = Utils.findRequiredViewAsType(source,
                R.id.ivRadioButton,
                "field 'ivRadioButton'",
                ImageView.class);
    }

    @Override
    public void unbind() {
        ResponsesAdapter.ViewHolderRadio target = this.target;
        // target is nulled on the first call, so a second unbind() fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvResponse = null;
        target.ivRadioButton = null;
    }
}
