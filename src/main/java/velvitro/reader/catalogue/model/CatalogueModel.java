/*
 * Loads catalogue carousels. loadCarousel fetches them for the stored user id, and
 * CatalogueSubscriber caches and converts the response. getEntries rebuilds entries from that
 * cached response without a network call.
 */
package velvitro.reader.catalogue.model;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.catalogue.model.entry.CatalogueEntry;
import velvitro.reader.catalogue.model.network.CatalogueNetwork;
import velvitro.reader.catalogue.model.network.response.CatalogueResponse;
import velvitro.reader.catalogue.model.subscriber.CatalogueSubscriber;
import velvitro.reader.utils.AppPreferences;

public class CatalogueModel {
    private CatalogueNetwork network = new CatalogueNetwork();

    public CatalogueModel() { }

    public void loadCarousel(final CatalogueContract.CatalogueCallback callback){
        // No subscribeOn or observeOn is applied here, unlike the book club token request.
        network.createService().getCarrousel(AppPreferences.getInstance().getUserId()).subscribe(new CatalogueSubscriber(callback));
    }

    public boolean hasBanners() {
        // False when no configuration has been stored yet.
        return (AppPreferences.getInstance().getConfigurationResponse() != null && AppPreferences.getInstance().getConfigurationResponse().hasBanners());
    }

    public List<CatalogueEntry> getEntries() {
        List<CatalogueEntry> entries = new ArrayList<>();
        for (CatalogueResponse catalogResponse: AppPreferences.getInstance().getCatalogResponse())
            entries.add(new CatalogueEntry(catalogResponse));
        return entries;
    }
}
