/*
 * Downloads a book to a local file over HTTP. First call downloadToFile or downloadResource: each
 * stores the book, destination and callback and builds a Retrofit call. start() then enqueues that
 * call, rejects unexpected content types, and streams the body to disk on an IO thread. It updates
 * the book's size and format, saves it, and notifies the callback. Every response passes through
 * the same OkHttp client, whose UserAgentInterceptor feeds byte progress to the listener given at
 * construction. The call, callback and flags are instance state shared by all these steps, so one
 * instance handles one download at a time.
 */
package velvitro.reader.utils.network.download;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import velvitro.reader.library.model.storage.BookInfo;
import velvitro.reader.library.model.storage.LibraryRepository;
import velvitro.reader.record.model.network.RecordServices;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.CrashReporter;
import velvitro.reader.utils.network.CookieHelper;

import timber.log.Timber;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class FileDownloader {

    private static final String TAG = FileDownloader.class.getName();

    /**
     * Replaced each time a setup method builds a service.
     */
    private Retrofit retrofit;

    private File destination;
    private int lastProgress;
    /**
     * Set by both setup methods; it gates the content-type rejection in onResponse.
     */
    private boolean active = false;
    private Call<ResponseBody> call;
    private DownloadCallback callback;
    /**
     * True from start() until the completion callback or reportError.
     */
    private boolean downloading;
    /**
     * Built lazily once and reused, so every call from this instance shares the one interceptor
     * and its progress listener.
     */
    private OkHttpClient httpClient;
    private final UserAgentInterceptor userAgentInterceptor;
    private BookInfo book;

    public FileDownloader(ProgressListener listener) {
        userAgentInterceptor = new UserAgentInterceptor(listener);
    }

    private DownloadService buildDownloadService(String url) {
        DownloadService downloadService = null;
        if (AppUtils.isWebUrl(url)) {
            Uri fileUri = Uri.parse(url);
            String baseUrl = fileUri.getScheme().concat("://").concat(fileUri.getHost());
            try {
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(getHttpClient())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build();
                downloadService = retrofit.create(DownloadService.class);
            } catch (IllegalArgumentException i) {
                return null;
            }
        }
        return downloadService;
    }

    /**
     * Uses the stored library URL as the base; returns null when that value is not a web URL.
     */
    private RecordServices buildRecordService() {
        RecordServices recordService = null;
        String url = AppPreferences.getInstance().getLibraryUrl();

        if (AppUtils.isWebUrl(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppPreferences.getInstance().getLibraryUrl())
                    .client(getHttpClient())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            recordService = retrofit.create(RecordServices.class);
        }

        return recordService;
    }

    private OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .addInterceptor(userAgentInterceptor)
                    .retryOnConnectionFailure(true)
                    .connectTimeout(3600L, TimeUnit.SECONDS)
                    .readTimeout(3600L, TimeUnit.SECONDS)
                    .writeTimeout(3600L, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    /**
     * When no service can be built, this method does not assign call. start() reports an error if
     * call is still null.
     */
    public void downloadToFile(BookInfo book, String url, File destination, DownloadCallback callback) {
        CrashReporter.logMessage(TAG, "downloadToFile: " + url);
        CrashReporter.recordDownloadUrl(url);

        this.book = book;
        this.destination = destination;
        this.callback = callback;
        active = true;
        lastProgress = 0;

        DownloadService downloadService = buildDownloadService(url);
        if (downloadService != null) {
            // Sends an empty Cookie header.
            call = downloadService.download("", url);

        }
    }

    /**
     * Requests the book by record id from the library service, authorised with a Bearer token. The
     * form data carries the user id and the screen the request came from.
     */
    public void downloadResource(BookInfo book, File destination, DownloadCallback callback) {
        this.book = book;
        this.destination = destination;
        this.callback = callback;
        active = true;
        lastProgress = 0;

        Map<String, String> data = new HashMap<>();
        data.put("patronId", AppPreferences.getInstance().getUserId());
        data.put("fromScreen", RegisterScreenType.USER_SCREENS.getTypeRegister());

        RecordServices recordService = buildRecordService();
        if (recordService != null) {
            call = recordService.downloadResource("Bearer ".concat(AppPreferences.getInstance().getOtkToken()), book.getRecordId(), data);
        }
    }

    /**
     * Requires a prior setup call, because the callback used here is stored there. With no network
     * or no call, it reports an error with an empty Throwable and enqueues nothing.
     */
    public void start() {
        if (!CookieHelper.isNetworkAvailable() || call == null) {
            callback.onError(new Throwable());
            return;
        }

        downloading = true;
        // Asynchronous: the Retrofit callbacks below run after start() has returned.
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                CrashReporter.recordDownloadRequest(response.raw());

                // A body whose Content-type is not EPUB, PDF, octet-stream, audio or video is an
                // error even on a 2xx status; the body is closed first. A missing Content-type
                // header skips this check.
                String contentType = response.headers().get("Content-type");
                if (active && contentType != null &&
                        (!contentType.contains("epub+zip") && !contentType.contains("pdf") && !contentType.contains("octet-stream")
                                && !contentType.contains("audio/") && !contentType.contains("video/"))) {
                    try {
                        if (response.body() != null) {
                            response.body().close();
                        }
                        reportError(new Throwable(response.errorBody() != null ? response.errorBody().string() : ""));
                    } catch (IOException e) {
                        Timber.e(e);
                    }
                } else if (response.isSuccessful()) {
                    // writeResponse runs on the IO scheduler. Its boolean goes to
                    // onDownloadWritten, and any thrown error goes to onWriteError.
                    Observable.fromCallable((Callable<Boolean>) () -> writeResponse(response))
                            .flatMap(
                                    success -> onDownloadWritten(contentType, response, success)
                            )
                            .subscribeOn(Schedulers.io())
                            .onErrorResumeNext(
                                    error -> onWriteError(error)
                            )
                            .subscribe();
                } else {
                    Timber.d("server contact failed");
                    try {
                        // Non-2xx status: the message is the code plus the error body text, for
                        // example "404 : <body>".
                        reportError(new Throwable(response.code() + " : " + response.errorBody().string()));
                    } catch (IOException e) {
                        Timber.e(e);
                    }
                }
            }

            private Boolean writeResponse(Response<ResponseBody> response) throws Exception {
                return writeResponseToFile(destination, response.body());
            }

            // Only a true result acts; on false, writeResponseToFile has already reported the
            // error. The format is EPUB or PDF by content type, and audio, video or octet-stream
            // gives an empty string. The file size comes from the body's Content-Length, which is
            // -1 when unknown.
            private Observable<Object> onDownloadWritten(String contentType, Response<ResponseBody> response, Boolean success) {
                if (success) {
                    if (book != null && contentType != null) {
                        String ext = "";
                        if (contentType.contains("epub+zip")) {
                            ext = "EPUB";
                        } else if (contentType.contains("pdf")) {
                            ext = "PDF";
                        }
                        book.setFileSize(response.body().contentLength());
                        book.setFileFormat(ext);
                        LibraryRepository libraryRepository = new LibraryRepository();
                        libraryRepository.saveBookDetail(book);
                    }
                    callback.onDownloadComplete(book);
                    downloading = false;
                }
                return null;
            }

            // Reports the error, then resumes with a replacement observable, so the subscription
            // without an error handler never receives it.
            private Observable<Object> onWriteError(Throwable error) {
                reportError(error);
                return Observable.just((Object) null, (Object) null);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                // URLs containing "streamId=" are stored as pending requests in preferences before
                // the error is reported.
                if (call.request().url().toString().contains("streamId=")) {
                    AppPreferences.getInstance().addPendingRequestResource(call.request().url().toString());
                }
                reportError(error);
            }
        });

    }

    /**
     * Clears downloading. A cancelled call reports nothing, so after cancel() the callback
     * receives no error.
     */
    private void reportError(Throwable error) {
        downloading = false;

        if (!call.isCanceled()) {
            CrashReporter.recordDownloadError(call.request().url().toString(), error);
            callback.onError(error);
        }
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Creates the parent folders, deletes any old file, then copies the body in 4 KiB chunks.
     * Reading byteStream goes through ProgressResponseBody, so progress is reported during this
     * loop. On IOException or OutOfMemoryError it reports the error and returns false.
     */
    private boolean writeResponseToFile(File destination, ResponseBody body) {
        try {
            if (destination.getParentFile() == null || !destination.getParentFile().exists()) {
                destination.getParentFile().mkdirs();
            }
            if (destination.exists()) {
                destination.delete();
            }
            try (InputStream is = body.byteStream();
                 OutputStream output = new FileOutputStream(destination)) {
                byte[] buffer = new byte[4 * 1024]; // or other buffer size
                int read;
                while ((read = is.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
                is.close();
                return true;
            } catch (IOException | OutOfMemoryError e) {
                reportError(e);
                return false;
            }
        } catch (OutOfMemoryError e) {
            reportError(e);
            return false;
        }
    }

    /**
     * True only between start() and completion or error.
     */
    public boolean isDownloading() {
        return downloading;
    }
}
