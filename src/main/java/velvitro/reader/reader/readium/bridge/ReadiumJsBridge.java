/*
 * Receives calls from Readium's JavaScript inside the web view and relays them to one
 * ReadiumEventListener. Each JavascriptInterface method logs, converts its string arguments from
 * JSON into values or model objects, and calls the matching listener method. When a JSONException
 * occurs, the error is logged and the listener call is skipped. The listener is fixed at
 * construction and shared by every method.
 */
package velvitro.reader.reader.readium.bridge;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;
import velvitro.reader.reader.navigationContent.model.Chapter;
import velvitro.reader.reader.readium.model.ReadiumElement;
import velvitro.reader.reader.readium.model.SelectionRange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadiumJsBridge {

    /**
     * Target of every relayed event; set once in the constructor and never replaced.
     */
    final ReadiumEventListener presenter;

    public ReadiumJsBridge(ReadiumEventListener presenter) {
        this.presenter = presenter;
    }

    /**
     * Android calls JavascriptInterface methods on a background thread of the web view, not the
     * main thread, so listener methods reached from here must not touch views directly.
     */
    @android.webkit.JavascriptInterface
    public void eventPaginationChangeEvent(String pageInfo, String pageInfoStart, String pageInfoEnd) {
        try {
            // Steps run in order and stop at the first parse error: a bad pageInfoEnd leaves the
            // start CFI already set but skips the end CFI and onPaginationChanged.
            JSONObject jsonStart = new JSONObject(pageInfoStart);
            String startCfi = jsonStart.getString("contentCFI");
            presenter.setStartCfi(startCfi);

            JSONObject jsonEnd = new JSONObject(pageInfoEnd);
            String endCfi = jsonEnd.getString("contentCFI");
            presenter.setEndCfi(endCfi);
            JSONObject jsonObject = new JSONObject(pageInfo);
            Timber.d(jsonObject.toString());
            // Keys map to parameters in order; for example
            // {"spineItemIndex":2,"spineItemPageIndex":0,"spineItemPageCount":5} gives spine index
            // 2, first page of five. A missing key makes getString or getInt throw, which skips
            // this call.
            presenter.onPaginationChanged(
                    jsonObject.getString("idref"),
                    jsonObject.getString("cfiRef"),
                    jsonObject.getString("href"),
                    jsonObject.getInt("spineItemIndex"),
                    jsonObject.getInt("spineItemPageIndex"),
                    jsonObject.getInt("spineItemPageCount")
            );
        } catch (JSONException e) {
            Timber.e(e);
        }
    }

    @android.webkit.JavascriptInterface
    public void eventReadiumIsReady() {
        Timber.d("eventReadiumIsReady");
        presenter.onReadiumReady();
    }

    @android.webkit.JavascriptInterface
    public void eventDocumentLoaded() {
        Timber.tag(getClass().getName()).d("eventDocumentLoaded");
        presenter.onDocumentLoaded();
    }

    @android.webkit.JavascriptInterface
    public void eventReadiumStartLoading() {
        Timber.d("eventReadiumStartLoading");
        presenter.onStartLoading();
    }

    @android.webkit.JavascriptInterface
    public void eventReadiumDocumentLoadStart() {
        Timber.d("eventReadiumDocumentLoadStart");
        presenter.onDocumentLoadStart();
    }

    @android.webkit.JavascriptInterface
    public void eventReadiumEndLoading() {
        Timber.d("eventReadiumEndLoading");
        presenter.onEndLoading();
    }


    @android.webkit.JavascriptInterface
    public void eventOnclickSelectionHighlight(String annotationId, String cfi) {
        Timber.d(cfi);
        presenter.onHighlightClicked(annotationId, cfi);
    }

    @android.webkit.JavascriptInterface
    public void providerSpineItems(String json) {
        try {
            ArrayList<Chapter> spineItems = new ArrayList<>();
            // The list reaches setSpineItems only after the loop ends, so a JSONException during
            // parsing leaves the listener without a partial list.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                spineItems.add(new Chapter((JSONObject) jsonArray.get(i)));
            }
            presenter.setSpineItems(spineItems);
        } catch (JSONException e) {
            Timber.e(e);
        }
    }

    @android.webkit.JavascriptInterface
    public void onClickInternalLink(String href) {
        Timber.d("onClickInternalLink: %s", href);
        presenter.onInternalLinkClicked(href);
    }

    @android.webkit.JavascriptInterface
    public void isMediaAvailable(boolean isAvailable) {
        presenter.setMediaAvailable(isAvailable);
    }

    @android.webkit.JavascriptInterface
    public void notifySelectionChanged(String range) {
        try {
            // SelectionRange swallows missing keys itself, so this catch only sees a range string
            // that is not a JSON object.
            presenter.onSelectionChanged(new SelectionRange(new JSONObject(range)));
        } catch (JSONException e) {
            Timber.e(e);
        }
    }

    @android.webkit.JavascriptInterface
    public void notifyIsFixedLayout(boolean isFixedLayout) {
        presenter.setFixedLayout(isFixedLayout);
    }

    @android.webkit.JavascriptInterface
    public void eventReadiumMediaStatusChanged(boolean isPlaying) {
        presenter.onMediaStatusChanged(isPlaying);
    }

    @android.webkit.JavascriptInterface
    public void providerReadiumElements(String json) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type List<ReadiumElement>, which Gson
        // needs to build ReadiumElement items instead of maps.
        Type type = new TypeToken<List<ReadiumElement>>() {
        }.getType();
        List<ReadiumElement> readiumElement = gson.fromJson(json, type);
        presenter.setReadiumElements(readiumElement);
    }

    @android.webkit.JavascriptInterface
    public void notifyMetaData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing language key throws, so setLanguage is only called with a value present in
            // the metadata.
            String language = jsonObject.getString("language");
            presenter.setLanguage(language);
        } catch (JSONException e) {
            Timber.e(e);
        }
    }

    @android.webkit.JavascriptInterface
    public void notifyInspectReadium() {
        presenter.onInspectReadium();
    }

    @android.webkit.JavascriptInterface
    public int provideDelayTimeInMillis() {
        // Returns the constant 100 to the calling script on every call.
        return 100;
    }

}
