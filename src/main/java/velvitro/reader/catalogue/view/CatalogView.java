/*
 * Callbacks through which the CatalogPresenter, built with this view in CatalogFragment, drives
 * the catalogue screen: content or a disconnection state, the banner, list refreshes and the
 * loading spinner.
 */
package velvitro.reader.catalogue.view;

import velvitro.reader.catalogue.model.entry.CatalogueEntry;
import velvitro.reader.catalogue.model.network.response.UserList;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.enums.RegisterScreenType;

public interface CatalogView {

    void showDisconnectionView();

    void showRecords(Record record,RegisterScreenType registerType);

    void showCatalog(CatalogueEntry catalogue);

    void showNetworkCatalog(UserList userListNetwork);


    void showBanner();

    void removeBanner();

    void refresh(boolean hasItems);

    void setLoadingHidden(boolean hidden);
}
