/*
 * Binds SignUpActivity's views by id and connects the register button's click to onClickRegister.
 * The constructor assigns each @BindView field on the activity, and unbind nulls them and removes
 * the click listener. The register button is the only view with a listener, so it is the only view
 * kept in a field here.
 */
package velvitro.reader.signUp.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.CheckBoxTermsAndConditions;
import velvitro.reader.utils.widgets.SpinnerWithTitle;

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this field; a null value afterwards marks the binding as already used up.
   */
  private SignUpActivity target;

  private View viewRegisterButton;

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: if the activity layout lacks one of these ids, binding fails with
    // an error naming the field.
    target.registerFieldsList = Utils.findRequiredViewAsType(source, R.id.register_fields_list, "field 'registerFieldsList'", RecyclerView.class);
    target.progressCircular = Utils.findRequiredView(source, R.id.progress_circular, "field 'progressCircular'");
    target.registerLibraryList = Utils.findRequiredViewAsType(source, R.id.register_library_list, "field 'registerLibraryList'", SpinnerWithTitle.class);
    target.acceptTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.accept_terms_and_conditions, "field 'acceptTermsAndConditions'", CheckBoxTermsAndConditions.class);
    view = Utils.findRequiredView(source, R.id.register_button, "field 'registerButton' and method 'onClickRegister'");
    target.registerButton = Utils.castView(view, R.id.register_button, "field 'registerButton'", AppCompatButton.class);
    viewRegisterButton = view;
    // Debouncing ignores extra clicks until the main thread has handled the first, so a quick
    // double tap calls onClickRegister once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegister(p0);
      }
    });
    target.footerLogin = Utils.findRequiredViewAsType(source, R.id.footerLogin, "field 'footerLogin'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // Unbinding twice is an error here rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerFieldsList = null;
    target.progressCircular = null;
    target.registerLibraryList = null;
    target.acceptTermsAndConditions = null;
    target.registerButton = null;
    target.footerLogin = null;

    // Removing the listener drops the anonymous listener that captures the activity.
    viewRegisterButton.setOnClickListener(null);
    viewRegisterButton = null;
  }
}
