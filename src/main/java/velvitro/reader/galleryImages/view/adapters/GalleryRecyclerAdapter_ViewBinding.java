/*
 * Sets the adapter's item width in pixels from the gallery_image_item_width dimension of the given
 * context; the View constructor uses that view's context, and unbind has nothing to release.
 */
package velvitro.reader.galleryImages.view.adapters;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import es.velvitro.nswales.R;

public class GalleryRecyclerAdapter_ViewBinding implements Unbinder {
  @Deprecated
  public GalleryRecyclerAdapter_ViewBinding(GalleryRecyclerAdapter target, View source) {
    this(target, source.getContext());
  }

  public GalleryRecyclerAdapter_ViewBinding(GalleryRecyclerAdapter target, Context context) {

    target.itemWidth = context.getResources().getDimensionPixelSize(
        R.dimen.gallery_image_item_width);
  }

  @Override
  public void unbind() {
  }
}
