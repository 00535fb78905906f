/*
 * Callbacks CatalogBannerFragment implements so its presenter and pager adapter can deliver
 * challenge items and open a record or a URL.
 */
package velvitro.reader.catalogue.view.widgets;

import java.util.List;

import velvitro.reader.challenge.model.network.dto.Challenge;

public interface BannerView {

    void showBannerItems(List<Challenge> challengesItems);

    void openRecord(String recordId);

    /**
     * CatalogBannerFragment opens the URL through MainView.openBannerUrl.
     */
    void openUrl(String url);
}
