/*
 * Binding for CircleUserPhoto. The constructor copies two required child views and three resource
 * strings into the target's fields, and unbind clears the two view fields once.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class CircleUserPhoto_ViewBinding implements Unbinder {
  private CircleUserPhoto target;

  /**
   * Each findRequired call throws if its id is absent from source, naming the field in the
   * message. The strings are read from the source's resources once, at bind time.
   */
  public CircleUserPhoto_ViewBinding(CircleUserPhoto target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'mImageView'", AppCompatImageView.class);
    target.mCamera = Utils.findRequiredView(source, R.id.user_camera_icon, "field 'mCamera'");

    Context context = source.getContext();
    Resources res = context.getResources();
    target.appName = res.getString(R.string.app_name_branding);
    target.strTakePicture = res.getString(R.string.STRING_TAKE_A_USER_PICTURE);
    target.strAssociated = res.getString(R.string.ASSOCIATED);
  }

  /**
   * A second call throws, because target is already null. The string fields are left as they were.
   */
  @Override
  public void unbind() {
    CircleUserPhoto target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mCamera = null;
  }
}
