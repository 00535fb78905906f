/*
 * Connects BadgeItemViewHolder's view fields to the views inside its item layout and later
 * releases them. The constructor looks up each id under source and writes the result straight into
 * the holder's fields, which works because those fields are package-visible and this class sits in
 * the same package. unbind nulls every field so the holder no longer references the views, and it
 * can succeed only once.
 */
package velvitro.reader.gamification.presenter.adapter.model;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class BadgeItemViewHolder_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind; null means the bindings were already released.
     */
    private BadgeItemViewHolder target;

    public BadgeItemViewHolder_ViewBinding(BadgeItemViewHolder target, View source) {
        this.target = target;

        // Fails with a message naming the field when the id is absent under source or the view
        // found is not an instance of the requested class.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon_badge, "field 'icon'", AppCompatImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title_badge, "field 'title'", AppCompatTextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle_badge, "field 'subtitle'", AppCompatTextView.class);
        // The divider is typed as a plain View, so only its presence is checked, not its class.
        target.dividerLine = Utils.findRequiredView(source, R.id.divider_line, "field 'dividerLine'");
        target.progress = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progress'", ProgressBar.class);
        target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", AppCompatTextView.class);
        target.won = Utils.findRequiredViewAsType(source, R.id.won, "field 'won'", AppCompatTextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BadgeItemViewHolder target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so this binding drops its reference to the holder even though
        // the fields are reset afterwards.
        this.target = null;

        target.icon = null;
        target.title = null;
        target.subtitle = null;
        target.dividerLine = null;
        target.progress = null;
        target.position = null;
        target.won = null;
        target.container = null;
    }
}
