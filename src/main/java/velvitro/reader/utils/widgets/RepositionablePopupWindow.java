/*
 * A popup window that can be shown at a location many times, moving instead of reopening. On API
 * 23 and later, only the first showAtLocation after construction or dismiss actually shows the
 * popup; later calls resize and move it through updatePosition. Below API 23, each call shows the
 * popup and then repositions it. dismiss resets the flag, so the next call shows it again.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

public class RepositionablePopupWindow extends PopupWindow {

  /**
   * True until the popup is shown on API 23 or later, and true again after dismiss.
   */
  private boolean firstShow = true;

  public RepositionablePopupWindow(Context context) {
    super(context);
  }

  @Override
  public void setContentView(View contentView) {
    super.setContentView(contentView);
  }

  @Override public void showAtLocation(View parent, int gravity, int x, int y) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

      if (firstShow) {
        super.showAtLocation(parent, gravity, x, y);
        // on API 23+ later calls only reposition the popup that is already shown
        firstShow = false;
      } else {

        updatePosition(x, y);

      }
    } else {
      super.showAtLocation(parent, gravity, x, y);
      updatePosition(x, y);
    }
  }

  /**
   * Measures the content with unbounded specs, so the popup takes the content's natural size. For
   * example, a view measured at 120×40 px gives update(x, y, 120, 40). A content view must already
   * be set.
   */
  private void updatePosition(int x, int y) {
    View view = getContentView();
    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

    int width = view.getMeasuredWidth();
    int height = view.getMeasuredHeight();

    update(x, y, width, height);
  }

  @Override public void dismiss() {
    super.dismiss();
    firstShow = true;
  }
}
