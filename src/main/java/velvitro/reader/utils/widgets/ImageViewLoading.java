/*
 * Image container that stacks an image over two progress indicators: an indeterminate spinner and
 * a determinate circle. Callers drive the indicators through setProgressCircleLoading and the show
 * methods. isLoading reports whether either indicator is visible, and hiding the container hides
 * both. Removing the background, either with a null drawable or resource 0, also clears the
 * padding.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.glide.GlideHelper;

public class ImageViewLoading extends RelativeLayout {

    LayoutInflater inflater;

    @BindView(R.id.image)
    AppCompatImageView imageView;
    @BindView(R.id.circle_indeterminate)
    ProgressBar mProgressBar;
    @BindView(R.id.circle_progress)
    CircleProgressBar mCircleProgressBar;

    /**
     * Starts at -1 so that the first progress value between 1 and 99 always reaches the circle.
     */
    int lastProgress = -1;

    public ImageViewLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ImageViewLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageViewLoading(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // inflate with attachToRoot true returns this layout, so binding it fills this view's own
        // fields.
        ButterKnife.bind(inflater.inflate(R.layout.view_imageview_loading, this,
                true));
        mCircleProgressBar.setColor(ContextCompat.getColor(App.getAppContext(), R.color.app_color));
    }

    public void loadImage(String url) {
        // Delegates to GlideHelper.loadImageWithAuth with 0 and false, and leaves indicator
        // visibility unchanged.
        GlideHelper.getInstance().loadImageWithAuth(url, imageView, 0 , false);
    }

    /**
     * Sets an immutable copy of a non-null bitmap, then shows the spinner and hides the circle. A
     * null bitmap only changes the indicators.
     */
    public void showBitmap(Bitmap bitmap) {
        if(bitmap != null) {
            imageView.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
        }
        mProgressBar.setVisibility(View.VISIBLE);
        mCircleProgressBar.setVisibility(View.GONE);
    }

    /**
     * Unlike showBitmap, this uses the bitmap itself without copying and hides both indicators.
     */
    public void showBitmapDirect(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        mCircleProgressBar.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Both 0 and 100 show the spinner instead of the circle. For example, 37 shows the circle at
     * 37, a second 37 skips setProgress, and 100 switches back to the spinner without touching
     * lastProgress.
     */
    public void setProgressCircleLoading(int progress) {
        if (progress != 0 && progress != 100) {
            mProgressBar.setVisibility(View.GONE);
            mCircleProgressBar.setVisibility(View.VISIBLE);
            if (lastProgress != progress) {
                mCircleProgressBar.setProgress(progress);
                lastProgress = progress;
            }
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mCircleProgressBar.setVisibility(View.GONE);
        }
    }

    public void setColor(int color) {
        imageView.setColorFilter(color);
    }

    /**
     * Making the container visible again does not re-show either indicator.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
            mCircleProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        if (background == null) {
            setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        if (resid == 0) {
            setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Checks the indicators' own visibility flags, not whether this view is actually on screen.
     */
    public boolean isLoading() {
        return mProgressBar.getVisibility() == View.VISIBLE ||
                mCircleProgressBar.getVisibility() == View.VISIBLE;
    }
}
