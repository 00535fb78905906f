/*
 * Binds the user data fragment's views and string resources and connects its inputs to the
 * fragment's handlers. Each password field gets a TextWatcher that forwards only onTextChanged,
 * and the cancel and save buttons get debouncing click listeners routed to onClick. The two
 * strings are read from the source view's context at bind time. unbind nulls the bound view
 * fields, detaches every watcher and listener, and throws if called a second time. The tutors
 * frame is not bound here.
 */
package velvitro.reader.userData.view;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.nswales.R;

public class UserDataViewFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it to detect a repeated call.
     */
    private UserDataViewFragment target;

    /**
     * Kept so unbind can remove this exact watcher, since removeTextChangedListener needs the
     * instance that was added.
     */
    private TextWatcher newPasswordWatcher;

    private TextWatcher confirmPasswordWatcher;

    public UserDataViewFragment_ViewBinding(final UserDataViewFragment fragment, View source) {
        target = fragment;
        View view;
        target.mDataRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvField, "field 'mDataRecyclerView'", RecyclerView.class);
        target.editOldPassword = Utils.findRequiredViewAsType(source, R.id.edit_old_password, "field 'editOldPassword'", AppCompatEditText.class);
        // The new-password field is both stored on the fragment and watched, so it is looked up
        // once and reused for both.
        view = Utils.findRequiredView(source, R.id.edit_new_password, "field 'editNewPassword' and method 'onTextChanged'");
        target.editNewPassword = Utils.castView(view, R.id.edit_new_password, "field 'editNewPassword'", AppCompatEditText.class);
        editNewPasswordView = view;
        newPasswordWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // castParam turns the CharSequence into the Editable the handler expects. For an
                // EditText the text passed here is its Editable buffer, otherwise the cast throws.
                fragment.onTextChanged(Utils.castParam(s, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
            }

            // The before and after callbacks are empty, so the fragment reacts to each change
            // exactly once.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(newPasswordWatcher);
        view = Utils.findRequiredView(source, R.id.edit_confirm_new_password, "field 'editConfirmNewPassword' and method 'onTextChangedConfirm'");
        target.editConfirmNewPassword = Utils.castView(view, R.id.edit_confirm_new_password, "field 'editConfirmNewPassword'", AppCompatEditText.class);
        editConfirmPasswordView = view;
        confirmPasswordWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same cast as above. onTextChangedConfirm then compares the text with the
                // new-password field.
                fragment.onTextChangedConfirm(Utils.castParam(s, "onTextChanged", 0, "onTextChangedConfirm", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(confirmPasswordWatcher);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
        target.txtNewPassword = Utils.findRequiredViewAsType(source, R.id.text_new_password, "field 'txtNewPassword'", TextInputLayout.class);
        target.textConfirmPassword = Utils.findRequiredViewAsType(source, R.id.text_confirm_password, "field 'textConfirmPassword'", TextInputLayout.class);
        target.textCurrentpassword = Utils.findRequiredViewAsType(source, R.id.text_current_password, "field 'textCurrentpassword'", TextInputLayout.class);
        // Stored as a plain View, since the fragment only changes its visibility.
        target.framePassword = Utils.findRequiredView(source, R.id.framePassword, "field 'framePassword'");
        target.titleTutors = Utils.findRequiredViewAsType(source, R.id.titleTutors, "field 'titleTutors'", AppCompatTextView.class);
        // Each button is stored both on the fragment and in a private field, so unbind can detach
        // the listener after the fragment's field is nulled.
        view = Utils.findRequiredView(source, R.id.btnCancelData, "field 'btnCancel' and method 'onClick'");
        target.btnCancel = view;
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSaveData, "field 'btnSave' and method 'onClick'");
        target.btnSave = view;
        btnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        // Strings come from the source view's context at bind time and are not cleared by unbind.
        Resources resources = source.getContext().getResources();
        target.mTitleUser = resources.getString(R.string.STRING_LABEL_USER_DATA);
        target.mTitlePass = resources.getString(R.string.STRING_USER_CONTRASENNA);
    }

    @Override
    public void unbind() {
        // The local copy lets the method clear the fragment's fields after the shared reference is
        // dropped.
        UserDataViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDataRecyclerView = null;
        target.editOldPassword = null;
        target.editNewPassword = null;
        target.editConfirmNewPassword = null;
        target.loadingView = null;
        target.txtNewPassword = null;
        target.textConfirmPassword = null;
        target.textCurrentpassword = null;
        target.framePassword = null;
        target.titleTutors = null;
        target.btnCancel = null;
        target.btnSave = null;

        ((TextView) editNewPasswordView).removeTextChangedListener(newPasswordWatcher);
        // Released only after the removal above, which needed this exact instance.
        newPasswordWatcher = null;
        editNewPasswordView = null;

        ((TextView) editConfirmPasswordView).removeTextChangedListener(confirmPasswordWatcher);
        confirmPasswordWatcher = null;
        editConfirmPasswordView = null;

        // Detaching the click listeners keeps later clicks from reaching the unbound fragment.
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;

        btnSaveView.setOnClickListener(null);
        btnSaveView = null;

    }

    /**
     * Views kept for unbind, separate from the fragment's fields, which unbind nulls first.
     */
    private View editNewPasswordView;

    private View editConfirmPasswordView;

    private View btnCancelView;

    private View btnSaveView;
}
