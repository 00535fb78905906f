/*
 * Callbacks a library row sends, each naming its loan by record id.
 */
package velvitro.reader.library.presenter.adapter;

public interface LibraryItemListener {

    void onItemSelected(String recordId);
    void onItemChecked(String recordId, boolean checkMobile);
    void onItemRenew(String recordId);
    void onItemCancelDownload(String recordId);
}
