/*
 * Assigns BadgeViewHolder's header text and nested list from the item view by id, and unbind
 * clears both fields along with this binding's reference to the holder.
 */
package velvitro.reader.gamification.presenter.adapter.model;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class BadgeViewHolder_ViewBinding implements Unbinder {

    private BadgeViewHolder target;

    public BadgeViewHolder_ViewBinding(BadgeViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name when the id is absent or the view is of
        // another class.
        target.title = Utils.findRequiredViewAsType(source, R.id.text_item_badges, "field 'title'", AppCompatTextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_item_badges, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BadgeViewHolder target = this.target;
        // The target is nulled on the first unbind, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.recyclerView = null;
    }
}
