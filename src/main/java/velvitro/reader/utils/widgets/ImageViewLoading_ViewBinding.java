/*
 * Binding for ImageViewLoading. The constructor fills imageView, mProgressBar and
 * mCircleProgressBar from the given view by id, with type checks, and unbind nulls all three.
 */
package velvitro.reader.utils.widgets;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class ImageViewLoading_ViewBinding implements Unbinder {

  private ImageViewLoading target;

  /**
   * Throws if any of the three ids is missing or has the wrong type, naming the field in the
   * message.
   */
  public ImageViewLoading_ViewBinding(ImageViewLoading target, View view) {
    this.target = target;
    target.imageView = Utils.findRequiredViewAsType(view, R.id.image, "field 'imageView'", AppCompatImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.circle_indeterminate, "field 'mProgressBar'", ProgressBar.class);
    target.mCircleProgressBar = Utils.findRequiredViewAsType(view, R.id.circle_progress, "field 'mCircleProgressBar'", CircleProgressBar.class);
  }

  /**
   * A binding clears only once; a second call throws IllegalStateException because target is
   * already null.
   */
  @Override
  public void unbind() {
    ImageViewLoading target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.mProgressBar = null;
    target.mCircleProgressBar = null;
  }
}
