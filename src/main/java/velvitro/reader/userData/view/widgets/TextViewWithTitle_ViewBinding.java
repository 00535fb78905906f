/*
 * Injects both TextViews of a TextViewWithTitle and nulls them on unbind. A second unbind throws.
 */
package velvitro.reader.userData.view.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class TextViewWithTitle_ViewBinding implements Unbinder {
  private TextViewWithTitle target;

  public TextViewWithTitle_ViewBinding(TextViewWithTitle target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not a TextView.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.textViewValue = Utils.findRequiredViewAsType(source, R.id.textViewValue, "field 'textViewValue'", TextView.class);
  }

  @Override
  public void unbind() {
    TextViewWithTitle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
    target.textViewValue = null;
  }
}
