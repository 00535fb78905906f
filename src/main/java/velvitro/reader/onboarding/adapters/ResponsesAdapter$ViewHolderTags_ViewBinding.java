/*
 * Binds a ResponsesAdapter.ViewHolderTags to its response text view in ButterKnife's binding
 * style, and clears that field again in unbind().
 */
package velvitro.reader.onboarding.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class ResponsesAdapter$ViewHolderTags_ViewBinding implements Unbinder {
    private ResponsesAdapter.ViewHolderTags target;

    public ResponsesAdapter$ViewHolderTags_ViewBinding(ResponsesAdapter.ViewHolderTags target, View source) {
        this.target = target;

        // Throws if tvResponse is missing from the row layout or is not an AppCompatTextView.
        target.tvResponse = Utils.findRequiredViewAsType(source,
                R.id.tvResponse,
                "field 'tvResponse'",
                AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        ResponsesAdapter.ViewHolderTags target = this.target;
        // Only one unbind() is allowed; the second finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvResponse = null;
    }
}
