/*
 * Looks up the detail fragment's three text views by id, each of them required, and reads its
 * title string from the source view's resources. unbind clears the view fields once and throws if
 * called again, and it leaves the title string as it is.
 */
package velvitro.reader.notification.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class NotificationInfoFragment_ViewBinding implements Unbinder {
  private NotificationInfoFragment target;

  /**
   * No click listener is set here, so no view reference is kept for unbind.
   */
  public NotificationInfoFragment_ViewBinding(NotificationInfoFragment target, View source) {
    this.target = target;

    target.textDate = Utils.findRequiredViewAsType(source, R.id.textDate, "field 'textDate'", AppCompatTextView.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'textDescription'", AppCompatTextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", AppCompatTextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mTitleApp = res.getString(R.string.NOTIFICATION_DETAIL_TITLE);
  }

  @Override
  public void unbind() {
    NotificationInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDate = null;
    target.textDescription = null;
    target.textTitle = null;
  }
}
