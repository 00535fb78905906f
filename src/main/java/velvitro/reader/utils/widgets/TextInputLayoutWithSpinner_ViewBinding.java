/*
 * A ButterKnife-style binder for TextInputLayoutWithSpinner. The constructor finds the three child
 * views in source, puts them in the target's fields, and routes the edit field's focus changes to
 * onEditTextFocusChange. unbind clears those fields and the focus listener. It may run once; a
 * second call throws IllegalStateException.
 */
package velvitro.reader.utils.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.nswales.R;

public class TextInputLayoutWithSpinner_ViewBinding implements Unbinder {
  private TextInputLayoutWithSpinner target;

  private View editInputView;

  public TextInputLayoutWithSpinner_ViewBinding(final TextInputLayoutWithSpinner target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if the id is missing or the view has the wrong type, and the
    // description string names the field in that error.
    target.textInputAuto = Utils.findRequiredViewAsType(source, R.id.text_input_auto, "field 'textInputAuto'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.text_input_edit_text, "field 'editInput' and method 'onEditTextFocusChange'");
    target.editInput = Utils.castView(view, R.id.text_input_edit_text, "field 'editInput'", AppCompatEditText.class);
    // Kept here so that unbind can remove the focus listener once the target's fields are nulled.
    editInputView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focusedView, boolean hasFocus) {
        target.onEditTextFocusChange(focusedView, hasFocus);
      }
    });
    target.textSpinner = Utils.findRequiredViewAsType(source, R.id.text_input_edit_spinner, "field 'textSpinner'", AppCompatSpinner.class);
  }

  @Override
  public void unbind() {
    TextInputLayoutWithSpinner target = this.target;
    // A cleared target marks an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputAuto = null;
    target.editInput = null;
    target.textSpinner = null;

    editInputView.setOnFocusChangeListener(null);
    editInputView = null;
  }
}
