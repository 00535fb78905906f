/*
 * A binder for TextViewWithValue that finds the label and value views, stores them in the target's
 * fields and clears them on unbind. Unbinding twice throws IllegalStateException.
 */
package velvitro.reader.utils.widgets;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class TextViewWithValue_ViewBinding implements Unbinder {
  private TextViewWithValue target;

  public TextViewWithValue_ViewBinding(TextViewWithValue target, View source) {
    this.target = target;

    // The label must be an AppCompatTextView, while the value only needs to be a TextView. Either
    // lookup throws otherwise.
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", AppCompatTextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
  }

  @Override
  public void unbind() {
    TextViewWithValue target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.value = null;
  }
}
