/*
 * Shows one gallery thumbnail, optionally overlaid with a "+N" count of images not shown.
 * loadImage asks GlideHelper for the bitmap. On success it posts the work to the image view, which
 * resizes the container and shows the bitmap on the UI thread. setImageSize must be called before
 * that result arrives, because the size is read only when the bitmap is applied.
 */
package velvitro.reader.record.presenter.adapter.model.carousel;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import es.velvitro.nswales.R;

import velvitro.reader.utils.glide.GlideHelper;

public class ImageRowViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.more_images)
    TextView moreImages;

    @BindView(R.id.container_gallery_item)
    View container;

    @BindView(R.id.container_more_images)
    View containerMoreImages;

    /**
     * Pixel edge of the square container; it stays 0 until setImageSize is called.
     */
    private int imageSize;

    public ImageRowViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * A count of zero or below hides the overlay and clears its text; a count of 3 shows "+3".
     */
    public void setMoreImagesCount(int moreImagesCount) {
        this.containerMoreImages.setVisibility((moreImagesCount > 0) ? View.VISIBLE : View.GONE);
        this.moreImages.setText(moreImagesCount > 0 ? "+" + String.valueOf(moreImagesCount) : "");
    }

    public void loadImage(String resource) {
        GlideHelper.getInstance().loadAuthBitmap(resource, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false does not consume the failure, so Glide's normal failure handling
                // still runs.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                image.post(() -> applyBitmap(bitmap));
                // Returning false does not consume the result, so Glide still passes it on to its
                // target; this listener only adds the resize and the bitmap assignment.
                return false;
            }

            private void applyBitmap(Bitmap bitmap) {
                // Width and height both take imageSize, which makes the container square. The
                // layout params object is edited in place.
                container.getLayoutParams().width = imageSize;
                container.getLayoutParams().height = imageSize;

                image.setImageBitmap(bitmap);
            }
        });

    }
}
