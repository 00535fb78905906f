/*
 * Holds the views of one gallery grid cell. The constructor binds them through ButterKnife; after
 * that the holder loads a photo into the image view and shows or hides a selection background.
 */
package velvitro.reader.galleryImages.view.adapters.model;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.utils.glide.GlideHelper;

public class GalleryItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.background_selected)
    View            backgroundSelected;
    @BindView(R.id.container_photo_view)
    View            container;
    @BindView(R.id.photo_view)
    ImageView       photoView;

    public GalleryItemViewHolder(View view) {
        super(view);
        // ButterKnife fills the three @BindView fields here, and they stay null until this call
        // runs.
        ButterKnife.bind(this, view);
    }

    public void loadPhoto(String resourceUrl) {
        // A null or empty URL skips loading, so photoView keeps whatever image it already showed.
        if (null != resourceUrl && !resourceUrl.isEmpty()) {
            GlideHelper.getInstance().loadImageWithAuth(resourceUrl, photoView, -1, true);
        }
    }

    public void setBackgroundSelected(boolean selected) {
        // INVISIBLE keeps the background's space in the layout.
        backgroundSelected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
