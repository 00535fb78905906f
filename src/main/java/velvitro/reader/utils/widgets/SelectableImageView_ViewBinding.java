/*
 * Fills SelectableImageView's three image fields from the view tree and reads its two description
 * strings, so both strings exist before init sets the first content description. All three ids are
 * required.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SelectableImageView_ViewBinding implements Unbinder {
    private SelectableImageView target;

    public SelectableImageView_ViewBinding(SelectableImageView target, View source) {
        this.target = target;

        target.imSelectable = Utils.findRequiredViewAsType(source, R.id.image_selectable, "field 'imSelectable'", AppCompatImageView.class);
        target.imCircleSelectable = Utils.findRequiredViewAsType(source, R.id.circle_selectable, "field 'imCircleSelectable'", AppCompatImageView.class);
        target.imCirclePreSelectable = Utils.findRequiredViewAsType(source, R.id.circle_pre_selectable, "field 'imCirclePreSelectable'", AppCompatImageView.class);
        // The strings are resolved through the source view's context, so they follow that
        // context's locale and configuration.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.strClickToSelect = res.getString(R.string.STRING_ITEM_ROW_CLICK_TO_SELECT);
        target.strClickToUnSelect = res.getString(R.string.STRING_ITEM_ROW_CLICK_TO_UNSELECT);
    }

    @Override
    public void unbind() {
    }
}
