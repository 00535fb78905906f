/*
 * Links GalleryItemViewHolder's three view fields to views in the cell layout and later releases
 * them. The constructor looks up each view by id, and unbind clears them once.
 */
package velvitro.reader.galleryImages.view.adapters.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class GalleryItemViewHolder_ViewBinding implements Unbinder {

    private GalleryItemViewHolder target;

    public GalleryItemViewHolder_ViewBinding(GalleryItemViewHolder target, View source) {
        this.target = target;

        // findRequiredView throws when the id is not found under source; the quoted text names the
        // field in that error message.
        target.container = Utils.findRequiredView(source, R.id.container_photo_view, "field 'container'");
        target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", ImageView.class);
        target.backgroundSelected = Utils.findRequiredView(source, R.id.background_selected, "field 'backgroundSelected'");
    }

    @Override
    public void unbind() {
        GalleryItemViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.photoView = null;
        target.backgroundSelected = null;
    }
}
