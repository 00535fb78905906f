/*
 * Binds the views of one sign-up field row to a SignUpFieldRowViewHolder and sends their events
 * back to it. The constructor looks up each required view by id, stores it on the holder, and adds
 * click and focus listeners that call the holder's onClickEvent and onFocusChange. unbind later
 * clears those same holder fields and removes the listeners. The private view fields exist only so
 * unbind can reach the views that carry listeners.
 */
package velvitro.reader.signUp.presenter.adapters.model;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.TextInputLayoutWithSearchSpinner;
import velvitro.reader.utils.widgets.TextInputLayoutWithSpinner;

public class SignUpFieldRowViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets this to null, which marks the binding as cleared.
   */
  private SignUpFieldRowViewHolder target;

  /**
   * These views are kept only so unbind can remove their listeners; each holds the same object as
   * the matching holder field.
   */
  private View viewTextInput;

  private View viewTextInputValid;

  private View viewEditInput;

  private View viewEditInputValid;

  private View viewEditTextInputSpinner;

  public SignUpFieldRowViewHolder_ViewBinding(final SignUpFieldRowViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error built from the description string if the row layout
    // lacks this id, so every row layout must contain all seven bound ids.
    view = Utils.findRequiredView(source, R.id.text_input, "field 'textInputField', method 'onClickEvent', and method 'onFocusChange'");
    target.textInputField = Utils.castView(view, R.id.text_input, "field 'textInputField'", TextInputLayout.class);
    viewTextInput = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the first one. All four input views call the same onClickEvent, which receives the clicked
    // view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // Each input's focus change is passed on with the view and its new focus state, so the
    // holder's single onFocusChange receives all of them.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_input_valid, "field 'textInputFieldValid', method 'onClickEvent', and method 'onFocusChange'");
    target.textInputFieldValid = Utils.castView(view, R.id.text_input_valid, "field 'textInputFieldValid'", TextInputLayout.class);
    viewTextInputValid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_input, "field 'editField', method 'onClickEvent', and method 'onFocusChange'");
    target.editField = Utils.castView(view, R.id.edit_input, "field 'editField'", EditText.class);
    viewEditInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_input_valid, "field 'editFieldValid', method 'onClickEvent', and method 'onFocusChange'");
    target.editFieldValid = Utils.castView(view, R.id.edit_input_valid, "field 'editFieldValid'", EditText.class);
    viewEditInputValid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    // The plain spinner gets no listeners; only its inner edit text, bound next, reports focus.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.text_input_spinner, "field 'spinner'", TextInputLayoutWithSpinner.class);
    view = Utils.findRequiredView(source, R.id.edit_text_input_spinner, "field 'spinnerEditText' and method 'onFocusChange'");
    target.spinnerEditText = Utils.castView(view, R.id.edit_text_input_spinner, "field 'spinnerEditText'", EditText.class);
    viewEditTextInputSpinner = view;
    // This edit text gets a focus listener but no click listener, so unbind clears only its focus
    // listener.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    // The searchable spinner is stored on the holder but gets no listener here.
    target.searchableSpinner = Utils.findRequiredViewAsType(source, R.id.searchSpinner, "field 'searchableSpinner'", TextInputLayoutWithSearchSpinner.class);
  }

  @Override
  public void unbind() {
    SignUpFieldRowViewHolder target = this.target;
    // A second unbind returns quietly here, whereas the activity and fragment bindings throw in
    // the same case.
    if (target == null) return;
    this.target = null;

    // Nulling the holder's view fields drops its references to the row views.
    target.textInputField = null;
    target.textInputFieldValid = null;
    target.editField = null;
    target.editFieldValid = null;
    target.spinner = null;
    target.spinnerEditText = null;
    target.searchableSpinner = null;

    // Removing the listeners detaches the anonymous listener objects, which capture the holder,
    // from the views.
    viewTextInput.setOnClickListener(null);
    viewTextInput.setOnFocusChangeListener(null);
    viewTextInput = null;
    viewTextInputValid.setOnClickListener(null);
    viewTextInputValid.setOnFocusChangeListener(null);
    viewTextInputValid = null;
    viewEditInput.setOnClickListener(null);
    viewEditInput.setOnFocusChangeListener(null);
    viewEditInput = null;
    viewEditInputValid.setOnClickListener(null);
    viewEditInputValid.setOnFocusChangeListener(null);
    viewEditInputValid = null;
    viewEditTextInputSpinner.setOnFocusChangeListener(null);
    viewEditTextInputSpinner = null;
  }
}
