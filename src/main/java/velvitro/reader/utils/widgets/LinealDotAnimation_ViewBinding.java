/*
 * Binding for LinealDotAnimation. The constructor fills dot0 to dot3 from the given view by id,
 * with type checks, and unbind nulls all four.
 */
package velvitro.reader.utils.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class LinealDotAnimation_ViewBinding implements Unbinder {

  private LinealDotAnimation target;

  /**
   * Throws if any dot id is missing or is not an AppCompatImageView, naming the field in the
   * message.
   */
  public LinealDotAnimation_ViewBinding(LinealDotAnimation target, View view) {
    this.target = target;
    target.dot0 = Utils.findRequiredViewAsType(view, R.id.dot_0, "field 'dot0'", AppCompatImageView.class);
    target.dot1 = Utils.findRequiredViewAsType(view, R.id.dot_1, "field 'dot1'", AppCompatImageView.class);
    target.dot2 = Utils.findRequiredViewAsType(view, R.id.dot_2, "field 'dot2'", AppCompatImageView.class);
    target.dot3 = Utils.findRequiredViewAsType(view, R.id.dot_3, "field 'dot3'", AppCompatImageView.class);
  }

  /**
   * A binding clears only once; a second call throws IllegalStateException because target is
   * already null.
   */
  @Override
  public void unbind() {
    LinealDotAnimation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dot0 = null;
    target.dot1 = null;
    target.dot2 = null;
    target.dot3 = null;
  }
}
