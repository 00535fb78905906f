/*
 * Binds the fragment's PhotoView from its inflated layout and clears it on unbind; a second unbind
 * throws because the first nulled the target.
 */
package velvitro.reader.galleryImages.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

import es.velvitro.nswales.R;

public class GalleryImageItemFragment_ViewBinding implements Unbinder {
  private GalleryImageItemFragment target;

  public GalleryImageItemFragment_ViewBinding(GalleryImageItemFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks photo_view or it is not a PhotoView.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
  }

  @Override
  public void unbind() {
    GalleryImageItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
  }
}
