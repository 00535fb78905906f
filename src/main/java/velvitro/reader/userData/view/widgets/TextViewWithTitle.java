/*
 * A display-only counterpart of EditTextWithTitle: a title TextView and a value TextView, both
 * injected by TextViewWithTitle_ViewBinding.
 */
package velvitro.reader.userData.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import es.velvitro.nswales.R;

public class TextViewWithTitle extends LinearLayout {

  // Views
  @BindView(R.id.textViewTitle) TextView textViewTitle;
  @BindView(R.id.textViewValue) TextView textViewValue;

  /* Constructors */
  public TextViewWithTitle(Context context) {
    super(context);
  }

  public TextViewWithTitle(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TextViewWithTitle(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /* Public methods */

  public void setText(String value) {
    // Sets the text at once, unlike EditTextWithTitle.setValue, which posts it. getValue sees the
    // new text immediately.
    this.textViewValue.setText(value);
  }

  public String getValue() {
    return this.textViewValue.getText().toString();
  }
}
