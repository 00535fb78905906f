/*
 * Binding for CoverMusicView. It looks up image_background and image_cover as ImageViews in the
 * given view and stores them in the target; unbind nulls both fields.
 */
package velvitro.reader.utils.widgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class CoverMusicView_ViewBinding implements Unbinder {

  private CoverMusicView target;

  public CoverMusicView_ViewBinding(CoverMusicView target, View view) {
    this.target = target;
    target.imageBackground = Utils.findRequiredViewAsType(view, R.id.image_background, "field 'imageBackground'", ImageView.class);
    target.imageCover = Utils.findRequiredViewAsType(view, R.id.image_cover, "field 'imageCover'", ImageView.class);
  }

  /**
   * Works once per binding; a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    CoverMusicView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBackground = null;
    target.imageCover = null;
  }
}
