/*
 * Injects the title and value views of an EditTextWithTitle from the source view, and nulls them
 * again on unbind.
 */
package velvitro.reader.userData.view.widgets;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class EditTextWithTitle_ViewBinding implements Unbinder {
  private EditTextWithTitle target;

  public EditTextWithTitle_ViewBinding(EditTextWithTitle target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent from source or the view is not of the declared type.
    target.editTextTitle = Utils.findRequiredViewAsType(source, R.id.editTextTitle, "field 'editTextTitle'", TextView.class);
    target.editTextValue = Utils.findRequiredViewAsType(source, R.id.editTextValue, "field 'editTextValue'", EditText.class);
  }

  @Override
  public void unbind() {
    EditTextWithTitle target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextTitle = null;
    target.editTextValue = null;
  }
}
