/*
 * Inflates the reader navigation layout into this frame, binds its seek bar and buttons with
 * ButterKnife, and turns button clicks into presenter calls or pop-up toggles. The three option
 * pop-ups are built only when setNavigationBarPresenter runs, so that call must come before any
 * click, hidePopUps, setIsMediaPlaying or isAnyPopUpShowing. A click opens at most one pop-up:
 * before showing its own pop-up, each toggle dismisses all three and clears every checkable
 * button, then checks its own button to match. Seek-bar drags reach the presenter as a fraction
 * only when the finger lifts, and theme and media-button changes are posted to the view's queue.
 */
package velvitro.reader.reader.navigationBar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.reader.navigationBar.presenter.NavigationBarPresenter;
import velvitro.reader.reader.navigationBar.view.popups.FontPopUpWindow;
import velvitro.reader.reader.navigationBar.view.popups.MediaPopUpWindow;
import velvitro.reader.reader.navigationBar.view.popups.ThemePopUpWindow;
import velvitro.reader.reader.readium.view.webview.style.PageStyle;
import velvitro.reader.utils.widgets.CheckableImageButton;
import velvitro.reader.utils.widgets.RepositionablePopupWindow;

public class NavigationBarView extends FrameLayout {
    @BindView(R.id.seekbar)
    SeekBar progressBar;
    @BindView(R.id.font_size)
    CheckableImageButton btFontSize;
    @BindView(R.id.media_overlay)
    CheckableImageButton btMediaOverlay;
    @BindView(R.id.theme_selector)
    CheckableImageButton btThemeSelector;
    @BindView(R.id.load_content)
    ImageButton btLoadContent;
    @BindView(R.id.load_content_bookmarks)
    ImageButton btLoadContentBookmarks;

    /**
     * Inflated layout holding every bound widget; its background takes the theme color and its
     * height places the pop-ups.
     */
    View rootView;
    FontPopUpWindow fontPopUp;
    ThemePopUpWindow themePopUp;
    MediaPopUpWindow mediaPopUp;
    /**
     * Set by setNavigationBarPresenter, handed to each pop-up, and used by the click and seek
     * handlers.
     */
    NavigationBarPresenter presenter;

    /**
     * Once true it stays true: visibility updates are ignored and the media button opens the
     * text-to-speech panel instead of its pop-up.
     */
    private boolean mediaOverlayDisabled;

    /**
     * All three constructors inflate and bind the layout, but none creates the pop-ups, which wait
     * for the presenter.
     */
    public NavigationBarView(final Context context) {
        super(context);
        initViews(context);
    }

    public NavigationBarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NavigationBarView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Stores the presenter and builds all three pop-ups with it; calling it again builds new
     * pop-up objects.
     */
    public void setNavigationBarPresenter(final NavigationBarPresenter navigationBarPresenter) {
        presenter = navigationBarPresenter;

        initFontPopUp();
        initThemePopUp();
        initMediaPopUp();
    }

    private void initFontPopUp() {
        fontPopUp = new FontPopUpWindow(this.getContext(), presenter);
    }

    private void initThemePopUp() {
        themePopUp = new ThemePopUpWindow(this.getContext(), presenter);
    }

    private void initMediaPopUp() {
        mediaPopUp = new MediaPopUpWindow(this.getContext(), presenter);
    }

    private void initViews(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent and then added by addView, so it becomes the single child of
        // this frame.
        rootView = inflater.inflate(R.layout.layout_reader_navigation_bar, null, false);

        // Must come before the seek-bar setup, because ButterKnife fills progressBar and the
        // buttons from rootView here and wires their clicks to onClick.
        ButterKnife.bind(this, rootView);
        addView(rootView);

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last value reported by the seek bar; setNavigationProgress also updates it, since
            // programmatic changes call onProgressChanged too.
            int progress;

            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progresValue, final boolean fromUser) {
                progress = progresValue;
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
                // Do nothing
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                // Sends the value as a fraction only when the drag ends, e.g. 37 becomes 0.37;
                // values seen during the drag never reach the presenter.
                presenter.setProgress(progress / 100d);
            }
        });
    }

    private void applyBackgroundColor(final PageStyle pageStyle) {
        // Color.parseColor throws IllegalArgumentException if the style's color string is not a
        // recognised color format.
        rootView.setBackgroundColor(Color.parseColor(pageStyle.getBackgroundColor()));
    }

    public void setThemeNavigation(final PageStyle pageStyle) {
        // Posted so the color change runs from the view's queue on the UI thread, which lets
        // callers on other threads use this method.
        rootView.post(() -> applyBackgroundColor(pageStyle));
    }

    /**
     * LISTENERS
     */
    private void onLoadContentClick() {
        // Closes any open pop-up before the presenter shows the table of contents.
        hidePopUps();
        presenter.showTableOfContents();
    }

    private void onLoadBookmarksClick() {
        hidePopUps();
        presenter.showAnnotations();
    }

    private void toggleFontPopUp() {
        if (fontPopUp.isShowing()) {
            fontPopUp.dismiss();
        } else {
            hidePopUps();
            showPopUp(fontPopUp);
        }

        // Reads the real showing state after the toggle, so the button matches what the pop-up
        // actually did.
        btFontSize.setChecked(fontPopUp.isShowing());
    }

    private void toggleThemePopUp() {
        if (themePopUp.isShowing()) {
            themePopUp.dismiss();
        } else {
            hidePopUps();
            //update before show
            themePopUp.updateFromSettings(presenter.getCurrentSetting());
            showPopUp(themePopUp);
        }
        btThemeSelector.setChecked(themePopUp.isShowing());
    }

    private void toggleMediaPopUp() {
        if (mediaPopUp.isShowing()) {
            mediaPopUp.dismiss();
        } else {
            hidePopUps();
            // Once disableMediaOverlay has run, this button no longer opens the pop-up. It asks
            // the presenter to show the text-to-speech panel instead, and the button stays unchecked.
            if (!mediaOverlayDisabled)
                showPopUp(mediaPopUp);
            else
                presenter.showTtsPanel();
        }

        btMediaOverlay.setChecked(mediaPopUp.isShowing());
    }

    private void showPopUp(RepositionablePopupWindow popUp) {
        // Current height of the bar, which is 0 if the bar has not been laid out yet.
        int mHeight = rootView.getHeight();

        // With bottom gravity, the y offset lifts the pop-up by the bar's height from the window's
        // bottom edge, centred horizontally.
        popUp.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, mHeight);
    }

    @OnClick({R.id.load_content, R.id.load_content_bookmarks, R.id.font_size, R.id.theme_selector, R.id.media_overlay})
    public void onClick(View view) {
        // Any id outside these five cases falls through the switch with no effect.
        switch (view.getId()) {
            case R.id.font_size:
                toggleFontPopUp();
                break;
            case R.id.media_overlay:
                toggleMediaPopUp();
                break;
            case R.id.load_content:
                onLoadContentClick();
                break;
            case R.id.load_content_bookmarks:
                onLoadBookmarksClick();
                break;
            case R.id.theme_selector:
                toggleThemePopUp();
                break;
        }
    }

    /**
     * Dismisses all three pop-ups and unchecks all three toggle buttons; the toggles call this
     * before showing a pop-up, as do the two content buttons.
     */
    public void hidePopUps() {
        themePopUp.dismiss();
        fontPopUp.dismiss();
        mediaPopUp.dismiss();

        //reset
        btFontSize.setChecked(false);
        btThemeSelector.setChecked(false);
        btMediaOverlay.setChecked(false);
    }

    public void setNavigationProgress(final double progress) {
        // The cast truncates toward zero, e.g. 42.9 sets 42.
        progressBar.setProgress((int) progress);
    }

    public void updateMediaOverlayVisibility(boolean isVisible) {
        if (!mediaOverlayDisabled) {
            // Skipped after disableMediaOverlay, so the button it forced visible cannot be hidden
            // again.
            btMediaOverlay.post(() -> setMediaOverlayVisibility(isVisible));
        }
    }

    private void setMediaOverlayVisibility(boolean isVisible) {
        btMediaOverlay.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void showMediaOverlayButton() {
        btMediaOverlay.setVisibility(View.VISIBLE);
    }

    public void disableMediaOverlay() {
        // The visible state is posted while the flag is set at once, so later
        // updateMediaOverlayVisibility calls are dropped even before the post runs.
        btMediaOverlay.post(NavigationBarView.this::showMediaOverlayButton);
        mediaOverlayDisabled = true;
    }

    public void hideSettingsButtons() {
        btFontSize.setVisibility(GONE);
        btThemeSelector.setVisibility(GONE);
    }

    public void setIsMediaPlaying(boolean isPlaying) {
        // Forwards the playing state to the media pop-up, which exists only after the presenter is
        // set.
        mediaPopUp.setPlaying(isPlaying);
    }

    public void concealSettingsButtons() {
        btFontSize.setVisibility(GONE);
        btThemeSelector.setVisibility(GONE);
    }

    public boolean isAnyPopUpShowing() {
        // True if any one of the three pop-ups is currently showing.
        return (fontPopUp.isShowing() || mediaPopUp.isShowing() || themePopUp.isShowing());
    }
}
