/*
 * Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer, served only by
 * JCenter, not here), written from the app's callers (PdfReaderViewer, PdfContainerItemView,
 * PdfPresenter, InformationPdfViewFragment) with the library's public names. Its engine, Pdfium, is
 * native code that cannot load here, and Android's PdfRenderer does not run under Robolectric
 * (tried: it fails inside its native part), so this view does not render the page artwork: it
 * shows the pages one at a time as plain sheets, each with its page number and the text that page
 * carries (read by stubs.pdf.PlainPdf). Swipes and flings turn the pages (horizontally or
 * vertically as configured), taps go to the OnTapListener, and the listeners and scroll handle are
 * called as the library calls them. No zoom.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.pdf.PlainPdf;

/**
 * Keeps one loaded PlainPdf and the Configurator it came from. load() reads the whole file on a
 * daemon thread and posts the result to the main looper, where a result whose Configurator has
 * since been replaced is dropped, so only the latest load counts. Every page move goes through
 * moveTo, which passes page/(count-1) to the scroll handle and onPageScroll; for example, page 2
 * of 5 gives 0.5. jumpTo adds clamping and onPageChange on top of that. Unlike the library, which
 * scrolls all pages continuously, a drag here turns one page only once it exceeds a quarter of the
 * view's width or height (by swipe direction), and a fling turns one page whatever pageFling says.
 */
public class PDFView extends RelativeLayout {

    /** Direction of the last move: toward the document's END or its START (NONE: none yet). */
    private enum ScrollDir { NONE, START, END }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private ScrollDir scrollDir = ScrollDir.NONE;
    private Configurator config;
    private PlainPdf document;
    private int currentPage;
    private boolean swipeEnabled = true;
    private boolean scrollHandleInit;
    private boolean renderNotified;
    private float downX;
    private float downY;
    private boolean flung;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setWillNotDraw(false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onSingleTap(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (config == null || !swipeEnabled) {
                    return false;
                }
                float velocity = config.swipeHorizontal ? velocityX : velocityY;
                if (Math.abs(velocity) < 1) {
                    return false;
                }
                flung = true;
                turn(velocity < 0 ? 1 : -1);
                return true;
            }
        });
    }

    /** Starts configuring the viewer for a file; load() opens it. */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Shows the page (0-based); out-of-range pages are clamped to the document. */
    public void jumpTo(int page, boolean withAnimation) {
        if (document == null) {
            return;
        }
        page = Math.max(0, Math.min(document.getPageCount() - 1, page));
        // withAnimation is ignored and the page changes at once, whereas the library animates the
        // scroll when it is true.
        moveTo(page);
        if (scrollHandleInit) {
            config.scrollHandle.setPageNum(page + 1);
        }
        if (config.onPageChange != null) {
            config.onPageChange.onPageChanged(page, document.getPageCount());
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return document == null ? 0 : document.getPageCount();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        List<PdfDocument.Bookmark> bookmarks = new ArrayList<>();
        if (document != null) {
            addBookmarks(document.getOutline(), bookmarks);
        }
        return bookmarks;
    }

    private static void addBookmarks(List<PlainPdf.OutlineItem> items, List<PdfDocument.Bookmark> into) {
        for (PlainPdf.OutlineItem item : items) {
            PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark(item.title, item.pageIndex);
            addBookmarks(item.children, bookmark.getChildren());
            into.add(bookmark);
        }
    }

    public PdfDocument.Meta getDocumentMeta() {
        if (document == null) {
            return null;
        }
        Map<String, String> info = document.getInfo();
        return new PdfDocument.Meta(text(info, "Title"), text(info, "Author"), text(info, "Producer"));
    }

    private static String text(Map<String, String> info, String key) {
        String value = info.get(key);
        return value == null ? "" : value;
    }

    // ------------------------------------------------------------------ loading

    private void startLoading(final Configurator configurator) {
        if (scrollHandleInit && config != null) {
            config.scrollHandle.destroyLayout();
        }
        scrollHandleInit = false;
        document = null;
        currentPage = 0;
        scrollDir = ScrollDir.NONE;
        renderNotified = false;
        config = configurator;
        swipeEnabled = configurator.enableSwipe;
        invalidate();
        Thread reader = new Thread(() -> {
            try {
                PlainPdf pdf = PlainPdf.parse(readAll(configurator.file));
                mainHandler.post(() -> loadComplete(configurator, pdf));
            } catch (IOException | RuntimeException | OutOfMemoryError e) {
                mainHandler.post(() -> loadError(configurator, e));
            }
        }, "PDFView-load");
        reader.setDaemon(true);
        reader.start();
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(32, Math.min(file.length(), Integer.MAX_VALUE - 8)));
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private void loadComplete(Configurator configurator, PlainPdf pdf) {
        if (configurator != config) {
            return; // a later load replaced this one
        }
        document = pdf;
        if (config.scrollHandle != null) {
            config.scrollHandle.setupLayout(this);
            scrollHandleInit = true;
        }
        if (config.onLoad != null) {
            config.onLoad.loadComplete(pdf.getPageCount());
        }
        jumpTo(config.defaultPage, false);
        invalidate();
    }

    private void loadError(Configurator configurator, Throwable t) {
        if (configurator != config) {
            return;
        }
        if (config.onError != null) {
            config.onError.onError(t);
        } else {
            android.util.Log.e("PDFView", "load pdf error", t);
        }
    }

    // ------------------------------------------------------------------ moving

    private void moveTo(int page) {
        scrollDir = page > currentPage ? ScrollDir.END : page < currentPage ? ScrollDir.START : ScrollDir.NONE;
        currentPage = page;
        int count = document.getPageCount();
        float position = count > 1 ? page / (float) (count - 1) : 0f;
        if (scrollHandleInit) {
            config.scrollHandle.setScroll(position);
        }
        if (config.onPageScroll != null) {
            config.onPageScroll.onPageScrolled(page, position);
        }
        invalidate();
    }

    /** One page on (1) or back (-1); at either end of the document the move reports the end again. */
    private void turn(int direction) {
        if (document == null) {
            return;
        }
        int target = currentPage + direction;
        if (target < 0 || target >= document.getPageCount()) {
            moveTo(currentPage);
        } else {
            jumpTo(target, true);
        }
    }

    private boolean onSingleTap(MotionEvent e) {
        // Taps are not checked against links, so linkHandler is never called; the library tests a
        // tap against the page's links and hands a hit to its LinkHandler before toggling the
        // scroll handle.
        if (config != null && config.onTap != null && config.onTap.onTap(e)) {
            return true;
        }
        if (scrollHandleInit) {
            if (config.scrollHandle.shown()) {
                config.scrollHandle.hide();
            } else {
                config.scrollHandle.show();
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            flung = false;
        }
        boolean handled = gestures.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !flung && config != null && swipeEnabled) {
            float distance = config.swipeHorizontal ? event.getX() - downX : event.getY() - downY;
            float size = config.swipeHorizontal ? getWidth() : getHeight();
            if (size > 0 && Math.abs(distance) > size / 4f) {
                turn(distance < 0 ? 1 : -1);
            }
        }
        return handled || super.onTouchEvent(event);
    }

    // ------------------------------------------------------------------ drawing

    @Override
    protected void onDraw(Canvas canvas) {
        boolean night = config != null && config.nightMode;
        canvas.drawColor(night ? Color.rgb(32, 32, 32) : Color.rgb(224, 224, 224));
        if (document == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float spacing = config.spacing * getResources().getDisplayMetrics().density;
        float[] size = document.getPageSize(currentPage);
        float availableW = Math.max(1, getWidth() - 2 * spacing);
        float availableH = Math.max(1, getHeight() - 2 * spacing);
        float scale;
        // Each page is scaled on its own size, as the library does only with fitEachPage(true);
        // with false the library scales every page against the document's largest page, which this
        // viewer does not do.
        if (config.pageFitPolicy == FitPolicy.HEIGHT) {
            scale = availableH / size[1];
        } else if (config.pageFitPolicy == FitPolicy.BOTH) {
            scale = Math.min(availableW / size[0], availableH / size[1]);
        } else {
            scale = availableW / size[0];
        }
        float pageW = size[0] * scale;
        float pageH = size[1] * scale;
        float left = (getWidth() - pageW) / 2f;
        float top = Math.max(spacing, (getHeight() - pageH) / 2f);
        RectF sheet = new RectF(left, top, left + pageW, top + pageH);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(night ? Color.BLACK : Color.WHITE);
        canvas.drawRect(sheet, paint);

        float margin = pageW / 12f;
        paint.setColor(night ? Color.LTGRAY : Color.GRAY);
        paint.setTextSize(Math.max(8f, pageW / 36f));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText((currentPage + 1) + " / " + document.getPageCount(), sheet.centerX(), sheet.bottom - margin / 2f, paint);

        paint.setColor(night ? Color.rgb(230, 230, 230) : Color.rgb(20, 20, 20));
        paint.setTextSize(Math.max(8f, pageW / 40f));
        paint.setTextAlign(Paint.Align.LEFT);
        float lineHeight = paint.getFontSpacing();
        float y = sheet.top + margin + lineHeight;
        float width = pageW - 2 * margin;
        canvas.save();
        canvas.clipRect(sheet.left, sheet.top, sheet.right, sheet.bottom - margin);
        for (String line : document.getPageText(currentPage).split("\n")) {
            int start = 0;
            do {
                int n = line.isEmpty() ? 0 : paint.breakText(line, start, line.length(), true, width, null);
                if (n <= 0 && start < line.length()) {
                    n = 1;
                }
                canvas.drawText(line, start, start + n, sheet.left + margin, y, paint);
                start += n;
                y += lineHeight;
            } while (start < line.length() && y < sheet.bottom);
            if (y >= sheet.bottom) {
                break;
            }
        }
        canvas.restore();

        if (config.onDraw != null) {
            canvas.save();
            canvas.translate(sheet.left, sheet.top);
            config.onDraw.onLayerDrawn(canvas, pageW, pageH, currentPage);
            canvas.restore();
        }
        if (!renderNotified) {
            renderNotified = true;
            final Configurator drawn = config;
            mainHandler.post(() -> {
                if (drawn == config && drawn.onRender != null) {
                    drawn.onRender.onInitiallyRendered(document.getPageCount());
                }
            });
        }
    }

    /** Settings for one file, gathered before load() opens it. */
    public class Configurator {

        private final File file;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal = false;
        private boolean enableDoubletap = true;
        private boolean annotationRendering = false;
        private boolean antialiasing = true;
        private boolean autoSpacing = false;
        private boolean fitEachPage = false;
        private boolean pageSnap = false;
        private boolean pageFling = false;
        private boolean nightMode = false;
        private int spacing = 0;
        private int defaultPage = 0;
        private String password;
        private FitPolicy pageFitPolicy = FitPolicy.WIDTH;
        private OnDrawListener onDraw;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;
        private OnPageErrorListener onPageError;
        private OnPageChangeListener onPageChange;
        private OnPageScrollListener onPageScroll;
        private OnRenderListener onRender;
        private OnTapListener onTap;
        private LinkHandler linkHandler;
        private ScrollHandle scrollHandle;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        /**
         * Stored only: a double tap does not zoom here, as it does in the library.
         */
        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        /**
         * Stored only: annotations are never drawn here, unlike the library, which renders them
         * when this is true.
         */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        /** Space around the page, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            this.autoSpacing = autoSpacing;
            return this;
        }

        public Configurator fitEachPage(boolean fitEachPage) {
            this.fitEachPage = fitEachPage;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            this.pageFitPolicy = pageFitPolicy;
            return this;
        }

        public Configurator pageSnap(boolean pageSnap) {
            this.pageSnap = pageSnap;
            return this;
        }

        public Configurator pageFling(boolean pageFling) {
            this.pageFling = pageFling;
            return this;
        }

        public Configurator nightMode(boolean nightMode) {
            this.nightMode = nightMode;
            return this;
        }

        /** The page (0-based) shown once the document is open. */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** Kept for the call; this viewer does not decrypt protected documents (their text stays hidden). */
        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator onDraw(OnDrawListener onDraw) {
            this.onDraw = onDraw;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator onError(OnErrorListener onError) {
            this.onError = onError;
            return this;
        }

        /**
         * Stored only: this viewer never calls it, while the library does when a page fails to
         * render.
         */
        public Configurator onPageError(OnPageErrorListener onPageError) {
            this.onPageError = onPageError;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChange) {
            this.onPageChange = onPageChange;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener onPageScroll) {
            this.onPageScroll = onPageScroll;
            return this;
        }

        public Configurator onRender(OnRenderListener onRender) {
            this.onRender = onRender;
            return this;
        }

        public Configurator onTap(OnTapListener onTap) {
            this.onTap = onTap;
            return this;
        }

        public Configurator linkHandler(LinkHandler linkHandler) {
            this.linkHandler = linkHandler;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /** Opens the file in the background; the listeners are called on the main thread. */
        public void load() {
            startLoading(this);
        }
    }
}
