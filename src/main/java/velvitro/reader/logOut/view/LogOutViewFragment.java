/*
 * Shows the signed-in user's card screen: the user's name, the library name, the last login time
 * and a barcode built from the stored vendor name. Buttons slide a MotionLayout to a virtual card
 * or to an embedded user-data fragment, and another button starts the logout. The fragment creates
 * a LogOutPresenterImpl in onCreateView and acts as its LogOutView, so presenter work comes back
 * through the interface methods below. onCreateView must run before onViewCreated and
 * onCreateOptionsMenu, because both read the presenter. The mode field records which panel is
 * open: setMode moves between panels, and onBackPressed closes the open one before it leaves to
 * home through the MainView host captured in onAttach.
 */
package velvitro.reader.logOut.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindBool;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.text.SimpleDateFormat;
import java.util.Date;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.logOut.model.LogOutOption;
import velvitro.reader.logOut.model.LogOutModelImpl;
import velvitro.reader.logOut.presenter.LogOutPresenterImpl;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.main.view.MainView;
import velvitro.reader.userData.view.UserDataViewFragment;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.BarcodeUtils;
import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.utils.network.CookieHelper;
import velvitro.reader.utils.widgets.CircleUserPhoto;
import velvitro.reader.utils.widgets.LinealDotAnimation;

public class LogOutViewFragment extends BaseFragment implements View.OnClickListener, LogOutView {
    /**
     * Shared instance returned by getInstance, created on the first call and reused on every later
     * one.
     */
    private static LogOutViewFragment instance;
    @BindView(R.id.container_layout_log_out)
    FrameLayout container_layout_log_out;
    @BindView(R.id.container_user_data)
    FrameLayout container_user_data;
    @BindView(R.id.user_photo)
    CircleUserPhoto mUserPhoto;
    @BindView(R.id.app_logo)
    CircleUserPhoto mAppLogo;
    @BindView(R.id.bar_code_image_container)
    AppCompatImageView mvBarCode;
    @BindView(R.id.motionLayout_sigoff)
    MotionLayout mMotionToggle;
    @BindView(R.id.bt_toggle_carnet)
    View mToggleButton;
    @BindView(R.id.bt_toggle_password)
    View mPasswordButton;
    @BindView(R.id.lb_user_id)
    TextView mLabelIdUser;
    @BindView(R.id.lineal_dot_animation)
    LinealDotAnimation mLinealDotAnimation;
    @BindView(R.id.txUserName)
    TextView txUserName;
    @BindView(R.id.txCondition)
    TextView txCondition;
    @BindView(R.id.txVendorId)
    TextView txVendor;
    @BindView(R.id.lastAccess)
    TextView lastAccess;
    @BindView(R.id.nestedScroll)
    NestedScrollView nestedScroll;
    @BindView(R.id.logoLibrary)
    AppCompatImageView logoLibrary;
    @BindView(R.id.btnVirtualCard)
    ConstraintLayout btnVirtualCard;
    @BindView(R.id.btnPassword)
    ConstraintLayout btnPassword;
    @BindView(R.id.ic_carnet)
    View mCarnetIcon;

    @BindView(R.id.label_button_virtual_card)
    View mLabelVirtualCard;


    @BindBool(R.bool.hasOauthLoginWithGoogle)
    boolean hasOauthLoginWithGoogle;
    @BindString(R.string.ASSOCIATED)
    String mTitle;
    @BindString(R.string.LOGOUT_ERROR_NO_INTERNET)
    String strLogoutErrorMessage;
    @BindString(R.string.STRING_INFO_LAST_ACCESS)
    String strLastAccess;

    private MainView navigator;
    private LogOutPresenterImpl presenter;
    private Menu menu;
    private UserDataViewFragment userDataFragment;
    /**
     * Time-of-day pattern appended after the app-wide date format in the last-access label.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Tracks which panel is open; DEFAULT means none, and onBackPressed uses it to decide between
     * closing a panel and going home.
     */
    private LogOutOption mode = LogOutOption.DEFAULT;

    /**
     * Get Instance LogOut View
     *
     * @return Instance of LogOutView
     */
    public static LogOutViewFragment getInstance() {
        if (instance == null) {
            instance = new LogOutViewFragment();
        }

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_log_out_layout, container, false);
        ButterKnife.bind(this, rootView);

        showLoading(mTitle);
        setHasOptionsMenu(true);

        // The presenter is built here, so every later step that calls presenter depends on
        // onCreateView having run first.
        presenter = new LogOutPresenterImpl(this, new LogOutModelImpl());
        txUserName.setText(AppPreferences.getInstance().getUserName());
        txVendor.setText(AppPreferences.getInstance().getLibraryName());
        txCondition.setText(R.string.STRING_INFO_PRIVACY_BARCODE);
        SimpleDateFormat dateFormat = App.getDateFormat();
        long millis = AppPreferences.getInstance().getLastLogin();
        // A stored last login of 0 counts as no login. Otherwise the date and the time both come
        // from the same millis and are joined as date plus " - " plus a value such as "14:05",
        // which becomes the single argument of strLastAccess.
        if (millis != 0) {
            lastAccess.setText(String.format(strLastAccess, dateFormat.format(new Date(millis)).concat(" - ").concat(timeFormat.format(new Date(millis)))));
        } else {
            String dateDefaultText = String.format(strLastAccess, "---");
            // With no login recorded, "---" is formatted in and the last two characters of the
            // result are dropped.
            lastAccess.setText(dateDefaultText.substring(0, dateDefaultText.length() - 2));
        }

        // On the main screen the photo is editable only when the presenter reports that chrome
        // tabs are disabled.
        mUserPhoto.setEditable(presenter != null && !presenter.isChromeTabEnabled());
        updateVirtualCardVisibility();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the barcode
        setupBarcode();

        // Setup user data (chrome tabs or our data form)
        setupUserData();

        // Partner builds hide the app logo, the library name and the password button. Other builds
        // show the password button only when the presenter enables the account page.
        if (!AppUtils.isPartnerBuild()) {
            mAppLogo.updateLogoDescription();

            btnPassword.setVisibility(presenter.isAccountPageEnabled() ? View.VISIBLE : View.GONE);
        } else {
            mAppLogo.setVisibility(View.GONE);
            txVendor.setVisibility(View.GONE);
            btnPassword.setVisibility(View.GONE);
        }
    }

    private void setupUserData() {
        mMotionToggle.setTransitionDuration(500);
        // The child user-data fragment is added only when either presenter option is on. Otherwise
        // userDataFragment stays null, and the edit menu item and the password button then do
        // nothing.
        boolean loadUserData = presenter.isChromeTabEnabled() || presenter.isAccountPageEnabled();
        if (loadUserData) {
            userDataFragment = new UserDataViewFragment();
            getChildFragmentManager().beginTransaction().add(R.id.container_user_data, userDataFragment).commit();
            // The fragment starts hidden; setMode shows it when a data panel opens and hides it
            // again when the panel closes.
            getChildFragmentManager().beginTransaction().hide(userDataFragment).commitNow();
        }
    }

    private void setupBarcode() {
        mLabelIdUser.setText("ID: ".concat(AppPreferences.getInstance().getVendorName()));
        // Drawing the barcode needs the view's measured size, so it waits for a layout pass in
        // which width and height are both above zero. Passes with a zero size are ignored. The
        // listener then removes itself, so the bitmap is built only once.
        mvBarCode.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width, height;
                width = mvBarCode.getMeasuredWidth();
                height = mvBarCode.getMeasuredHeight();
                if (width > 0 && height > 0) {
                    mvBarCode.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mvBarCode.setImageBitmap(BarcodeUtils.createBarcode(AppPreferences.getInstance().getVendorName(), 2, width, height));
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Clearing first stops the edit item from being added twice when the menu is rebuilt.
        if (menu != null) {
            menu.clear();
        }
        this.menu = menu;
        // The edit item exists only when chrome tabs are enabled; setMode toggles menu.getItem(0)
        // only when the menu has items.
        if (presenter.isChromeTabEnabled()) {
            // Inflate the menu; this adds items to the action bar if it is present.
            inflater.inflate(R.menu.edituser_menu_items, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit_user:
                // Without a user-data fragment the selection is still consumed, but nothing
                // changes.
                if (userDataFragment != null) {
                    userDataFragment.setEditMode(true);
                    setMode(LogOutOption.EDIT_USER, true);
                }
                return true;
            default:
                break;
        }

        return false;
    }

    private void updateVirtualCardVisibility() {
        // One configuration flag drives three views. When it is off, the button is removed from
        // the layout, while the icon and the label turn invisible but keep their space.
        btnVirtualCard.setVisibility(AppPreferences.getInstance().getConfigurationResponse().getShowVirtualCard() ? View.VISIBLE : View.GONE);
        mCarnetIcon.setVisibility(AppPreferences.getInstance().getConfigurationResponse().getShowVirtualCard() ? View.VISIBLE : View.INVISIBLE);
        mLabelVirtualCard.setVisibility(!AppPreferences.getInstance().getConfigurationResponse().getShowVirtualCard() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each time the fragment becomes visible again, it refreshes the logo description (not on
        // partner builds), the user photo, the library logo with a placeholder drawable, and the
        // dot animation.
        if (!hidden) {
            if (!AppUtils.isPartnerBuild()) {
                mAppLogo.updateLogoDescription();
            }
            mUserPhoto.loadUserImage();

            GlideHelper.getInstance().loadThumbnail(AppPreferences.getInstance().getLibraryLogoCarnet(), logoLibrary, R.drawable.acsm_thumbnail);

            mLinealDotAnimation.startAnimation();
        }
    }

    @Override
    @OnClick({R.id.user_photo, R.id.btnVirtualCard, R.id.btnPassword, R.id.continueBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_photo:
                // A tap on the photo reaches the presenter only while the photo is editable, a
                // state that setMode and onBackPressed switch.
                if (mUserPhoto.isEditable()) {
                    presenter.openUserPhoto();
                }
                break;
            case R.id.continueBtn:
                confirmLogout();
                break;
            case R.id.btnPassword:
                // The password panel reuses the user-data fragment, switched out of edit mode.
                if (userDataFragment != null) {
                    userDataFragment.setEditMode(false);
                    setMode(LogOutOption.EDIT_PASS, true);
                }
                break;
            case R.id.btnVirtualCard:
                // The header text changes to the card message before the card panel slides in.
                showLoading(getString(R.string.STRING_MESSSAGE_LOG_OUT_CARNET));
                setMode(LogOutOption.VIRTUAL_CARD, true);
                break;
            default:
                break;
        }
    }

    public void onBackPressed() {
        // Inside a panel, back runs setMode with the same mode in reverse, then restores the
        // header and the photo edit state. Only from DEFAULT does back leave to home.
        if (mode != LogOutOption.DEFAULT) {
            setMode(this.mode, false);
            showLoading(getString(R.string.ASSOCIATED));
            mUserPhoto.setEditable(presenter != null && !presenter.isChromeTabEnabled());
            // Reset after setMode, because setMode itself stores the mode it is given.
            mode = LogOutOption.DEFAULT;
        } else {
            navigator.showHome();
        }
    }

    /**
     * forward picks the direction: forward goes from the panel's start set to its end set, and
     * backward swaps the two. Both cases end with transitionToEnd, so the animation always plays
     * toward the chosen target.
     */
    public void setMode(LogOutOption mode, boolean forward) {
        switch (mode) {
            case VIRTUAL_CARD:
                if (forward) {
                    mMotionToggle.setTransition(R.id.starting_set, R.id.ending_set);
                } else {
                    mMotionToggle.setTransition(R.id.ending_set, R.id.starting_set);
                }
                mUserPhoto.setEditable(false);
                break;
            case EDIT_USER:
            case EDIT_PASS:
                if (forward) {
                    getChildFragmentManager().beginTransaction().show(userDataFragment).commitNow();
                    mMotionToggle.setTransition(R.id.starting_data, R.id.ending_data);
                } else {
                    getChildFragmentManager().beginTransaction().hide(userDataFragment).commitNow();
                    mMotionToggle.setTransition(R.id.ending_data, R.id.starting_data);
                }
                break;
            default:
                break;
        }
        // Photo editing ends up on only for EDIT_USER, in either direction; onBackPressed sets it
        // again after closing a panel.
        mUserPhoto.setEditable(mode == LogOutOption.EDIT_USER);
        // The first menu item, the edit action when inflated, is hidden while a panel opens and
        // shown again when it closes.
        if (menu.size() > 0) {
            if (forward) {
                menu.getItem(0).setVisible(false);
            } else {
                menu.getItem(0).setVisible(true);
            }
        }
        this.mode = mode;

        mMotionToggle.setTransitionDuration(500);
        mMotionToggle.transitionToEnd();
    }

    /**
     * Confirm Logout
     */
    public void confirmLogout() {
        // With a network, a two-button dialog asks for confirmation, and only the confirm button
        // reaches the presenter. Without a network, an information dialog is shown and nothing
        // else happens.
        if (CookieHelper.isNetworkAvailable()) {
            showTwoButtonDialogRes(R.string.LOGOUT_BUTTON,
                    R.string.LOGOUT_DISCLAIMER, R.string.LOGOUT_BUTTON,
                    this::onLogoutConfirmed, R.string.REUSABLE_KEY_CANCEL,
                    LogOutViewFragment::onCancelLogout);
        } else {
            showResDialog(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION,
                    R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY,
                    R.string.REUSABLE_KEY_ACCEPT, LogOutViewFragment::onCancelNoInternet);
        }
    }

    private void onLogoutConfirmed(DialogInterface dialog, int arg1) {
        // The confirm dialog is dismissed before the presenter begins deactivation.
        dialog.dismiss();
        presenter.deactivateAccount();
    }

    private static void onCancelLogout(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    private static void onCancelNoInternet(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    /**
     * Logout
     */
    public void logout() {
        presenter.startLogIn();
    }

    /**
     * Show LogOut Loading
     */
    @Override
    public void showLogoutLoading() {
        showProgressDialog(getString(R.string.LOGOUT_BUTTON), getString(R.string.LOGIN_CLOSING_SESSION));
    }

    /**
     * Show LogOut Error
     */
    @Override
    public void showLogoutError() {
        showErrorUnlessCdn(strLogoutErrorMessage);
    }

    /**
     * Hide LogOut Loading
     */
    @Override
    public void hideLoading() {
        dismissProgress();
    }

    /**
     * Show LogOut Success
     */
    @Override
    public void showLogoutSuccess() {
        // Accepting the success dialog dismisses it and then starts MainActivity with the logout
        // action.
        showResDialog(R.string.LOGOUT_SUCCESS_TITLE, R.string.LOGOUT_SUCCESS_MESSAGE,
                R.string.REUSABLE_KEY_ACCEPT, (dialog, arg1) -> dismissDialog(dialog, arg1));
    }

    private void dismissDialog(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        navigateToMain();
    }

    public void navigateToMain() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.setAction("action_user_logout");
        startActivity(intent);
    }

    /**
     * Open Photo Chooser
     */
    @Override
    public void openPhotoChooser() {
        // Relies on navigator, which is set only in onAttach when the host implements MainView.
        navigator.showPhotoChooser();
    }

    @Override
    public void loadUserPhoto() {
        mUserPhoto.loadUserImage();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the dot animation each time the fragment starts, as onHiddenChanged does
        // whenever the fragment becomes visible.
        if (mLinealDotAnimation != null) {
            mLinealDotAnimation.startAnimation();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // navigator stays null for a host that is not a MainView, yet onBackPressed and
        // openPhotoChooser call it.
        if (context instanceof MainView) {
            navigator = (MainView) context;
        }
    }

    public void resetUserPhoto() {
        // Reloads the photo from local storage, whereas loadUserPhoto and onHiddenChanged call
        // loadUserImage.
        mUserPhoto.loadLocalImage();
    }

    @Override
    public void signOutGoogle() {
        // Sign-out runs only when the build flag is on and a last signed-in account exists. The
        // client requests email, an ID token and a server auth code, all keyed by the
        // oauth_client_id string, and the returned sign-out task is not awaited.
        if (hasOauthLoginWithGoogle) {
            GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(requireActivity());
            if (googleAccount != null) {
                final GoogleSignInOptions googleSignInOptions =
                        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestEmail().requestIdToken(getString(R.string.oauth_client_id))
                                .requestServerAuthCode(getString(R.string.oauth_client_id))
                                .build();

                GoogleSignIn.getClient(requireActivity(), googleSignInOptions).signOut();
            }
        }
    }
}
