/*
 * Resolves the three menu strings into TakePictureCustomAlertDialogBuilder's fields. The View
 * constructor only forwards to the Context one with the view's context. No reference to the target
 * is kept, so unbind has nothing to release.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import es.velvitro.nswales.R;

public class TakePictureCustomAlertDialogBuilder_ViewBinding implements Unbinder {
    @Deprecated
    public TakePictureCustomAlertDialogBuilder_ViewBinding(TakePictureCustomAlertDialogBuilder target, View source) {
        this(target, source.getContext());
    }

    public TakePictureCustomAlertDialogBuilder_ViewBinding(TakePictureCustomAlertDialogBuilder target, Context context) {
        Resources res = context.getResources();
        target.strGallery = res.getString(R.string.STRING_CHOOSE_PICTURE_MENU_GALLERY);
        target.strPicture = res.getString(R.string.STRING_CHOOSE_PICTURE_MENU_PICTURE);
        target.strDelete = res.getString(R.string.STRING_CHOOSE_PICTURE_MENU_DELETE);
    }

    @Override
    public void unbind() {
    }
}
