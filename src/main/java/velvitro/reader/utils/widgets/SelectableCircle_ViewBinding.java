package velvitro.reader.utils.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

/**
 * Assigns SelectableCircle's two image fields from the bound view tree. Both ids are required, and
 * binding fails if either is missing; unbind leaves the fields in place.
 */
public class SelectableCircle_ViewBinding implements Unbinder {
    private SelectableCircle target;

    public SelectableCircle_ViewBinding(SelectableCircle target, View source) {
        this.target = target;

        target.imCircleSelectable = Utils.findRequiredViewAsType(source, R.id.circle_selectable, "field 'imCircleSelectable'", AppCompatImageView.class);
        target.imCirclePreSelectable = Utils.findRequiredViewAsType(source, R.id.circle_pre_selectable, "field 'imCirclePreSelectable'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
    }
}
