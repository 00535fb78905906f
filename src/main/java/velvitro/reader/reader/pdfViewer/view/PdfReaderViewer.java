/*
 * Extends the library PDFView with fixed reading settings: horizontal, snapping pages fitted to
 * width. Taps go to the container's gesture handler, and swiping is allowed only in reading mode.
 * After the first drawn layer of each opened file, the container gets a one-time notification.
 * setContainerReaderView must be called before touches or drawing, since onTap,
 * onInterceptTouchEvent and onLayerDrawn use the container or the handler built from it. Page
 * stepping, view snapshots and a reflection-based scroll-state check round it out.
 */
package velvitro.reader.reader.pdfViewer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.model.LinkTapEvent;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.lang.reflect.Field;

import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.containerReader.view.gesture.GestureHandler;
import velvitro.reader.reader.navigationBar.view.options.ViewMode;

public class PdfReaderViewer extends PDFView implements LinkHandler, OnDrawListener, OnRenderListener, OnTapListener {

    private static String TAG = PdfReaderViewer.class.getName();
    private ContainerReaderView containerReaderView;
    private GestureHandler touchHandler;
    private Bitmap pageBitmap;
    private Canvas pageCanvas;
    private boolean firstLayout = true;

    public PdfReaderViewer(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator openFile(File pdfFile) {
        // Re-arms the one-time container notification in onLayerDrawn for each opened file.
        firstLayout = true;
        // Double tap is off and links go to handleLinkEvent; callers may add more listeners to the
        // returned configurator before loading.
        return fromFile(pdfFile).enableSwipe(true)
                .swipeHorizontal(true)
                .enableDoubletap(false)
                .onRender(this)
                .fitEachPage(true)
                .onDraw(this)
                .onTap(this)
                .enableAnnotationRendering(true)
                .enableAntialiasing(true)
                .spacing(8)
                .autoSpacing(false)
                .linkHandler(this)
                .pageFitPolicy(FitPolicy.WIDTH)
                .pageSnap(true)
                .pageFling(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        timber.log.Timber.i(getClass().getName().concat(" onDraw"));
        super.onDraw(canvas);
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float v, float v1, int i) {
        // Runs only on the first layer drawn after openFile. It marks the page as loaded, turns
        // off fixed layout and hides the settings buttons.
        if (firstLayout) {
            firstLayout = false;
            containerReaderView.onPageLoaded();
            containerReaderView.setFixedLayout(false);
            containerReaderView.setSettingsButtonsHidden(true);
        }
    }

    @Override
    public void handleLinkEvent(LinkTapEvent event) {
        // Tapped links are only logged; no navigation happens.
        timber.log.Timber.i("Link tapped: %s", event.getLink().getUri());
    }

    public void setContainerReaderView(ContainerReaderView view) {
        this.containerReaderView = view;
        this.touchHandler = new GestureHandler(this.containerReaderView);
    }

    @Override
    public boolean onTap(MotionEvent e) {
        // Returning false leaves the tap unconsumed, so the library still handles it after the
        // gesture handler has seen it.
        touchHandler.onSingleTapUp(e);
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Checked again on every touch, so a change of view mode takes effect at the next touch;
        // returning false never takes events away from child views.
        setSwipeEnabled(containerReaderView.getNavigationItemState() == ViewMode.VIEW_MODE_READING); //only swipe in reading mode
        return false;
    }

    public void nextPage() {
        // No upper bound check here; PdfContainerItemView.onNextPage compares with the page count
        // before calling.
        jumpTo(getCurrentPage() + 1, true);
    }

    public void previousPage() {
        if (getCurrentPage() > 0) jumpTo(getCurrentPage() - 1, true);
    }

    public Bitmap getCurrentPageBitmap() {
        // Allocates a new ARGB_8888 bitmap the size of the view on each call and draws the whole
        // view into it; the fields keep only the latest one.
        pageBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        pageCanvas = new Canvas(pageBitmap);
        draw(pageCanvas);
        return pageBitmap;
    }

    @Override
    public void onInitiallyRendered(int nbPages) {

    }

    public String getScrollDirection() {
        try {
            // Reads PDFView's private scrollDir field through reflection; if it is missing or
            // inaccessible, the error is logged and "" is returned.
            Field scrollDir = this.getClass().getSuperclass().getDeclaredField("scrollDir");
            scrollDir.setAccessible(true);
            return scrollDir.get(this).toString();
        } catch (IllegalAccessException | NoSuchFieldException e) {
            timber.log.Timber.e(e);
            return "";
        }
    }

    public boolean isScrolling() {
        // A direction whose text contains neither END nor START counts as scrolling, so the ""
        // returned after a reflection failure also reads as scrolling.
        return !getScrollDirection().contains("END") && !getScrollDirection().contains("START");
    }

}
