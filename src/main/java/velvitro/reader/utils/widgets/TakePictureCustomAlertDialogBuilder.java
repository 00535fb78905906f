/*
 * Shows a picture-source menu built from two parallel lists, labels and icon ids, and passes the
 * index of the tapped row to a TakePictureListener. ButterKnife fills the strings from the
 * activity at construction. show rebuilds the lists on every call, so the optional delete row
 * follows the stored profile user value at that moment.
 */
package velvitro.reader.utils.widgets;

import android.content.DialogInterface;

import butterknife.BindString;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.ArrayList;

import velvitro.reader.utils.AppPreferences;

public class TakePictureCustomAlertDialogBuilder {

    @BindString(R.string.STRING_CHOOSE_PICTURE_MENU_PICTURE)
    String strPicture;
    @BindString(R.string.STRING_CHOOSE_PICTURE_MENU_DELETE)
    String strDelete;
    @BindString(R.string.STRING_CHOOSE_PICTURE_MENU_GALLERY)
    String strGallery;

    private final TakePictureListener listener;
    private androidx.appcompat.app.AppCompatActivity activity;
    private ArrayList<String> labels;
    private ArrayList<Integer> iconIds;

    public TakePictureCustomAlertDialogBuilder(androidx.appcompat.app.AppCompatActivity activity, TakePictureListener listener) {
        this.activity = activity;
        this.listener = listener;
        ButterKnife.bind(TakePictureCustomAlertDialogBuilder.this, activity);
    }

    public void show() {
        labels = new ArrayList<>();
        labels.add(strGallery);
        labels.add(strPicture);
        iconIds = new ArrayList<>();
        iconIds.add(R.drawable.ic_gallery);
        iconIds.add(R.drawable.ic_photo_camera);
        // Delete is appended last, at index 2, only when the stored profile user value is
        // non-empty; otherwise the menu has two rows.
        if (!AppPreferences.getInstance().getProfileUser().isEmpty()) {
            labels.add(strDelete);
            iconIds.add(R.drawable.ic_trash);
        }
        final IconListAdapter adapter = new IconListAdapter(activity, labels, iconIds);
        new BrandedAlertBuilder(activity).setTitle("").setAdapter(adapter,(dialogInterface, i) -> onItemClick(
                dialogInterface, i)).show();
    }

    private void onItemClick(DialogInterface dialog, int i) {
        // The indexes match the insertion order in show: 0 is gallery, 1 is picture, 2 is delete.
        switch (i) {
            case 0:
                listener.onGalleryChosen();
                break;
            case 1:
                listener.onPictureChosen();
                break;
            case 2:
                listener.onDeleteChosen();
                break;
        }
    }

    public interface TakePictureListener {
        void onGalleryChosen();

        void onPictureChosen();

        void onDeleteChosen();
    }
}
