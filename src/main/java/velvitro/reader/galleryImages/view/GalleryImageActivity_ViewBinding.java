/*
 * Wires the gallery activity's views and back button for ButterKnife. The constructor looks up
 * each required view in the source view, assigns it to the activity's field and routes back-button
 * clicks to onViewClicked. unbind clears those fields and the listener so the binding no longer
 * holds the views.
 */
package velvitro.reader.galleryImages.view;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class GalleryImageActivity_ViewBinding implements Unbinder {
  private GalleryImageActivity target;

  private View backButtonView;

  public GalleryImageActivity_ViewBinding(final GalleryImageActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.indexText = Utils.findRequiredViewAsType(source, R.id.index_text, "field 'indexText'", TextView.class);
    target.toolbarContainer = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'toolbarContainer'", ConstraintLayout.class);
    target.galleryViewpager = Utils.findRequiredViewAsType(source, R.id.gallery_viewpager, "field 'galleryViewpager'", ViewPager.class);
    target.recyclerGalleryView = Utils.findRequiredViewAsType(source, R.id.recycler_gallery_view, "field 'recyclerGalleryView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onViewClicked'");
    backButtonView = view;
    // The debouncing listener drops further clicks until the first has been handled, so a double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    GalleryImageActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexText = null;
    target.toolbarContainer = null;
    target.galleryViewpager = null;
    target.recyclerGalleryView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
