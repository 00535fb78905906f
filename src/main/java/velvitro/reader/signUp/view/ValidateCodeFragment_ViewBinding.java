/*
 * Binds ValidateCodeFragment's code field and footer by id and sends validate-button clicks to
 * onValidateClick. The button itself is not stored on the fragment. Only this binding keeps it, so
 * unbind can remove its listener.
 */
package velvitro.reader.signUp.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class ValidateCodeFragment_ViewBinding implements Unbinder {
  private ValidateCodeFragment target;

  private View viewValidatePromoCode;

  public ValidateCodeFragment_ViewBinding(final ValidateCodeFragment target, View source) {
    this.target = target;

    View view;
    // Both lookups are required and fail with the field name if the fragment layout lacks the id.
    target.editPromoCode = Utils.findRequiredViewAsType(source, R.id.edit_promo_code, "field 'editPromoCode'", AppCompatEditText.class);
    target.footerLogin = Utils.findRequiredViewAsType(source, R.id.footerLogin, "field 'footerLogin'", AppCompatTextView.class);
    // The button is looked up only for its click handler, so the description names just the
    // method.
    view = Utils.findRequiredView(source, R.id.button_validate_promo_code, "method 'onValidateClick'");
    viewValidatePromoCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidateClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ValidateCodeFragment target = this.target;
    // A second unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPromoCode = null;
    target.footerLogin = null;

    viewValidatePromoCode.setOnClickListener(null);
    viewValidatePromoCode = null;
  }
}
