/*
 * Binds ImageRowViewHolder's image, its overlay text and their two containers to the gallery item
 * layout, and releases them on unbind.
 */
package velvitro.reader.record.presenter.adapter.model.carousel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class ImageRowViewHolder_ViewBinding implements Unbinder {
    private ImageRowViewHolder target;

    public ImageRowViewHolder_ViewBinding(ImageRowViewHolder target, View source) {
        this.target = target;

        // The containers are looked up as plain Views because the holder only changes their size
        // or visibility. The image and the text are checked against ImageView and TextView.
        target.container = Utils.findRequiredView(source, R.id.container_gallery_item, "field 'container'");
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.containerMoreImages = Utils.findRequiredView(source, R.id.container_more_images, "field 'containerMoreImages'");
        target.moreImages = Utils.findRequiredViewAsType(source, R.id.more_images, "field 'moreImages'", TextView.class);
    }

    @Override
    public void unbind() {
        ImageRowViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so a repeated unbind throws at the check above.
        this.target = null;

        target.container = null;
        target.image = null;
        target.containerMoreImages = null;
        target.moreImages = null;
    }
}
