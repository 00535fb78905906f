/*
 * Renders an HTML string to a PDF file in the background. convert returns at once and hands the
 * work to the main thread, where a WebView loads the HTML. When the page has loaded, its print
 * adapter is laid out as borderless A4 at 600 dpi, and then all pages are written to the file. The
 * caller gets no signal of completion or failure; the only shared state is the singleton.
 */
package android.print;

import android.content.Context;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.IOException;

/**
 * Prints an HTML text to a PDF file: a WebView lays the HTML out and its print adapter writes
 * the pages. It sits in android.print because the layout and write callbacks of
 * PrintDocumentAdapter can only be created from this package.
 */
public class PdfConverter {

    private static PdfConverter instance;

    /**
     * Lazily creates the single instance. The object holds no fields, so callers share only the
     * instance itself.
     */
    public static synchronized PdfConverter getInstance() {
        if (instance == null) {
            instance = new PdfConverter();
        }
        return instance;
    }

    /** Starts the conversion on the main thread; the file is complete when the adapter finishes. */
    public void convert(final Context context, final String html, final File file) {
        // A WebView has to be created and driven on the main thread, so the work is posted even
        // when convert is already called from it. This means it always runs later.
        new Handler(Looper.getMainLooper()).post(() -> {
            WebView webView = new WebView(context);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    print(view.createPrintDocumentAdapter("export"), file);
                }
            });
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        });
    }

    private void print(final PrintDocumentAdapter adapter, final File file) {
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
        // Layout runs with no old attributes, cancellation signal or extras. Writing starts only
        // from onLayoutFinished, so the file is opened after layout succeeds.
        adapter.onLayout(null, attributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                try {
                    // CREATE | TRUNCATE replaces whatever the file held before.
                    ParcelFileDescriptor output = ParcelFileDescriptor.open(file,
                            ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE
                                    | ParcelFileDescriptor.MODE_READ_WRITE);
                    adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, output, new CancellationSignal(),
                            new PrintDocumentAdapter.WriteResultCallback() {
                                @Override
                                public void onWriteFinished(PageRange[] pages) {
                                    // The adapter is finished before the descriptor is closed. A
                                    // failed close is ignored.
                                    adapter.onFinish();
                                    try {
                                        output.close();
                                    } catch (IOException ignored) {
                                    }
                                }

                                @Override
                                public void onWriteFailed(CharSequence error) {
                                    // A failed write is treated like a finished one: the adapter
                                    // is finished and the file closed. Nothing is reported to the
                                    // caller.
                                    onWriteFinished(null);
                                }

                                @Override
                                public void onWriteCancelled() {
                                    onWriteFinished(null);
                                }
                            });
                } catch (IOException e) {
                    // If the file cannot be opened, only the adapter is finished and no PDF is
                    // written.
                    adapter.onFinish();
                }
            }
        }, null);
    }
}
