/*
 * Callbacks that the Readium JavaScript bridge delivers to the reader, one method per web view
 * event. ReadiumJsBridge holds one implementation and forwards each call after parsing the JSON it
 * receives. An implementation therefore sees plain values, chapter lists and model objects rather
 * than raw strings.
 */
package velvitro.reader.reader.readium.bridge;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.reader.navigationContent.model.Chapter;
import velvitro.reader.reader.readium.model.ReadiumElement;
import velvitro.reader.reader.readium.model.SelectionRange;

public interface ReadiumEventListener {

    /**
     * On each pagination change the bridge calls setStartCfi, then setEndCfi, then
     * onPaginationChanged.
     */
    void setStartCfi(String startCfi);

    void onHighlightClicked(String annotationId, String cfi);

    void onPaginationChanged(String idRef, String cfi, String href, int spineIndex, int pageIndex, int pageCount);

    void setSpineItems(ArrayList<Chapter> spineItems);

    void setReadiumElements(List<ReadiumElement> readiumElements);

    void onSelectionChanged(SelectionRange selectionRange);

    void setMediaAvailable(boolean mediaAvailable);

    void onReadiumReady();

    void setEndCfi(String endCfi);

    void setFixedLayout(boolean fixedLayout);

    void onDocumentLoaded();

    void onInternalLinkClicked(String href);

    void onMediaStatusChanged(boolean isPlaying);

    void onInspectReadium();

    void setLanguage(String language);

    void onDocumentLoadStart();

    void onStartLoading();

    void onEndLoading();

}
