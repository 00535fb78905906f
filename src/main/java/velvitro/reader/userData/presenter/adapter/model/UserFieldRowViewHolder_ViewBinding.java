/*
 * Wires the views of one user-field row into its view holder: the constructor looks up each
 * required view by id, stores it in the holder's fields, and routes clicks and focus changes to
 * the holder's onClickEvent and onFocusChange. Four inputs get both listeners, the spinner's edit
 * text gets only the focus listener, and the two spinner layouts are stored without listeners. The
 * bound views are also kept in private fields so unbind can detach the listeners and clear the
 * holder's references. unbind may run only once.
 */
package velvitro.reader.userData.presenter.adapter.model;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.TextInputLayoutWithSearchSpinner;
import velvitro.reader.utils.widgets.TextInputLayoutWithSpinner;

/**
 * <p>
 * BINDING
 */
public class UserFieldRowViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled here. unbind sets it to null, and that null is how a second
     * unbind is detected.
     */
    private UserFieldRowViewHolder target;

    public UserFieldRowViewHolder_ViewBinding(final UserFieldRowViewHolder target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id. The description string names the field and both
        // handler methods, so the failure message says what was being bound.
        view = Utils.findRequiredView(source, R.id.text_input, "field 'textInputField', method 'onClickEvent', and method 'onFocusChange'");
        // castView fails the same way when the found view is not a TextInputLayout.
        target.textInputField = Utils.castView(view, R.id.text_input, "field 'textInputField'", TextInputLayout.class);
        // Kept apart from target.textInputField so unbind can still reach the view after the
        // holder's field has been nulled.
        textInputFieldView = view;
        // Clicks pass through ButterKnife's debouncing listener, which drops further clicks until
        // its posted re-enable runs, and then reach onClickEvent with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEvent(v);
            }
        });
        // Focus changes are forwarded unchanged, so onFocusChange gets the same view and flag and
        // must tell the inputs apart by the view.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        // The valid-state layout repeats the same pattern. All four inputs share one click handler
        // and one focus handler.
        view = Utils.findRequiredView(source, R.id.text_input_valid, "field 'textInputFieldValid', method 'onClickEvent', and method 'onFocusChange'");
        target.textInputFieldValid = Utils.castView(view, R.id.text_input_valid, "field 'textInputFieldValid'", TextInputLayout.class);
        textInputFieldValidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEvent(v);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_input, "field 'editField', method 'onClickEvent', and method 'onFocusChange'");
        target.editField = Utils.castView(view, R.id.edit_input, "field 'editField'", EditText.class);
        editFieldView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEvent(v);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_input_valid, "field 'editFieldValid', method 'onClickEvent', and method 'onFocusChange'");
        target.editFieldValid = Utils.castView(view, R.id.edit_input_valid, "field 'editFieldValid'", EditText.class);
        editFieldValidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEvent(v);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        // The spinner layout is only stored. No listener is attached, so unbind just clears the
        // field.
        target.spinner = Utils.findRequiredViewAsType(source, R.id.text_input_spinner, "field 'spinner'", TextInputLayoutWithSpinner.class);
        // The spinner's edit text reports focus changes but gets no click listener.
        view = Utils.findRequiredView(source, R.id.edit_text_input_spinner, "field 'spinnerEditText' and method 'onFocusChange'");
        target.spinnerEditText = Utils.castView(view, R.id.edit_text_input_spinner, "field 'spinnerEditText'", EditText.class);
        spinnerEditTextView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        target.searchableSpinner = Utils.findRequiredViewAsType(source, R.id.searchSpinner, "field 'searchableSpinner'", TextInputLayoutWithSearchSpinner.class);
    }

    @Override
    public void unbind() {
        // Copied into a local before the field is nulled, so the rest of the method can still
        // clear the holder's references.
        UserFieldRowViewHolder target = this.target;
        // A second call finds the field already null and throws instead of touching the cleared
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textInputField = null;
        // Removing the listeners stops the view from calling back into a holder whose fields are
        // now null.
        textInputFieldView.setOnClickListener(null);
        textInputFieldView.setOnFocusChangeListener(null);
        textInputFieldView = null;

        target.textInputFieldValid = null;
        textInputFieldValidView.setOnClickListener(null);
        textInputFieldValidView.setOnFocusChangeListener(null);
        textInputFieldValidView = null;

        target.editField = null;
        editFieldView.setOnClickListener(null);
        editFieldView.setOnFocusChangeListener(null);
        editFieldView = null;

        target.editFieldValid = null;
        editFieldValidView.setOnClickListener(null);
        editFieldValidView.setOnFocusChangeListener(null);
        editFieldValidView = null;

        target.spinner = null;
        target.spinnerEditText = null;
        spinnerEditTextView.setOnFocusChangeListener(null);
        spinnerEditTextView = null;

        target.searchableSpinner = null;
    }

    /**
     * Views kept for unbind. Each is set in the constructor and nulled once its listeners are
     * removed.
     */
    private View textInputFieldView;

    private View textInputFieldValidView;

    private View editFieldView;

    private View editFieldValidView;

    private View spinnerEditTextView;
}
