/*
 * Runs a screen with two modes. One mode edits user data in a list whose adapter the presenter
 * supplies, plus an optional tutors frame. The other changes the password through three fields.
 * setEditMode switches which parts are visible. The save button either hands the data to the
 * presenter or checks the password fields against the stored password before asking the presenter
 * to change it. The presenter answers through the UserDataView callbacks, which show result
 * dialogs or errors and go back on success. The tutors frame exists only when search filters
 * enable tutors, so every use checks it for null.
 */
package velvitro.reader.userData.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.main.model.filter.SearchFilters;
import velvitro.reader.userData.presenter.UserDataPresenter;
import velvitro.reader.userData.view.widgets.TutorsEmailFrame;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.Validators;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;

/**
 * <p>
 * USER DATA VIEW FRAGMENT
 */
public class UserDataViewFragment
        extends BaseFragment
        implements UserDataView {

    @BindView(R.id.rvField)
    RecyclerView mDataRecyclerView;
    @BindView(R.id.loading_view)
    ProgressBar loadingView;
    @BindView(R.id.edit_old_password)
    AppCompatEditText editOldPassword;
    @BindView(R.id.edit_new_password)
    AppCompatEditText editNewPassword;
    @BindView(R.id.edit_confirm_new_password)
    AppCompatEditText editConfirmNewPassword;
    @BindView(R.id.text_new_password)
    TextInputLayout txtNewPassword;
    @BindView(R.id.text_confirm_password)
    TextInputLayout textConfirmPassword;
    @BindView(R.id.text_current_password)
    TextInputLayout textCurrentpassword;
    @BindView(R.id.framePassword)
    View framePassword;
    @BindView(R.id.titleTutors)
    AppCompatTextView titleTutors;
    @BindString(R.string.STRING_LABEL_USER_DATA)
    String mTitleUser;
    @BindString(R.string.STRING_USER_CONTRASENNA)
    String mTitlePass;
    /**
     * Not bound by ButterKnife. It is set in onCreateView only when tutors are enabled and stays
     * null otherwise.
     */
    TutorsEmailFrame tutorsFrame;
    @BindView(R.id.btnCancelData)
    View btnCancel;
    @BindView(R.id.btnSaveData)
    View btnSave;

    private UserDataPresenter presenter;
    /**
     * Chooses the save path in onClick. It stays false until setEditMode(true), so a save before
     * any mode switch runs password validation.
     */
    private boolean editingData;

    /**
     * <p>
     * LIFECYCLE METHODS
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_data, container, false);
        // Fills the annotated views and strings, so mTitleUser is already resolved when it is
        // passed to showLoading below.
        ButterKnife.bind(this, view);
        showLoading(mTitleUser);
        setSaveEnabled(true);

        // Force the root view to the full screen width once it has been laid out
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // When the measured width differs from the screen width, the width is overwritten
                // and the listener unregisters. The cast requires the parent to supply
                // FrameLayout.LayoutParams.
                if (view.getMeasuredWidth() != App.getScreenWidth()) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    ((FrameLayout.LayoutParams) layoutParams).width = App.getScreenWidth();
                    view.setLayoutParams(layoutParams);
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // The presenter must exist before its adapter is requested below. It receives this
        // fragment as its UserDataView.
        presenter = new UserDataPresenter(this);

        mDataRecyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        mDataRecyclerView.setAdapter(presenter.getAdapter());
        mDataRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Tutors UI is set up only when SearchFilters reports it enabled. Otherwise tutorsFrame
        // stays null.
        boolean tutorsEnabled = new SearchFilters().isTutorsEnabled();
        if (tutorsEnabled) {
            tutorsFrame = view.findViewById(R.id.tutorListField);
            tutorsFrame.initialize(view);
        }

        return view;
    }

    /**
     * <p>
     * PUBLIC METHODS
     */

    public void clearPasswordFields() {
        // Only the new-password layout's error flag is cleared here. The text resets below fire
        // the bound watchers, whose empty-text branch clears the field errors.
        txtNewPassword.setErrorEnabled(false);
        editConfirmNewPassword.setText("");
        editNewPassword.setText("");
        editOldPassword.setText("");
    }

    public void setEditMode(boolean editMode) {
        // Recorded first, so a save tap after this call takes the matching path in onClick.
        editingData = editMode;

        if (editMode) {
            showLoading(mTitleUser);
            // Visibility changes are posted to each view's message queue, so they take effect
            // after this method returns rather than inside it.
            framePassword.post(UserDataViewFragment.this::hideFramePassword);
            mDataRecyclerView.post(UserDataViewFragment.this::showRecyclerView);
            if (tutorsFrame != null) {
                tutorsFrame.post(UserDataViewFragment.this::showTutorsFrame);
                titleTutors.post(UserDataViewFragment.this::showTitleTutors);
            }
        } else {
            showLoading(mTitlePass);
            // Fields are emptied and masked again each time password mode is entered, so text from
            // an earlier visit is not shown.
            editNewPassword.setText("");
            editConfirmNewPassword.setText("");
            editOldPassword.setText("");
            editNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editConfirmNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            framePassword.post(UserDataViewFragment.this::showFramePassword);
            mDataRecyclerView.post(UserDataViewFragment.this::hideRecyclerView);
            if (tutorsFrame != null) {
                tutorsFrame.post(UserDataViewFragment.this::hideTutorsFrame);
                titleTutors.post(UserDataViewFragment.this::hideTitleTutors);
            }
        }
    }

    private void hideFramePassword() {
        framePassword.setVisibility(View.GONE);
    }

    private void showRecyclerView() {
        mDataRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showTutorsFrame() {
        tutorsFrame.setVisibility(View.VISIBLE);
    }

    private void showTitleTutors() {
        titleTutors.setVisibility(View.VISIBLE);
    }

    private void showFramePassword() {
        framePassword.setVisibility(View.VISIBLE);
    }

    private void hideRecyclerView() {
        mDataRecyclerView.setVisibility(View.GONE);
    }

    private void hideTutorsFrame() {
        tutorsFrame.setVisibility(View.GONE);
    }

    private void hideTitleTutors() {
        titleTutors.setVisibility(View.GONE);
    }

    /**
     * <p>
     * ON CLICK EVENT
     */
    @OnClick({R.id.btnCancelData, R.id.btnSaveData})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancelData:
                // Cancel goes back through the host activity, and only when one is attached.
                if (activity != null) activity.onBackPressed();
                break;

            case R.id.btnSaveData:
                if (editingData) {
                    if (tutorsFrame != null) {
                        // The boolean returned by submitIfNotEmpty reaches the presenter before
                        // save is called.
                        presenter.setTutorsFilled(tutorsFrame.submitIfNotEmpty());
                    }
                    presenter.save();
                } else {
                    // Password mode goes through local validation, and the presenter is reached
                    // only if every check passes.
                    validateAndSave();
                }
                break;
        }
    }

    @OnTextChanged(R.id.edit_new_password)
    public void onTextChanged(Editable text) {
        // Empty text counts as valid, so a cleared field shows no error. A null Editable falls
        // into the error branch.
        if (text != null && (Validators.isStrongPassword(text.toString()) || text.toString().isEmpty())) {
            editNewPassword.setError(null);
            txtNewPassword.setError(null);
        } else {
            // The layout's error is its own hint text, while the field itself gets the format
            // message.
            txtNewPassword.setError(txtNewPassword.getHint());
            editNewPassword.setError(
                    getContext().getString(R.string.SIGNUP_PASS_NOT_VALID_FORMAT)
            );
        }
    }

    @OnTextChanged(R.id.edit_confirm_new_password)
    public void onTextChangedConfirm(Editable text) {

        // Compared with the new-password field as it is now. For example, with new "abc1" and
        // confirm "abc", the mismatch error stays until the last character is typed.
        if (text != null &&
                (text.toString().isEmpty() || (editNewPassword != null && editNewPassword.getText().toString().equals(text.toString())))) {
            editConfirmNewPassword.setError(null);
            textConfirmPassword.setError(null);
        } else {
            textConfirmPassword.setError(textConfirmPassword.getHint());
            editConfirmNewPassword.setError(getContext().getString(R.string.STRING_ERROR_MESSAGE_DIALOG_PASSWORD_MISMATCH));
        }
    }

    /**
     * <p>
     * VALIDATE AND SAVE METHODS
     */
    public void validateAndSave() {
        // Checks run in a fixed order and stop at the first failure: missing or empty fields, then
        // an old password unequal to the stored one, then a weak new password, then a confirmation
        // mismatch.
        if (editOldPassword.getText() == null
                || editNewPassword.getText() == null
                || editConfirmNewPassword.getText() == null) {
            showEmptyPasswordError();
        } else {
            if (editOldPassword.getText().toString().isEmpty()
                    || editNewPassword.getText().toString().isEmpty()
                    || editConfirmNewPassword.getText().toString().isEmpty()) {
                showEmptyPasswordError();
            } else {
                // The old password is checked locally against the value kept in AppPreferences,
                // which onPasswordChanged updates after a successful change.
                if (!editOldPassword.getText().toString().equals(AppPreferences.getInstance().getActivatePassword())) {
                    showOldPasswordError();
                } else {
                    // Strength is tested before matching, so a new password that fails
                    // isStrongPassword shows the format error even when the confirmation matches.
                    if (!Validators.isStrongPassword(editNewPassword.getText().toString()))
                        showInvalidPasswordError();
                    else if (editNewPassword.getText().toString().contentEquals(editConfirmNewPassword.getText().toString()))
                        presenter.saveCredentials(
                                editOldPassword.getText().toString(),
                                editNewPassword.getText().toString()
                        );
                    else showMismatchError();
                }
            }
        }
    }


    private void showOldPasswordError() {
        showErrorUnlessCdn(getString(R.string.USER_DATA_CHANGE_PASSWORD_ERROR));
    }

    private void showEmptyPasswordError() {
        showErrorUnlessCdn(getString(R.string.STRING_ERROR_MESSAGE_DIALOG_EMPTY_PASSWORD));
    }

    private void showInvalidPasswordError() {
        showErrorUnlessCdn(getString(R.string.SIGNUP_PASS_NOT_VALID_FORMAT));
    }

    private void showMismatchError() {
        showErrorUnlessCdn(getString(R.string.STRING_ERROR_MESSAGE_DIALOG_PASSWORD_MISMATCH));
    }

    /**
     * <p>
     * OVERRIDDEN METHODS
     */
    @Override
    public void onPasswordChanged() {
        // OK
        if (this.editNewPassword != null && this.editNewPassword.getText() != null) {
            // Storing the new password here makes the next validateAndSave compare the
            // old-password field against it.
            AppPreferences.getInstance().setActivatePassword(this.editNewPassword.getText().toString());
        }
        showResDialog(
                R.string.MENU_POPUP_INFORMATION_LABEL,
                R.string.USER_DATA_SUCCESS_MESSAGE,
                R.string.REUSABLE_KEY_ACCEPT,
                (dialog, which) -> UserDataViewFragment.this.onPasswordDialogAccepted(dialog, which)
        );
    }

    /**
     * Dismisses the dialog, clears all password fields, then leaves the screen when an activity is
     * attached.
     */
    private void onPasswordDialogAccepted(DialogInterface dialog, int i) {
        dialog.dismiss();
        clearPasswordFields();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onPasswordChangeFailed() {
        // KO
        showErrorUnlessCdn(getString(R.string.USER_DATA_FAILURE_MESSAGE));
    }

    @Override
    public void onUserDataSaved() {
        // OK
        showResDialog(
                R.string.MENU_POPUP_INFORMATION_LABEL,
                R.string.USER_DATA_SUCCESS_MESSAGE,
                R.string.REUSABLE_KEY_ACCEPT,
                (dialog, which) -> UserDataViewFragment.this.dismissDialog(dialog, which));
    }

    /**
     * After a data save, accepting the dialog leaves the screen without touching the password
     * fields.
     */
    private void dismissDialog(DialogInterface dialog, int i) {
        dialog.dismiss();
        if (activity != null) activity.onBackPressed();
    }

    @Override
    public void onUserDataSaveFailed() {
        // KO
        showErrorUnlessCdn(getString(R.string.USER_DATA_FAILURE_MESSAGE));
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Hiding the loading indicator also closes the soft keyboard.
        AppUtils.hideKeyboard();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        btnSave.setEnabled(enabled);
        // The disabled button stays visible but is drawn at 38% opacity.
        btnSave.setAlpha((enabled ? 1f : .38f));
    }
}
