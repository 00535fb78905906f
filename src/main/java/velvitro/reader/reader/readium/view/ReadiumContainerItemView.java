/*
 * Android view that owns the Readium web view for one book and turns the reader container's
 * commands into web view and ReadiumPresenter calls. The constructor inflates and binds the
 * layout, attachView then creates the presenter and hands it to the web view, and loadBook loads
 * the URL the presenter builds. Selections come back through callbacks: text is filtered, passed
 * on, and single words start a delayed lookup. Highlight callbacks save the annotation JSON and
 * hide the toolbar. release posts destruction of the web view, after which mReadiumWebView is
 * null.
 */
package velvitro.reader.reader.readium.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.containerReader.view.ContainerItemView;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.navigationBar.view.options.HighlightColor;
import velvitro.reader.reader.navigationContent.model.Chapter;
import velvitro.reader.reader.annotations.model.note.Annotation2;
import velvitro.reader.reader.readium.presenter.ReadiumPresenter;
import velvitro.reader.reader.readium.view.webview.ReadiumWebView;
import velvitro.reader.reader.readium.view.webview.style.PageStyle;
import velvitro.reader.reader.selectedText.view.SelectedTextContractView;
import velvitro.reader.utils.AppUtils;

/**
 * Hosts the Readium web view and maps container callbacks onto web view and presenter calls.
 * presenter is null until attachView, and mReadiumWebView becomes null after release. Outside
 * that window, only the methods that check for null are usable.
 */
public class ReadiumContainerItemView extends ConstraintLayout implements ContainerItemView {

    /**
     * Root of the inflated layout; getItemView returns it rather than this view.
     */
    View contentView;
    @BindView(R.id.webview_readium)
    ReadiumWebView mReadiumWebView;
    @BindString(R.string.STRING_READER_LABEL_COUNT_PROGRESS)
    String mCountProgressLabel;
    @BindString(R.string.STRING_READER_LABEL_COUNT_PROGRESS_ONE)
    String mCountProgressLabelOne;
    @BindString(R.string.STRING_READER_LABEL_LEFT_PROGRESS)
    String mLeftProgressLabel;
    @BindString(R.string.STRING_READER_LABEL_LEFT_PROGRESS_ONE)
    String mLeftProgressLabelOne;
    private ContainerReaderView containerController;
    private ReadiumPresenter presenter;
    /**
     * Set by loadBook while no web view exists and cleared once loadCurrentUrl has loaded.
     */
    private boolean pendingLoad;
    private boolean isResumed = false;
    /**
     * Set only by enableFixedLayout; it selects the left-progress labels in getPageText and gates
     * page turns on zoom.
     */
    private boolean showLeftProgress = false;
    /**
     * Stays 0 until enableFixedLayout, which sets it together with showLeftProgress, so the zoom
     * check never compares against 0.
     */
    private float displayDensity = 0;
    /**
     * Last selection passed on, kept so that repeats can be dropped.
     */
    private String lastText = "";

    public ReadiumContainerItemView(android.content.Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Inflated with no parent and not attached here. The host gets it through getItemView.
        // Binding must come before clearContentFocus so that the web view field is set.
        contentView = LayoutInflater.from(context).inflate(R.layout.fragment_readium, null, false);
        ButterKnife.bind(this, contentView);
        clearContentFocus();
    }

    @Override
    public void attachView(ReaderView readerController, ContainerReaderView containerController) {
        this.containerController = containerController;
        // A new presenter is created on each call, and the web view receives the same instance so
        // that its callbacks and this view's calls reach one presenter.
        presenter = new ReadiumPresenter(this.containerController, readerController.getPresenter());
        mReadiumWebView.setPresenter(presenter);
    }


    @Override
    public void onConfigurationChanged(Configuration newconfig) {
        super.onConfigurationChanged(newconfig);
        // Reloads so that the page lays out again for the new configuration, such as a rotation.
        mReadiumWebView.reloadPage();
    }

    @Override
    public void startTracking() {
        // Set before the presenter call so that stopTracking knows a start happened.
        isResumed = true;
        presenter.startTracking();
    }

    @Override
    public void stopTracking() {
        // isResumed pairs each stopTracking with an earlier startTracking, so repeated calls stop
        // tracking only once.
        if (isResumed) {
            isResumed = false;
            presenter.stopTracking();
        }
    }

    @Override
    public void release() {
        isResumed = false;
        // Destruction is posted to the web view's queue rather than run now; until that message
        // runs, mReadiumWebView is still set and calls still reach the web view.
        removeAllViews();
        if (mReadiumWebView != null) {
            mReadiumWebView.post(this::releaseWebView);
        }
    }

    private void releaseWebView() {
        mReadiumWebView.destroyWebView();
        mReadiumWebView = null;
    }

    @Override
    public void loadBook() {
        if (mReadiumWebView == null) {
            pendingLoad = true;
        } else {
            // Posting runs the load on the main thread after pending work; if presenter is still
            // null at that point, nothing loads and pendingLoad keeps its value.
            mReadiumWebView.post(this::loadCurrentUrl);
        }
    }

    private void loadCurrentUrl() {
        if (presenter != null) {
            mReadiumWebView.loadUrl(presenter.buildUrl());
            pendingLoad = false;
        }
    }

    @Override
    public void clearContentFocus() {
        if (contentView != null) {
            contentView.clearFocus();
        }
        if (mReadiumWebView != null) {
            mReadiumWebView.clearFocus();
        }
    }

    @Override
    public void reopenPosition() {
        if (presenter != null) {
            presenter.openPosition();
        }
    }

    @Override
    public void applyColumnWidth() {
        if (mReadiumWebView != null) {
            mReadiumWebView.applyColumnWidthDelayed();
        }
    }

    @Override
    public void getSelectedText(ValueCallback<String> filterAndProcess) {
        // The selection arrives asynchronously, and the callback filters it before anything
        // reaches filterAndProcess.
        mReadiumWebView.getSelectedText(s -> onTextReceived(filterAndProcess, s));
    }

    private void onTextReceived(ValueCallback filterAndProcess, String s) {
        // Removes every double quote, including any inside the selection. A result equal to the
        // previous one is dropped. Empty results are dropped without resetting the stored text.
        String filteredText = s.replace("\"", "");
        Timber.d("received Text: %s", filteredText);
        if (!filteredText.isEmpty() && !filteredText.equals(lastText)) {
            lastText = filteredText;
            filterAndProcess.onReceiveValue(filteredText);
            // Only selections that AppUtils.isSingleWord accepts start a lookup; longer ones are
            // only passed on.
            if (AppUtils.isSingleWord(filteredText)) {
                scheduleWikiRequest(filteredText);
            }
        }
    }

    private Timer wikiTimer = new Timer();

    private void scheduleWikiRequest(final String text) {
        // Timer.cancel makes a Timer unusable, so a new one is created each time. Cancelling first
        // acts as a debounce: only the last single word selected within 500 ms triggers
        // lookUpWord, which runs on the timer thread, not the main thread.
        wikiTimer.cancel();
        wikiTimer = new Timer();
        wikiTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                presenter.lookUpWord(text);
                Timber.tag(getClass().getName()).d("Request wiki & dictonary: " + text);
            }
        }, new Date(System.currentTimeMillis() + 500));
    }

    @Override
    public void enableFixedLayout() {
        showLeftProgress = true;

        // For example, with density 2.0, page turns in turnToPreviousPage and onNextPage go ahead
        // only while getScale returns 2.0 or less.
        displayDensity = getResources().getDisplayMetrics().density;
        if (mReadiumWebView != null) {
            // Zoom controls are enabled only in fixed layout, which is why only that mode compares
            // scale before turning pages.
            mReadiumWebView.enableZoomControls();
            mReadiumWebView.setLongClickable(false);
            // Returning true consumes the long click, so the web view's default long-press
            // handling does not run.
            mReadiumWebView.setOnLongClickListener(view -> consumeLongClick(view));
            // Text is rendered at 85 percent of its normal size.
            mReadiumWebView.getSettings().setTextZoom(85);
        }
    }


    /**
     * Returns the presenter, which is null before attachView.
     */
    @Override
    public SelectedTextContractView getSelectedTextController() {
        return presenter;
    }

    @Override
    public void nextPageForTts() {
        // Goes through onNextPage, with its book-end, last-page and zoom checks.
        onNextPage();
    }

    @Override
    public void previousPageForTts() {
        // Unlike turnToPreviousPage, this checks neither book start nor zoom and passes false as
        // the first-page flag, then asks the script to report the elements again.
        mReadiumWebView.scrollToPrevPage(false);
        mReadiumWebView.notifyReaderElements();
    }

    @Override
    public void notifyReaderElements() {
        mReadiumWebView.notifyReaderElements();
    }

    @Override
    public void resetSnapshot() {
        mReadiumWebView.resetSnapshot();
    }

    @Override
    public void setSpeechRate(double rate) {
        mReadiumWebView.notifyRateSpeedChanged(rate);
    }

    @Override
    public String getPageText(int page) {
        // Page 1 uses the singular labels; for example, page 3 in fixed layout formats
        // mLeftProgressLabel with 3.
        if (page == 1) {
            return showLeftProgress ?
                    String.format(mLeftProgressLabelOne, page) :
                    String.format(mCountProgressLabelOne, page);
        } else {
            return showLeftProgress ?
                    String.format(mLeftProgressLabel, page) :
                    String.format(mCountProgressLabel, page);
        }
    }

    @Override
    public void setReadingTheme(PageStyle pageStyle) {
        mReadiumWebView.setReadingTheme(pageStyle);
    }

    @Override
    public void addAnnotationListener() {
        mReadiumWebView.addAnnotationListener();
    }

    @Override
    public void addBookmark() {
        presenter.insertBookmark();
    }

    @Override
    public void removeBookmark() {
        presenter.removeBookmark();
    }

    @Override
    public void openCfi(String idref, String cfi) {
        if (mReadiumWebView != null) {
            mReadiumWebView.openCfi(idref, cfi);
        }
    }

    @Override
    public void addSelectionHighlight(HighlightColor annotationColor, String note) {
        mReadiumWebView.addSelectionHighlight(annotationColor, s -> onHighlightAdded(note, s));
    }

    /**
     * The add path passes the caller's note, update passes null (the note stays) and remove an empty note.
     * Only the removal path passes true as the third flag.
     */
    private void onHighlightAdded(String note, String json) {
        Timber.d(json);
        presenter.saveAnnotationPosition(json, false, false, note);
        containerController.hideToolbarAndOverlay();
    }

    @Override
    public void updateHighlight(String annotationId, HighlightColor annotationColor) {
        mReadiumWebView.updateAnnotation(annotationId, annotationColor, s -> onHighlightUpdated(s));
    }

    private void onHighlightUpdated(String json) {
        presenter.saveAnnotationPosition(json, false, false, null);
        containerController.hideToolbarAndOverlay();
    }

    @Override
    public void removeHighlight(String annotationId) {
        mReadiumWebView.removeHighlight(annotationId, s -> onHighlightRemoved(s));
    }

    private void onHighlightRemoved(String s) {
        presenter.saveAnnotationPosition(s, false, true, "");
        containerController.hideToolbarAndOverlay();
    }

    @Override
    public void setAnnotations(List<Annotation2> list) {
        mReadiumWebView.clearHighlights(list);
    }

    @Override
    public void toggleMediaOverlay() {
        mReadiumWebView.handleMediaOverlayClick();
    }

    @Override
    public void previousMediaOverlay() {
        mReadiumWebView.previousMediaOverlay();
    }

    @Override
    public void nextMediaOverlay() {
        mReadiumWebView.nextMediaOverlay();
    }

    @Override
    public void navigateTo(Chapter chapter) {
        // Opens the chapter by its href rather than by a spine idref.
        mReadiumWebView.openContentUrl(chapter.getHref());
    }

    @Override
    public void openSpineItemPage(String idref, int page) {
        mReadiumWebView.openSpineItemPage(idref, page);
    }

    @Override
    public void seekToProgress(double progress) {
        // Seeking is resolved by the presenter, not by the web view.
        presenter.seekToProgress(progress);
    }

    @Override
    public void turnToPreviousPage() {
        // At the book start nothing happens; on the first page prepareReader runs even when the
        // zoom check then skips the scroll.
        if (!presenter.isAtBookStart()) {
            boolean isFirstPage = presenter.isFirstPage();
            if (isFirstPage) {
                containerController.prepareReader();
            }

            // Equivalent to scrolling when not in fixed layout or when scale is at most
            // displayDensity; for example, with density 2.0 and scale 3.0 no page turns.
            if (showLeftProgress && mReadiumWebView.getScale() <= displayDensity) {
                mReadiumWebView.scrollToPrevPage(isFirstPage);
            } else if (!showLeftProgress) {
                mReadiumWebView.scrollToPrevPage(isFirstPage);
            }
        }
    }

    @Override
    public void onNextPage() {
        // Forward mirror of turnToPreviousPage. It does nothing at the book's end, calls
        // prepareReader on the last page, and skips the turn while zoomed past displayDensity in
        // left-progress mode.
        if (!presenter.isAtBookEnd()) {
            boolean isLastPage = presenter.isLastPage();
            if (isLastPage) {
                containerController.prepareReader();
            }

            if (showLeftProgress && mReadiumWebView.getScale() <= displayDensity) {
                mReadiumWebView.scrollToNextPage(isLastPage);
            } else if (!showLeftProgress) {
                mReadiumWebView.scrollToNextPage(isLastPage);
            }
        }
    }

    @Override
    public void onPreviousPage() {
        // Only enables scroll-selection CSS; no page is turned here.
        mReadiumWebView.enableScrollSelectionCss();
    }

    @Override
    public void toggleFullscreen() {
        if (mReadiumWebView != null) {
            // Only disables scroll-selection CSS, and does nothing once the web view is released.
            mReadiumWebView.disableScrollSelectionCss();
        }
    }

    @Override
    public void setGestureDetector(GestureDetector gestureController) {
        mReadiumWebView.setGestureDetector(gestureController);
    }

    @Override
    public Bitmap getCoverBitmap() {
        // A released web view or a null page bitmap falls back to a blank 200 by 200 ARGB_8888
        // bitmap, so callers never get null.
        Bitmap bitmap = mReadiumWebView != null
                ? mReadiumWebView.getCurrentPageBitmap() : null;
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    @Override
    public View getItemView() {
        return contentView;
    }

    @Override
    public void forceRefreshPage() {
        mReadiumWebView.setForceRefreshPage(true);
    }

    private static boolean consumeLongClick(View view) {
        return true;
    }

}
