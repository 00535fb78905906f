/*
 * Connects LogOutViewFragment's annotated fields to the views of an inflated layout, wires click
 * handling, and reads the fragment's boolean and string resources. Each lookup goes through
 * ButterKnife's Utils, which throws if a required id is absent from the layout. The four clickable
 * views (photo, virtual card, password, continue) each get a DebouncingOnClickListener that
 * forwards to target.onClick. unbind reverses this: it nulls every view field, detaches the four
 * listeners and clears target, so a second call throws.
 */
package velvitro.reader.logOut.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.CircleUserPhoto;
import velvitro.reader.utils.widgets.LinealDotAnimation;

public class LogOutViewFragment_ViewBinding implements Unbinder {

    /**
     * The fragment being bound; it becomes null in unbind, which is how a repeated unbind is
     * detected.
     */
    private LogOutViewFragment target;

    /**
     * Kept, like the three fields below, so unbind can remove the listener from the exact view it
     * was set on.
     */
    private View userPhotoView;

    private View virtualCardView;

    private View passwordView;

    private View continueView;

    public LogOutViewFragment_ViewBinding(final LogOutViewFragment target, View source) {
        this.target = target;

        target.txUserName = Utils.findRequiredViewAsType(source, R.id.txUserName, "field 'txUserName'", TextView.class);
        target.txVendor = Utils.findRequiredViewAsType(source, R.id.txVendorId, "field 'txVendor'", TextView.class);
        // The view is looked up once as a plain View, cast for the field, and kept for its
        // listener, so the field and the listener refer to the same view.
        View view = Utils.findRequiredView(source, R.id.user_photo, "field 'mUserPhoto' and method 'onClick'");
        target.mUserPhoto = Utils.castView(view, R.id.user_photo, "field 'mUserPhoto'", CircleUserPhoto.class);
        userPhotoView = view;
        // The debouncing listener filters rapid repeat clicks before calling doClick, which hands
        // the view to the fragment's switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.logoLibrary = Utils.findRequiredViewAsType(source, R.id.logoLibrary, "field 'logoLibrary'", AppCompatImageView.class);
        target.mAppLogo = Utils.findRequiredViewAsType(source, R.id.app_logo, "field 'mAppLogo'", CircleUserPhoto.class);
        target.mMotionToggle = Utils.findRequiredViewAsType(source, R.id.motionLayout_sigoff, "field 'mMotionToggle'", MotionLayout.class);
        target.mvBarCode = Utils.findRequiredViewAsType(source, R.id.bar_code_image_container, "field 'mvBarCode'", AppCompatImageView.class);
        target.mLabelIdUser = Utils.findRequiredViewAsType(source, R.id.lb_user_id, "field 'mLabelIdUser'", TextView.class);
        target.mToggleButton = Utils.findRequiredView(source, R.id.bt_toggle_carnet, "field 'mToggleButton'");
        target.mPasswordButton = Utils.findRequiredView(source, R.id.bt_toggle_password, "field 'mPasswordButton'");
        target.mCarnetIcon = Utils.findRequiredView(source, R.id.ic_carnet, "field 'mCarnetIcon'");
        target.mLabelVirtualCard = Utils.findRequiredView(source, R.id.label_button_virtual_card, "field 'mLabelVirtualCard'");
        target.txCondition = Utils.findRequiredViewAsType(source, R.id.txCondition, "field 'txCondition'", TextView.class);
        target.lastAccess = Utils.findRequiredViewAsType(source, R.id.lastAccess, "field 'lastAccess'", TextView.class);
        target.mLinealDotAnimation = Utils.findRequiredViewAsType(source, R.id.lineal_dot_animation, "field 'mLinealDotAnimation'", LinealDotAnimation.class);
        target.nestedScroll = Utils.findRequiredViewAsType(source, R.id.nestedScroll, "field 'nestedScroll'", NestedScrollView.class);
        target.container_user_data = Utils.findRequiredViewAsType(source, R.id.container_user_data, "field 'container_user_data'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.btnVirtualCard, "field 'btnVirtualCard' and method 'onClick'");
        target.btnVirtualCard = Utils.castView(view, R.id.btnVirtualCard, "field 'btnVirtualCard'", ConstraintLayout.class);
        virtualCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnPassword, "field 'btnPassword' and method 'onClick'");
        target.btnPassword = Utils.castView(view, R.id.btnPassword, "field 'btnPassword'", ConstraintLayout.class);
        passwordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.container_layout_log_out = Utils.findRequiredViewAsType(source, R.id.container_layout_log_out, "field 'container_layout_log_out'", FrameLayout.class);
        // The continue button has no field; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.continueBtn, "method 'onClick'");
        continueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The resource-backed fields are read from the source view's context, after every view
        // lookup has succeeded.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.hasOauthLoginWithGoogle = res.getBoolean(R.bool.hasOauthLoginWithGoogle);
        target.mTitle = res.getString(R.string.ASSOCIATED);
        target.strLogoutErrorMessage = res.getString(R.string.LOGOUT_ERROR_NO_INTERNET);
        target.strLastAccess = res.getString(R.string.STRING_INFO_LAST_ACCESS);
    }

    @Override
    public void unbind() {
        LogOutViewFragment target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view fields are cleared; the boolean and string fields keep their values.
        target.txUserName = null;
        target.txVendor = null;
        target.mUserPhoto = null;
        target.logoLibrary = null;
        target.mAppLogo = null;
        target.mMotionToggle = null;
        target.mvBarCode = null;
        target.mLabelIdUser = null;
        target.mToggleButton = null;
        target.mPasswordButton = null;
        target.mCarnetIcon = null;
        target.mLabelVirtualCard = null;
        target.txCondition = null;
        target.lastAccess = null;
        target.mLinealDotAnimation = null;
        target.nestedScroll = null;
        target.container_user_data = null;
        target.btnVirtualCard = null;
        target.btnPassword = null;
        target.container_layout_log_out = null;

        // Each listener is removed before its saved view reference is dropped.
        userPhotoView.setOnClickListener(null);
        userPhotoView = null;
        virtualCardView.setOnClickListener(null);
        virtualCardView = null;
        passwordView.setOnClickListener(null);
        passwordView = null;
        continueView.setOnClickListener(null);
        continueView = null;
    }
}
