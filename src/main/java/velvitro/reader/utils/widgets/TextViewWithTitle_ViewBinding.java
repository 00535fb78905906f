/*
 * A binder for TextViewWithTitle that finds the title and value text views and stores them in the
 * target's fields. unbind nulls them; a second unbind throws IllegalStateException.
 */
package velvitro.reader.utils.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TextViewWithTitle_ViewBinding implements Unbinder {
  private TextViewWithTitle target;

  public TextViewWithTitle_ViewBinding(TextViewWithTitle target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or is not an AppCompatTextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mValue = Utils.findRequiredViewAsType(source, es.velvitro.nswales.R.id.text_value, "field 'mValue'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    TextViewWithTitle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mValue = null;
  }
}
