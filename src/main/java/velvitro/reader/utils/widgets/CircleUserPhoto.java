/*
 * Compound circular photo view that inflates circle_user_photo, binds its image and camera badge,
 * and fills the image from the AppPreferences singleton. It can show a pending local picture, the
 * profile picture, a default user icon, or the library favicon through updateLogoDescription. An
 * editable flag, taken from the photoEditable XML attribute or from setEditable, sets the content
 * description and whether the camera badge shows. Preferences are read at call time, so a caller
 * must reload after they change.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.utils.AppDirectories;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.glide.GlideHelper;

public class CircleUserPhoto extends ConstraintLayout {

    @BindView(R.id.user_image) AppCompatImageView mImageView;
    @BindView(R.id.user_camera_icon) View mCamera;
    @BindString(R.string.app_name_branding) String appName;
    @BindString(R.string.STRING_TAKE_A_USER_PICTURE) String strTakePicture;
    @BindString(R.string.ASSOCIATED) String strAssociated;

    /**
     * Only the XML constructor or setEditable change this. The one-argument constructor leaves it
     * false, so that path never loads the user image on its own.
     */
    private boolean editable = false;
    private int placeholderResId = R.drawable.ic_app_logo;

    public CircleUserPhoto(Context context) {
        super(context);
        initView(context);
    }

    public CircleUserPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = null;
        try {
            attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleUserPhoto);
            // The editable flag, default false, is read before initView, which acts on it.
            editable = attributes.getBoolean(R.styleable.CircleUserPhoto_photoEditable, false);
        } finally {
            if (attributes != null) attributes.recycle();
        }
        initView(context);
    }

    /**
     * Inflating with attachToRoot true must come before ButterKnife.bind, because binding looks up
     * user_image and user_camera_icon among the new children. updateState then relies on those
     * bound fields.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.circle_user_photo, this, true);
        ButterKnife.bind(this);
        updateState(editable);
        if(editable) loadUserImage();
    }

    private void updateState(boolean editable) {
        setContentDescription(editable? strTakePicture : strAssociated);
        mCamera.setVisibility(editable? VISIBLE : GONE);
    }

    /**
     * Picks one of three sources in order. A pending profile picture loads from the local file. A
     * non-empty profile value goes to Glide with zero padding. An empty one shows ic_img_user
     * inset by 9 pixels on each side.
     */
    public void loadUserImage() {
        if(AppPreferences.getInstance().isProfileUserPending()) {
            loadLocalImage();
        } else if(!AppPreferences.getInstance().getProfileUser().isEmpty()){
            mImageView.setPadding(0,0,0,0);
            GlideHelper.getInstance().loadImageWithTransformation(AppPreferences.getInstance().getProfileUser(),
                    new CropCircleTransformation(), mImageView);
        } else {
            mImageView.setPadding(9,9,9,9);
            mImageView.setImageResource(R.drawable.ic_img_user);
        }
    }

    public void loadLocalImage() {
        mImageView.setPadding(0,0,0,0);
        GlideHelper.getInstance().loadImageWithTransformation(AppDirectories.getMySelfPictureFile().getAbsolutePath(),
                new CropCircleTransformation(), mImageView);
    }

    /**
     * Switches the view to logo mode. The description becomes app_name_branding, a space, then
     * STRING_IMAGE_LOGO. An empty favicon falls back to placeholderResId without changing the
     * padding.
     */
    public void updateLogoDescription() {
        setContentDescription(getContext().getString(R.string.app_name_branding)
                .concat(" ").concat(getContext().getString(R.string.STRING_IMAGE_LOGO)));

        if(AppPreferences.getInstance().getLibraryFavicon().isEmpty()) {
            mImageView.setImageResource(placeholderResId);
        } else {
            mImageView.setPadding(0,0,0,0);
            GlideHelper.getInstance().loadImageWithTransformation(AppPreferences.getInstance().getLibraryFavicon(),
                    new CropCircleTransformation(), mImageView);
        }
    }

    /**
     * When AppUtils.isEinkDevice() returns true, the flag is stored as false whatever is passed.
     * Only the description and badge change; no image is reloaded.
     */
    public void setEditable(boolean editable) {
        this.editable = editable && !AppUtils.isEinkDevice();
        updateState(editable && !AppUtils.isEinkDevice());
    }

    public boolean isEditable() {
        return editable;
    }
}
