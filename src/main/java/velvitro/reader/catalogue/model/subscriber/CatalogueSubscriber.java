/*
 * Handles the carousel response. On success it stores the response in preferences and passes
 * converted entries to the callback. On an error with no network it serves the stored response
 * instead, so the offline path and CatalogueModel.getEntries read the same cache.
 */
package velvitro.reader.catalogue.model.subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import velvitro.reader.catalogue.model.CatalogueContract;
import velvitro.reader.catalogue.model.entry.CatalogueEntry;
import velvitro.reader.catalogue.model.network.response.CatalogueResponse;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.CookieHelper;

import rx.SingleSubscriber;

public class CatalogueSubscriber extends SingleSubscriber<List<CatalogueResponse>> {
    private CatalogueContract.CatalogueCallback callback;

    public CatalogueSubscriber(CatalogueContract.CatalogueCallback callback){ this.callback = callback;
    }

    @Override
    public void onSuccess(List<CatalogueResponse> catalogueResponses) {
        AppPreferences.getInstance().setCatalogResponse(catalogueResponses);
        callback.onSuccess(toEntries(catalogueResponses));
    }

    @Override
    public void onError(Throwable e) {
        // Only a failure while the network is unavailable falls back to the cache, and it is
        // reported through onSuccess. Any other failure passes its localized message to onError.
        if(!CookieHelper.isNetworkAvailable()){
            // Fall back to the carousel stored from a previous response
            CatalogueResponse[] catalogueResponses = AppPreferences.getInstance().getCatalogResponse();
            callback.onSuccess(toEntries(Arrays.asList(catalogueResponses)));
        }else
            callback.onError(e.getLocalizedMessage());
    }

    /**
     * Builds one entry per response, in order; an empty list gives an empty list.
     */
    private List<CatalogueEntry> toEntries(List<CatalogueResponse> catalogueResponses) {
        List<CatalogueEntry> entries = new ArrayList<>();
        for (CatalogueResponse catalog: catalogueResponses) {
            entries.add(new CatalogueEntry(catalog));
        }

        return entries;
    }
}
