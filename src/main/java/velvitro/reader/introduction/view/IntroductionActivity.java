/*
 * Shows a one-screen introduction that a presenter fills in: a header, a description, an image, a
 * link button and an optional countdown that closes the screen. onCreate binds the views and
 * creates the presenter. onPostCreate then asks the presenter to populate the screen, and the
 * presenter calls back into the IntroductionView setters below. The screen finishes on the close
 * button, on the link button (after opening a web viewer when the stored URL is a web URL) or when
 * the timer runs out. onDestroy cancels any running timer.
 */
package velvitro.reader.introduction.view;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import es.velvitro.nswales.R;
import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.introduction.presenter.IntroductionPresenter;
import velvitro.reader.main.view.intents.WebViewerIntent;
import velvitro.reader.utils.AppUtils;

public class IntroductionActivity extends BaseActivity implements IntroductionView {

    @BindView(R.id.image)
    AppCompatImageView image;
    @BindView(R.id.link_button)
    AppCompatButton linkButton;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.header)
    TextView txtHeader;
    @BindView(R.id.txtDescription)
    TextView txtDescription;

    /**
     * Set by setLinkUrl and read only when the link button is clicked; it stays null until the
     * presenter supplies a URL.
     */
    private String linkUrl;
    /**
     * Non-null only after showTimer has been called with a positive time.
     */
    private CountDownTimer countDownTimer;

    private IntroductionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction_layout);
        ButterKnife.bind(this);
        // The presenter receives this activity as its IntroductionView and drives the setters
        // below.
        presenter = new IntroductionPresenter(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Population happens after onCreate has bound the views, so every setter can use the bound
        // fields.
        presenter.populateView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks and the onFinish call, so finish() is not called on an
        // activity that is already being destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.link_button, R.id.close_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.link_button:
                openLinkAndFinish();
                break;
            case R.id.close_button:
                finish();
                break;
        }
    }

    private void openLinkAndFinish() {
        // The link opens only when a URL was set and looks like a web URL; the activity finishes
        // either way.
        if (linkUrl != null && AppUtils.isWebUrl(linkUrl)) {
            startActivity(new WebViewerIntent(linkUrl));
        }

        finish();
    }

    @Override
    public void setHeader(String header) {
        // A null or empty header hides the header view. Null is shown as "", so setText never
        // gets null.
        txtHeader.setVisibility(header == null || header.isEmpty() ? View.GONE : View.VISIBLE);
        txtHeader.setText(header == null ? "" : header);
    }

    @Override
    public void setDescription(String description) {
        // Same rule as the header: null or empty hides the view, and null is shown as "".
        txtDescription.setVisibility(description == null || description.isEmpty() ? View.GONE : View.VISIBLE);
        txtDescription.setText(description == null ? "" : description);
    }

    @Override
    public void loadImage(String imageUrl) {
        // A URL that is not a web URL leaves the image view exactly as the layout defines it.
        if (AppUtils.isWebUrl(imageUrl)) {
            final Display display = getWindowManager().getDefaultDisplay();
            final Point size = new Point();
            display.getSize(size);
            // The image takes 42% of the display height; for example, a display 2000 px tall gives
            // (int)(0.42 * 2000) = 840 px.
            image.getLayoutParams().height = (int) (0.42 * size.y);
            image.requestLayout();
            Glide.with(this)
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .transform(new RoundedCorners(20)))
                    .into(new CustomViewTarget<ImageView, Drawable>(image) {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // Posting to the view queues the change on the UI thread, after the
                            // current layout pass.
                            image.post(this::clearImage);
                        }

                        private void clearImage() {
                            image.setImageDrawable(null);
                            image.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            image.post(() -> showImage(drawable));
                        }

                        private void showImage(Drawable drawable) {
                            image.setImageDrawable(drawable);
                            image.setVisibility(View.VISIBLE);
                        }

                        // Nothing is done when Glide clears the target, so the view keeps whatever
                        // it last showed.
                        @Override
                        protected void onResourceCleared(final Drawable placeholder) {

                        }
                    });
        }
    }

    @Override
    public void setLinkText(String text) {
        // setLinkText and setLinkUrl both set the button's visibility, so whichever of them runs
        // last decides whether the button is shown.
        linkButton.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        linkButton.setText(text);
    }

    @Override
    public void setLinkUrl(String url) {
        linkUrl = url;
        linkButton.setVisibility(url == null || url.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showTimer(long time) {
        // A time of zero or less means no countdown and no automatic close.
        if (time > 0) {
            startCountDown(time);
        }
    }

    private void startCountDown(final long time) {
        // time is in seconds; for example, 5 becomes 5000 ms.
        final long millisInFuture = time * 1000;
        progressBar.setProgress(0);
        // The 1 ms interval asks for ticks as often as possible, but ticks only arrive as fast as
        // the main thread delivers them.
        countDownTimer = new CountDownTimer(millisInFuture, 1) {
            public void onTick(long millisUntilFinished) {
                // Multiplying before dividing keeps integer precision. With 5000 ms total and 2500
                // ms left, 2500 * 100 / 5000 = 50, so the bar runs from about 100 down to 0.
                final int progress = (int) ((millisUntilFinished * 100) / millisInFuture);
                progressBar.setProgress(progress);
            }

            // The bar is reset to 0 before the screen closes when the countdown ends.
            public void onFinish() {
                progressBar.setProgress(0);
                finish();
            }
        };
        countDownTimer.start();
    }
}
