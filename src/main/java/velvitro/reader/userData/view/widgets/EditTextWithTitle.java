/*
 * Pairs a title TextView with an editable value field. Both views are injected by
 * EditTextWithTitle_ViewBinding and stay null until it runs, so each public method needs that
 * binding first.
 */
package velvitro.reader.userData.view.widgets;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import es.velvitro.nswales.R;

public class EditTextWithTitle extends LinearLayout {

  @BindView(R.id.editTextTitle) TextView editTextTitle;
  @BindView(R.id.editTextValue) EditText editTextValue;

  /* Constructors */
  public EditTextWithTitle(Context context) {
    super(context);
  }

  public EditTextWithTitle(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EditTextWithTitle(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /* Public methods */

  public void setTypeView(int type) {
    editTextValue.setInputType(type);
    // The match is exact, so only the bare variation value masks the input. A combined type such
    // as TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD is set as the input type but gets no
    // transformation.
    if (type == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
      editTextValue.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
  }

  private void setValueText(String value) {
    this.editTextValue.setText(value);
  }

  /**
   * The text is applied later through the title view's message queue. A getValue call made right
   * after setValue still returns the old text.
   */
  public void setValue(final String value) {
    editTextTitle.post(
        new Runnable() {
          @Override
          public void run() {
            setValueText(value);
          }
        });
  }

  public String getValue() {
    return this.editTextValue.getText().toString();
  }
}
