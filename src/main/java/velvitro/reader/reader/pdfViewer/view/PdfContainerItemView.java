/*
 * Hosts the PDF viewer inside the container reader. It turns the container's commands (page turns,
 * seeks, bookmarks, theme) into calls on PdfReaderViewer and PdfPresenter. openFile registers this
 * object for every viewer callback, so load, page-change, render, error and scroll-handle events
 * all arrive here and are passed on to the presenter or containerReaderView. attachView must run
 * before any of that, because presenter and containerReaderView stay null until then. The loaded,
 * destroyed and lastScrollPos fields link those callbacks across calls.
 */
package velvitro.reader.reader.pdfViewer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.util.List;

import es.velvitro.nswales.R;
import velvitro.reader.reader.annotations.model.note.Annotation2;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.containerReader.view.ContainerItemView;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.navigationBar.view.options.HighlightColor;
import velvitro.reader.reader.navigationContent.model.Chapter;
import velvitro.reader.reader.pdfViewer.presenter.PdfPresenter;
import velvitro.reader.reader.readium.view.webview.style.PageStyle;
import velvitro.reader.reader.selectedText.view.SelectedTextContractView;

public class PdfContainerItemView extends ConstraintLayout implements OnErrorListener, OnLoadCompleteListener, OnPageChangeListener,
        OnPageErrorListener, OnPageScrollListener, OnRenderListener, ScrollHandle, ContainerItemView, PdfViewActions {
    /**
     * Format strings filled with the remaining page count by getPageText; the ONE variant covers
     * exactly one page.
     */
    @BindString(R.string.STRING_READER_LABEL_LEFT_PROGRESS)
    String mLeftProgressLabel;
    @BindString(R.string.STRING_READER_LABEL_LEFT_PROGRESS_ONE)
    String mLeftProgressLabelOne;
    @BindView(R.id.pdfView)
    PdfReaderViewer mPdfReaderViewer;
    /**
     * Inflated with no root and not attached here; the container gets it through getItemView and
     * places it itself.
     */
    View itemView;
    private PageStyle readingTheme = null;
    private ContainerReaderView containerReaderView;
    /**
     * Set by the scroll handle; setScroll compares it with 1 and with the page count, so it is
     * read as a 1-based page. It is -1 until the first report.
     */
    private int pageNum = -1;
    private PdfPresenter presenter;
    /**
     * -1 means no edge position is pending; otherwise it holds the last accepted scroll-handle
     * position, where 0 is the start and 1 the end.
     */
    private float lastScrollPos = -1f;
    private long lastScrollTime;
    /**
     * Set by loadComplete so that the next onPageChanged is forwarded even while the viewer is
     * still scrolling; that call clears it again.
     */
    private boolean loaded = false;
    private boolean destroyed;

    public PdfContainerItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        itemView = LayoutInflater.from(context).inflate(R.layout.fragment_pdf_viewer, null, false);
        ButterKnife.bind(this, itemView);
        clearContentFocus();
        mPdfReaderViewer.setLongClickable(false);
        mPdfReaderViewer.setOnLongClickListener(view -> true);
    }


    @Override
    public void loadBook() {
        // Relies on attachView having created presenter; the null check only guards the
        // ButterKnife-bound viewer.
        if (mPdfReaderViewer != null) presenter.open();
    }

    @Override
    public void clearContentFocus() {
    }

    @Override
    public void applyColumnWidth() {

    }

    @Override
    public PDFView.Configurator openFile(File file) {
        // Adds this object as listener on top of PdfReaderViewer's own configuration; nothing
        // loads until the caller finishes the returned configurator.
        return mPdfReaderViewer.openFile(file)
                .onLoad(this)
                .scrollHandle(this)
                .onPageChange(this)
                .onPageScroll(this)
                .onPageError(this)
                .onRender(this)
                .onError(this);
    }

    @Override
    public void jumpToPage(long page) {
        // Jumps without animation; the long page index is narrowed to int.
        mPdfReaderViewer.jumpTo((int) page, false);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Before a load completes, page changes during a scroll are dropped and only settled
        // positions reach the presenter. The count comes from the viewer, not from the argument.
        if (!loaded) {
            if (!mPdfReaderViewer.isScrolling()) {
                loaded = false;
                presenter.onPageChanged(page, mPdfReaderViewer.getPageCount());
            }
        } else {
            loaded = false;
            presenter.onPageChanged(page, mPdfReaderViewer.getPageCount());
        }
    }

    @Override
    public void loadComplete(int nbPages) {
        // Lets the first page change after loading pass even if the viewer reports that it is
        // scrolling.
        loaded = true;
        // Turns the PDF's table of contents into navigation items for the container, then hands
        // the document metadata to the presenter.
        containerReaderView.getContentSource().setNavigationItems(presenter.buildNavigationItems(mPdfReaderViewer.getTableOfContents()));
        presenter.fillMetadata(mPdfReaderViewer.getDocumentMeta());
    }

    @Override
    public void startTracking() {
        presenter.startStatistics();
    }

    @Override
    public void setGestureDetector(GestureDetector gestureDetector) {
    }

    @Override
    public boolean shown() {
        return false;
    }

    @Override
    public void show() {
    }

    @Override
    public void hideDelayed() {
    }

    @Override
    public void setupLayout(PDFView pdfView) {

    }

    @Override
    public void hide() {

    }

    @Override
    public void enableFixedLayout() {

    }

    @Override
    public void notifyReaderElements() {
        presenter.showText();

    }

    @Override
    public void resetSnapshot() {

    }

    @Override
    public void onError(Throwable t) {
        containerReaderView.reportLoadError(t.getLocalizedMessage());
    }

    @Override
    public void setScroll(float position) {
        long now = System.currentTimeMillis();
        // Throttles to one accepted call per 100 ms. A chapter change needs two accepted calls at
        // the same edge in a row. Example: on page 1, setScroll(0) at t=0 stores 0; a call at t=50
        // is ignored; setScroll(0) at t=150 matches, resets the value to -1 and requests the
        // previous chapter.
        if (lastScrollTime + 100 < now) {
            lastScrollTime = System.currentTimeMillis();
            if (lastScrollPos == position) {
                lastScrollPos = -1f;
                if (pageNum == 1 && position == 0f) {
                    presenter.requestPrevChapter();
                } else if (pageNum == mPdfReaderViewer.getPageCount() && position == 1f) {
                    presenter.requestNextChapter();
                }
            } else lastScrollPos = position;
        }
    }

    /**
     * Arms setPageNum to call onPageLoaded once on the next page report.
     */
    @Override
    public void destroyLayout() {
        destroyed = true;
        // Dropping the pending edge position stops an old value from completing a chapter change
        // after the relayout.
        lastScrollPos = -1f;
    }

    @Override
    public void setPageNum(int page) {
        pageNum = page;
        if (destroyed) {
            // Fires once per destroyLayout: the next page report tells the container that the page
            // is loaded.
            containerReaderView.onPageLoaded();
            destroyed = false;
        }
    }

    @Override
    public void toggleFullscreen() {
        // For PDF, a fullscreen toggle only asks the presenter to refresh the progress display.
        presenter.updateProgressView();
    }

    private void sendPageBitmap() {
        // Captures whatever the viewer currently shows, not a freshly rendered page.
        presenter.setThumbnail(mPdfReaderViewer.getCurrentPageBitmap());
    }

    @Override
    public void reopenPosition() {

    }

    @Override
    public void setSpeechRate(double rate) {
    }

    @Override
    public void release() {
    }

    @Override
    public void addBookmark() {
        presenter.addBookmark();
    }

    @Override
    public void removeBookmark() {
        presenter.removeBookmark();
    }

    @Override
    public void addAnnotationListener() {
    }

    @Override
    public void toggleMediaOverlay() {
    }

    @Override
    public void onPreviousPage() {
        // The current page is 0-based. At page 0 the turn becomes a request for the previous
        // chapter. Clearing lastScrollPos keeps a stale edge value from matching after a normal
        // turn.
        if (mPdfReaderViewer.getCurrentPage() > 0) {
            lastScrollPos = -1f;
            mPdfReaderViewer.previousPage();
        } else {
            presenter.requestPrevChapter();
        }
    }

    @Override
    public void onNextPage() {
        // The last index is pageCount - 1. On it, a forward turn asks for the next chapter instead
        // of moving.
        if (mPdfReaderViewer.getCurrentPage() < (mPdfReaderViewer.getPageCount() - 1)) {
            lastScrollPos = -1f;
            mPdfReaderViewer.nextPage();
        } else {
            presenter.requestNextChapter();
        }
    }

    /**
     * Must run before any presenter-backed callback, since presenter is created only here.
     */
    @Override
    public void attachView(ReaderView readerView, ContainerReaderView containerReaderView) {
        this.containerReaderView = containerReaderView;
        presenter = new PdfPresenter(containerReaderView, readerView.getPresenter());
        // Gives the viewer the container for tap gestures, swipe-mode checks and the first-layout
        // notification.
        mPdfReaderViewer.setContainerReaderView(this.containerReaderView);
    }

    @Override
    public SelectedTextContractView getSelectedTextController() {
        return null;
    }

    @Override
    public void stopTracking() {

    }

    @Override
    public void openCfi(String idref, String cfi) {
        // Empty positions are ignored; anything else goes to the presenter, which reads it as a
        // page position.
        if (!cfi.isEmpty()) {
            presenter.seekToPage(cfi);
        }
    }

    @Override
    public void navigateTo(Chapter chapter) {
        if (chapter != null) presenter.seekToPage(chapter.getCfi());
    }

    @Override
    public void seekToProgress(double progress) {
        presenter.seekToRatio(progress);
    }

    @Override
    public void turnToPreviousPage() {
        onPreviousPage();
    }

    @Override
    public void onInitiallyRendered(int i) {
        // Captures the thumbnail one second after the first render, using a Handler on the calling
        // thread's looper.
        new Handler().postDelayed(this::sendPageBitmap, 1000);
    }

    @Override
    public void onPageError(int page, Throwable e) {

    }

    @Override
    public void onPageScrolled(int page, float offset) {

    }

    @Override
    public void nextMediaOverlay() {

    }

    @Override
    public void previousMediaOverlay() {

    }

    @Override
    public void forceRefreshPage() {

    }

    @Override
    public void getSelectedText(ValueCallback<String> valueCallback) {

    }

    @Override
    public void removeHighlight(String annotationId) {

    }

    @Override
    public void setAnnotations(List<Annotation2> noteList) {

    }

    @Override
    public void openSpineItemPage(String idref, int page) {

    }

    @Override
    public void updateHighlight(String annotationId, HighlightColor highlightColor) {

    }

    @Override
    public void previousPageForTts() {
        // Posting runs the page turn on the viewer's UI thread, whatever thread the speech engine
        // calls from.
        mPdfReaderViewer.post(() -> mPdfReaderViewer.previousPage());
    }

    @Override
    public void nextPageForTts() {
        mPdfReaderViewer.post(() -> mPdfReaderViewer.nextPage());
    }

    @Override
    public void setReadingTheme(final PageStyle pageStyle) {
        // Reapplies only when no theme is stored yet or the background colour differs, ignoring
        // case. A style that changes other properties but keeps the same background is skipped. If
        // presenter is still null, the theme is stored anyway, so a later call with the same
        // background will not apply it.
        if (this.readingTheme == null || !pageStyle.getBackgroundColor().equalsIgnoreCase(this.readingTheme.getBackgroundColor())) {
            this.readingTheme = pageStyle;
            if (this.presenter != null) this.presenter.applyPageStyle(pageStyle);
        }
    }

    @Override
    public void addSelectionHighlight(HighlightColor highlightBookColor, String note) {

    }

    @Override
    public View getItemView() {
        return itemView;
    }

    public String getPageInfoLabel() {
        return mLeftProgressLabel;
    }

    @Override
    public String getPageText(int remainingPages) {
        // With 1 the singular label is used; any other count, including 0, uses the plural format,
        // e.g. 3 fills mLeftProgressLabel with 3.
        if (remainingPages == 1) return String.format(mLeftProgressLabelOne, remainingPages);
        return String.format(mLeftProgressLabel, remainingPages);
    }

    @Override
    public Bitmap getCoverBitmap() {
        // The cover image is a live snapshot of the visible page area.
        return mPdfReaderViewer.getCurrentPageBitmap();
    }

}
