/*
 * Wraps a WebView around the Readium JavaScript reader and drives it from Java by filling script
 * templates with String.format and running them with evaluateJavascript, mostly posted to the
 * view's message queue. setPresenter must run before the reader page loads, because it registers
 * the "Android" bridge that the page's annotation listener calls back into. The page-opening
 * methods set forceRefreshPage, which tells the next restoreAnnotations call to remove each
 * highlight before drawing it again. onDraw copies every frame into an offscreen bitmap, which the
 * global layout listener rebuilds whenever the view size changes. The last applied PageStyle is
 * kept so that setReadingTheme sends only the style parts that changed.
 */
package velvitro.reader.reader.readium.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import java.util.List;

import es.velvitro.nswales.R;
import timber.log.Timber;
import velvitro.reader.base.view.App;
import velvitro.reader.reader.annotations.model.note.Annotation2;
import velvitro.reader.reader.navigationBar.view.options.HighlightColor;
import velvitro.reader.reader.navigationBar.view.options.MarginSize;
import velvitro.reader.reader.readium.presenter.ReadiumPresenter;
import velvitro.reader.reader.readium.bridge.ReadiumJsBridge;
import velvitro.reader.reader.readium.view.webview.style.PageStyle;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.widgets.LollipopFixedWebView;

/**
 * WebView that hosts the Readium reader.
 */
public class ReadiumWebView extends LollipopFixedWebView {

    private Bitmap snapshotBitmap;
    private boolean pendingScroll;

    /**
     * Offscreen copy of the page; pageCanvas draws into it, and getCurrentPageBitmap returns it.
     */
    private Bitmap pageBitmap;
    private Canvas pageCanvas;
    private ReadiumPresenter presenter;

    /**
     * Decides whether a media overlay click starts playback or toggles it; nothing here sets it
     * back to false.
     */
    private boolean mediaOverlayStarted;
    /**
     * When true, the next restoreAnnotations removes each highlight before creating it again; it
     * starts true and is cleared by that call.
     */
    private boolean forceRefreshPage;

    /**
     * Gets touch events before the WebView does; see onTouchEvent.
     */
    private GestureDetector gestureDetector;
    private PageStyle readingTheme;


    /**
     * Puts a script inside a function body so that a script's return statement becomes the value
     * that evaluateJavascript passes, JSON-encoded, to its callback.
     */
    final String jsFunctionWrapper = "javascript:(function(){ %s  })()";
    /**
     * toCss() output goes inside a single-quoted JSON.parse literal, so it must be JSON text with
     * no unescaped single quote.
     */
    final String setBookStylesScript = "ReadiumSDK.reader.setBookStyles(JSON.parse('[{\"selection\": \"p, span, h1, h2, h3, h4, h5, h6, li, blockquote, td, pre\", \"declarations\": %s}]'));  ";
    /**
     * JavaScript turns the quoted margin into a number when subtracting: a frame 1000 px wide with
     * margin "40" gives columnMaxWidth 960, while a non-numeric margin gives NaN.
     */
    final String updateColumnWidthScript = "var ancho = document.getElementById('epub-reader-frame').clientWidth; ReadiumSDK.reader.updateSettings({ columnMaxWidth: ancho - " + "\"%s\" })";
    final String setFontSizeScript = "ReadiumSDK.reader.updateSettings({ fontSize : " + "\"%s\" })";
    final String setMediaOverlaysRateScript = "ReadiumSDK.reader.updateSettings({ mediaOverlaysRate : " + "\"%s\" })";
    final String setBackgroundScript = "window.document.getElementById(\"app-container\").style.background = " + "\"%s\"";
    final String getSelectionScript = "return window.document.getElementById(\"epubContentIframe\").contentWindow.document.getSelection().toString()";

    String getCurrentSelectionCfiScript = "return ReadiumSDK.reader.plugins.highlights.getCurrentSelectionCfi()";
    /**
     * The id fills both the first and the fifth placeholder, so the highlight just added is read
     * back and returned.
     */
    final String addHighlightScript = "ReadiumSDK.reader.plugins.highlights.addHighlight(\"%s\", \"%s\", \"%s\" , \"%s\"); return ReadiumSDK.reader.plugins.highlights.getHighlight(\"%s\") ";
    /**
     * The id is made in JavaScript as Math.ceil(Math.random() * 1000000), so Java learns it only
     * from the returned highlight.
     */
    final String addSelectionHighlightScript = "var id = Math.ceil ( Math.random() * 1000000 ); ReadiumSDK.reader.plugins.highlights.addSelectionHighlight((id),\"%s\"); console.log(id);  return ReadiumSDK.reader.plugins.highlights.getHighlight(id)";
    final String updateAnnotationScript = "ReadiumSDK.reader.plugins.highlights.updateAnnotation(\"%s\",\"%s\") ;  return ReadiumSDK.reader.plugins.highlights.getHighlight(\"%s\")";
    /**
     * Reads the highlight before removing it, so the callback still gets its data after removal.
     */
    final String removeHighlightScript = "var annotation = ReadiumSDK.reader.plugins.highlights.getHighlight(\"%s\");  ReadiumSDK.reader.plugins.highlights.removeHighlight(\"%s\"); return annotation;";

    final String openSpineItemElementIdScript = "ReadiumSDK.reader.openSpineItemElementId(\"%s\" , \"%s\" , \"\")";
    final String openSpineItemElementCfiScript = "ReadiumSDK.reader.openSpineItemElementCfi(\"%s\", \"%s\");";
    final String openContentUrlScript = "ReadiumSDK.reader.openContentUrl(\"%s\");";
    String redrawAnnotationsScript = "ReadiumSDK.reader.plugins.highlights.redrawAnnotations();";
    final String openPageIndexScript = "ReadiumSDK.reader.openPageIndex(\"%s\" )";
    final String openSpineItemPageScript = "ReadiumSDK.reader.openSpineItemPage(\"%s\",\"%s\",\"\")";
    String openPageByPercentScript = "openPageByPercent(%s)";
    final String scrollToNextPageScript = "scrollToNextPage()";
    final String notifyReaderElementsScript = "notifyReaderElements()";
    final String scrollToPrevPageScript = "scrollToPrevPage()";
    final String searchAllVisiblesElementsScript = "searchAllVisiblesElements(%s)";

    /**
     * Removes the three color types one at a time; a highlight of any other type stays on the
     * page.
     */
    final String removeAllHighlightsScript = "ReadiumSDK.reader.plugins.highlights.removeHighlightsByType(\"highlight-yellow\") ; ReadiumSDK.reader.plugins.highlights.removeHighlightsByType(\"highlight-green\") ; ReadiumSDK.reader.plugins.highlights.removeHighlightsByType(\"highlight-blue\")";
    final String playMediaOverlayScript = "ReadiumSDK.reader.playMediaOverlay();";
    final String toggleMediaOverlayScript = "ReadiumSDK.reader.toggleMediaOverlay()";
    final String previousMediaOverlayScript = "ReadiumSDK.reader.previousMediaOverlay()";
    /**
     * Clears existing listeners first, so repeated calls leave a single handler; each click passes
     * the handler's fourth and third arguments to the "Android" bridge.
     */
    final String addAnnotationListenerScript = "ReadiumSDK.reader.plugins.highlights.removeAllListeners(); ReadiumSDK.reader.plugins.highlights.on(\"annotationClicked\", function(e,t,n,r) { console.debug(\"ANNOTATION CLICK VELVITRO\");Android.eventOnclickSelectionHighlight(r, n);});";
    final String nextMediaOverlayScript = "ReadiumSDK.reader.nextMediaOverlay()";
    final String escapeMediaOverlayScript = "ReadiumSDK.reader.escapeMediaOverlay()";
    final String ttsEndedMediaOverlayScript = "ReadiumSDK.reader.ttsEndedMediaOverlay()";
    final String pauseMediaOverlayScript = "ReadiumSDK.reader.pauseMediaOverlay();";

    final String enableScrollSelectionScript = "enableScrollSelectionCSS()";
    final String disableScrollSelectionScript = "disableScrollSelectionCSS()";

    final String handleInternalLinkScript = "handleInternalLink()";

    /**
     * All three constructors set the same starting state and settings, so the first
     * restoreAnnotations always removes before it creates.
     */
    public ReadiumWebView(Context context) {
        super(context);
        mediaOverlayStarted = false;
        forceRefreshPage = true;
        configureWebSettings();
    }

    public ReadiumWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mediaOverlayStarted = false;
        forceRefreshPage = true;
        configureWebSettings();
    }

    public ReadiumWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mediaOverlayStarted = false;
        forceRefreshPage = true;
        configureWebSettings();
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setUserAgentString(AppUtils.getUserAgent());
        getSettings().setAllowFileAccess(true);
        getSettings().setDomStorageEnabled(false);
        getSettings().setGeolocationEnabled(true);
        getSettings().setAllowUniversalAccessFromFileURLs(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        getSettings().setLoadWithOverviewMode(true);
        // Resources are always fetched again instead of being read from the cache.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setAppCacheEnabled(false);
        // Hardware layer and drawing cache are set for every instance, before any content loads.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setDrawingCacheEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Runs after each layout pass, so the offscreen bitmap keeps up with size changes such as
        // rotation.
        getViewTreeObserver().addOnGlobalLayoutListener(this::refreshPageBitmap);
    }

    /**
     * Drops the cached bitmap only when it is missing or its size differs from the view. For
     * example, after rotating from 1080x1920 to 1920x1080 it rebuilds at the new size.
     */
    private void refreshPageBitmap() {
        if (pageBitmap == null || (pageBitmap.getWidth() != getWidth() || pageBitmap.getHeight() != getHeight())) {
            if (pageBitmap != null && pageBitmap.isRecycled()) {
                pageBitmap.recycle();
            }
            pageBitmap = null;
            getCurrentPageBitmap();
        }
    }


    /**
     * Turns on pinch zoom and hides the on-screen zoom buttons.
     */
    public void enableZoomControls() {
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
    }

    /**
     * Each call builds a new page client, chrome client and JavaScript bridge around the given
     * presenter. handleMediaOverlayClick uses the presenter, so this must run first.
     */
    public void setPresenter(ReadiumPresenter presenter) {
        this.presenter = presenter;
        ReaderWebViewClient webViewClient = new ReaderWebViewClient(presenter);
        ReaderChromeClient chromeClient = new ReaderChromeClient();
        ReadiumJsBridge readiumJsBridge = new ReadiumJsBridge(presenter);

        // The name "Android" must match the object that addAnnotationListenerScript calls. An
        // interface added here becomes visible to a page only after the next page load.
        addJavascriptInterface(readiumJsBridge, "Android");
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);

    }

    /**
     * Draws each frame twice, once to the screen and once into pageCanvas, so pageBitmap holds the
     * last frame drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCanvas != null) {
            super.onDraw(pageCanvas);
        }
    }

    public void resetSnapshot() {
        clearSnapshot(true);
    }

    /**
     * Clears the snapshot and also overwrites pendingScroll with the given flag.
     */
    private void clearSnapshot(boolean pendingScroll) {
        this.pendingScroll = pendingScroll;
        if (snapshotBitmap != null && snapshotBitmap.isRecycled()) {
            snapshotBitmap.recycle();
        }
        this.snapshotBitmap = null;
    }

    /**
     * The gesture detector gets the event first, and the WebView's own handling runs only when the
     * detector does not consume it. With no detector set, every touch returns false and the
     * WebView never sees it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return gestureDetector != null && (gestureDetector.onTouchEvent(ev) || super.onTouchEvent(ev));
    }

    public void setGestureDetector(GestureDetector mGestureDetector) {
        gestureDetector = mGestureDetector;
    }

    /**
     * The caller's callback is not used. The parent starts an action mode whose callback adds no
     * menu items, and the method returns null when the view is detached.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        if (getParent() == null) {
            return null;
        }
        return getParent().startActionModeForChild(this, new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning true lets the mode start, with an empty menu.
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }

    /**
     * Records the flag at once, but the script runs later on the view's queue, which is the thread
     * evaluateJavascript must be called on.
     */
    public void scrollToNextPage(boolean forceNextPage) {
        pendingScroll = forceNextPage;
        post(this::runScrollToNextPage);
    }

    private void runScrollToNextPage() {
        evaluateJavascript(String.format(jsFunctionWrapper, scrollToNextPageScript), ReadiumWebView::logScrollNext);
    }

    private static void logScrollNext(String value) {
        Timber.d("scroll to next page ");
    }

    public void scrollToPrevPage(boolean pendingExecution) {
        pendingScroll = pendingExecution;
        post(this::runScrollToPrevPage);
    }

    private void runScrollToPrevPage() {
        evaluateJavascript(String.format(jsFunctionWrapper, scrollToPrevPageScript), ReadiumWebView::logScrollPrev);
    }

    private static void logScrollPrev(String value) {
        Timber.d("scroll to prev page ");
    }

    private void runNotifyReaderElements() {
        evaluateJavascript(String.format(jsFunctionWrapper, notifyReaderElementsScript), ReadiumWebView::logTtsElement);
    }

    private static void logTtsElement(String value) {
        Timber.d("tts reader element ");
    }

    public void notifyReaderElements() {
        post(this::runNotifyReaderElements);
    }

    /**
     * Runs without post, so the caller must already be on the WebView's thread; the callback gets
     * the selected text as a JSON string literal.
     */
    public void getSelectedText(ValueCallback<String> callback) {
        evaluateJavascript(String.format(jsFunctionWrapper, getSelectionScript), callback);
    }


    /**
     * Builds one script from only the parts that differ from the last theme applied. On the first
     * call readingTheme is null, so background, margin and font size are all included. If the new
     * style equals the previous one in every compared part, the script stays empty and only a log
     * line is written.
     */
    public void setReadingTheme(PageStyle pageStyle) {
        StringBuilder script = new StringBuilder();
        if (!pageStyle.equals(readingTheme)) {
            script.append(String.format(setBookStylesScript, pageStyle.toCss())).append(" ; ");
        }

        if (readingTheme == null || !pageStyle.getBackgroundColor().equals(readingTheme.getBackgroundColor())) {
            script.append(String.format(setBackgroundScript, pageStyle.getBackgroundColor())).append(" ; ");
        }

        if (readingTheme == null || !pageStyle.getMargin().equals(readingTheme.getMargin())) {
            script.append(String.format(updateColumnWidthScript, pageStyle.getMargin())).append(" ; ");
        }

        if (readingTheme == null || pageStyle.getFontSize() != readingTheme.getFontSize()) {
            script.append(String.format(setFontSizeScript, pageStyle.getFontSize())).append(" ; ");
        }

        // The new theme is stored before the script runs, so the next call compares against it
        // even if the posted script has not run yet.
        readingTheme = pageStyle;

        if (!script.toString().isEmpty()) {
            post(() -> applyThemeScript(script));
        } else {
            Timber.i("wrong setReadingTheme " + " " + pageStyle.toString());
        }
    }

    private void applyThemeScript(StringBuilder script) {
        // Wraps the script the same way jsFunctionWrapper does; the script's result is discarded.
        evaluateJavascript("javascript:(function(){" + script.toString() + "})()", null);
    }

    /**
     * Resizes the column width of the epub content after a short delay.
     */
    public void applyColumnWidthDelayed() {
        // Falls back to the medium margin when no theme or no theme margin is set; the column
        // width is then applied 500 ms later.
        String marginValue = MarginSize.M_MEDIUM.getMarginValue();
        if(readingTheme != null && readingTheme.getMargin() != null){
            marginValue = readingTheme.getMargin();
        }
        String finalScript = String.format(updateColumnWidthScript, marginValue);
        postDelayed(() -> runColumnWidthScript(finalScript), 500);
    }

    private void runColumnWidthScript(String script) {
        evaluateJavascript(String.format(jsFunctionWrapper, script), ReadiumWebView::logColumnWidthResult);
    }

    private static void logColumnWidthResult(String value) {
        Timber.d(value);
    }

    /**
     * Uses the chapter key as the spine item id; the highlight that is returned is only logged.
     */
    private void createHighlight(String spineItemId, String cfi, String id, HighlightColor highlightColor) {
        Timber.d("setCreateHighlight: " + spineItemId + " ; " + cfi + " ; " + id + " ; " + highlightColor.getCssClass());
        String finalScript = String.format(addHighlightScript, spineItemId, cfi, id, highlightColor.getCssClass(), id);
        post(() -> runCreateHighlight(finalScript));
    }

    private void runCreateHighlight(String script) {
        evaluateJavascript(String.format(jsFunctionWrapper, script), ReadiumWebView::logHighlightResult);
    }

    private static void logHighlightResult(String value) {
        Timber.d(value);
    }

    /**
     * Runs without post, so it must be called on the WebView's thread. The callback gets the new
     * highlight, including the id made in JavaScript, which the caller needs to update or remove
     * it later.
     */
    public void addSelectionHighlight(HighlightColor color, ValueCallback<String> callback) {
        String finalScript = String.format(addSelectionHighlightScript, color.getCssClass());
        evaluateJavascript(String.format(jsFunctionWrapper, finalScript), callback);
    }

    /**
     * The same id fills both placeholders, for the lookup and for the removal.
     */
    public void removeHighlight(String id, ValueCallback<String> callback) {
        String finalScript = String.format(removeHighlightScript, id, id);
        post(() -> runRemoveHighlight(finalScript, callback));


    }

    private void runRemoveHighlight(String script, ValueCallback<String> callback) {
        evaluateJavascript(String.format(jsFunctionWrapper, script), callback);
    }

    /**
     * Changes the highlight's color class and returns the updated highlight through the callback.
     */
    public void updateAnnotation(String id, HighlightColor highlightColor, ValueCallback<String> callback) {
        String finalScript = String.format(updateAnnotationScript, id, highlightColor.getCssClass(), id);
        post(() -> runUpdateAnnotation(finalScript, callback));
    }

    private void runUpdateAnnotation(String script, ValueCallback<String> callback) {
        evaluateJavascript(String.format(jsFunctionWrapper, script), callback);
    }

    /**
     * Opening a location resets forceRefreshPage, so the next restoreAnnotations removes each
     * highlight before creating it.
     */
    public void openCfi(String spine, String cfi) {
        forceRefreshPage = true;
        String finalScript = String.format(openSpineItemElementCfiScript, spine, cfi);
        post(() -> runOpenCfi(finalScript));
    }

    private void runOpenCfi(String script) {
        evaluateJavascript(String.format(jsFunctionWrapper, script), null);
    }

    /**
     * Lets callers choose whether the next restoreAnnotations removes highlights before creating
     * them.
     */
    public void setForceRefreshPage(boolean forceRefreshPage) {
        this.forceRefreshPage = forceRefreshPage;
    }

    public void openContentUrl(String spineItemUrl) {
        forceRefreshPage = true;
        String finalScript = String.format(openContentUrlScript, spineItemUrl);
        post(() -> runOpenContentUrl(finalScript));
    }

    private void runOpenContentUrl(String script) {
        evaluateJavascript(String.format(jsFunctionWrapper, script), null);
    }

    /**
     * %s turns the page into text, so page 3 is sent to the reader as "3".
     */
    public void openSpineItemPage(String spine, int page) {
        forceRefreshPage = true;
        String finalScript = String.format(openSpineItemPageScript, spine, page);
        post(() -> runOpenSpineItemPage(finalScript));

    }

    private void runOpenSpineItemPage(String finalScript) {
        evaluateJavascript(String.format(jsFunctionWrapper, finalScript), null);
    }

    private void onClearHighlightsDone(List<Annotation2> highlights, String value) {
        restoreAnnotations(highlights);
    }

    /**
     * The restore runs inside the callback, so it starts only after the three removals have
     * finished in the page.
     */
    private void runClearHighlights(List<Annotation2> highlights) {
        evaluateJavascript(String.format(jsFunctionWrapper, removeAllHighlightsScript), (String value) -> onClearHighlightsDone(highlights, value));
    }

    /**
     * Removes every yellow, green and blue highlight, then draws the given list again.
     */
    public void clearHighlights(List<Annotation2> highlights) {
        post(() -> runClearHighlights(highlights));

    }

    /**
     * With forceRefreshPage set, each highlight is removed first and created in the removal
     * callback, so it is not drawn twice after a page reload. Otherwise each one is created
     * directly. An empty list queues nothing but still clears the flag.
     */
    public void restoreAnnotations(List<Annotation2> annotationList) {
        ValueCallback callback;
        for (Annotation2 annotation : annotationList) {
            if (forceRefreshPage) {
                callback = (ValueCallback<String>) value -> {
                    restoreAnnotation(annotation, value);
                };
                removeHighlight(String.valueOf(annotation.getId()), callback);
            } else {
                createHighlight(annotation.getChapterKey(), annotation.getLocationCfi(), annotation.getId(), HighlightColor.fromCssClass(annotation.getCssClass()));
            }
        }
        // The flag is cleared while the posted scripts are still queued, so it affects only later
        // calls.
        forceRefreshPage = false;
    }

    private void restoreAnnotation(Annotation2 annotation, String value) {
        createHighlight(annotation.getChapterKey(), annotation.getLocationCfi(), annotation.getId(), HighlightColor.fromCssClass(annotation.getCssClass()));
    }


    /**
     * Builds the bitmap only when the view has a size and no bitmap is cached. A 1080x1920 view at
     * 4 bytes per pixel takes 8,294,400 bytes.
     */
    public Bitmap getCurrentPageBitmap() {
        if (getWidth() != 0 && getHeight() != 0) {
            if (pageBitmap == null) {
                pageBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                pageCanvas = new Canvas(pageBitmap);
                // Calls the superclass draw directly, so the bitmap gets the current content
                // without triggering this class's onDraw again.
                super.onDraw(pageCanvas);
            }
        }

        // Before layout, each call returns a new blank bitmap the size of the screen; that bitmap
        // is not cached.
        return (pageBitmap == null) ? Bitmap.createBitmap(App.getScreenWidth(), App.getScreenHeight(), Bitmap.Config.ARGB_8888) : pageBitmap;
    }

    /**
     * Needs setPresenter to have run, since the presenter is read here; clicks do nothing when no
     * media is available.
     */
    public void handleMediaOverlayClick() {
        if (presenter.isMediaAvailable()) {
            playOrToggleMediaOverlay();
        }
    }

    /**
     * The first click starts playback, and every later click toggles it.
     */
    private void playOrToggleMediaOverlay() {
        if (!mediaOverlayStarted) {
            mediaOverlayStarted = true;
            post(this::runPlayMediaOverlay);
        } else {
            post(this::runToggleMediaOverlay);
        }
    }

    private void runPlayMediaOverlay() {
        evaluateJavascript(String.format(jsFunctionWrapper, playMediaOverlayScript), null);
    }

    private void runToggleMediaOverlay() {
        evaluateJavascript(String.format(jsFunctionWrapper, toggleMediaOverlayScript), null);
    }

    private void runAnnotationListener() {
        evaluateJavascript(String.format(jsFunctionWrapper, addAnnotationListenerScript), null);
    }

    /**
     * Posting lets a caller attach the listener from any thread once the reader page has loaded.
     */
    public void addAnnotationListener() {
        this.post(this::runAnnotationListener);
    }

    private void runPreviousMediaOverlay() {
        evaluateJavascript(String.format(jsFunctionWrapper, previousMediaOverlayScript), null);
    }

    public void previousMediaOverlay() {
        this.post(this::runPreviousMediaOverlay);
    }

    private void runNextMediaOverlay() {
        evaluateJavascript(String.format(jsFunctionWrapper, nextMediaOverlayScript), null);
    }

    public void nextMediaOverlay() {
        this.post(this::runNextMediaOverlay);
    }

    private void runPauseMediaOverlay() {
        evaluateJavascript(String.format(jsFunctionWrapper, pauseMediaOverlayScript), null);
    }

    public void pauseMediaOverlay() {
        this.post(this::runPauseMediaOverlay);
    }

    /**
     * Pauses the media overlay, shows a blank page and frees the caches. The pause is posted, so
     * it runs after the rest of this method.
     */
    public void destroyWebView() {
        setBackgroundColor(getContext().getResources().getColor(R.color.color_02));
        pauseMediaOverlay();
        clearHistory();
        removeAllViews();
        clearCache(true);
        loadUrl("about:blank");
        destroyDrawingCache();
    }

    public void reloadPage() {
        reload();
    }

    private void runEnableScrollSelectionCss() {
        evaluateJavascript(String.format(jsFunctionWrapper, enableScrollSelectionScript), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                logResult(s);
            }

            public void logResult(String result) {
                Timber.tag(getClass().getName()).d("enable scroll selection CSS");
            }
        });
    }

    public void enableScrollSelectionCss() {
        post(this::runEnableScrollSelectionCss);
    }

    private void runDisableScrollSelectionCss() {
        evaluateJavascript(String.format(jsFunctionWrapper, disableScrollSelectionScript), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                logResult(s);
            }

            public void logResult(String result) {
                Timber.tag(getClass().getName()).d("disable scroll selection CSS");
            }
        });
    }

    public void disableScrollSelectionCss() {
        post(this::runDisableScrollSelectionCss);
    }

    /**
     * The rate goes to the reader as quoted text, so 1.5 is sent as "1.5".
     */
    private void runNotifyRateSpeedChanged(double rate) {
        String mediaOverlayRate = String.format(setMediaOverlaysRateScript, rate);
        evaluateJavascript(String.format(jsFunctionWrapper, mediaOverlayRate), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                logResult(s);
            }

            public void logResult(String s) {
                Timber.tag(getClass().getName()).d("notifyRateSpeedChanged " + String.valueOf(rate));
            }
        });
    }

    /**
     * Posts the update so it runs on the view's queue, whichever thread calls this.
     */
    public void notifyRateSpeedChanged(double rate) {
        post(() -> runNotifyRateSpeedChanged(rate));
    }


}
