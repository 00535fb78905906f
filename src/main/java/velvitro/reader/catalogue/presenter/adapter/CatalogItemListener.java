/*
 * Click callbacks that catalog rows report to; CatalogPresenter implements them and forwards each
 * one to its view.
 */
package velvitro.reader.catalogue.presenter.adapter;

import velvitro.reader.catalogue.model.entry.CatalogueEntry;
import velvitro.reader.catalogue.model.network.response.UserList;
import velvitro.reader.record.model.entity.Record;

public interface CatalogItemListener {
    void onUserListClick(UserList item);

    void onRecordClick(Record item);

    void onCatalogClick(CatalogueEntry item);
}
