/*
 * Prepares the library catalog records for one record. Each item gets the record id passed at
 * construction and has its image preloaded, and then the whole list goes to the presenter.
 */
package velvitro.reader.record.model.subscribers;

import java.util.List;

import velvitro.reader.library.model.network.dto.CatalogRecord;
import velvitro.reader.record.model.RecordContract;
import velvitro.reader.utils.glide.GlideHelper;
import rx.SingleSubscriber;

public class LibraryItemsSubscriber extends SingleSubscriber<List<CatalogRecord>> {

    private final RecordContract.RecordListener presenter;
    private final String recordId;

    public LibraryItemsSubscriber(final String recordId, final RecordContract.RecordListener presenter) {
        this.presenter = presenter;
        this.recordId = recordId;
    }

    /**
     * Failures call nothing on the presenter, so nothing is shown when the request fails.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onSuccess(final List<CatalogRecord> libraries) {
        try {
            for (CatalogRecord libraryItem : libraries) {
                libraryItem.setRecordId(recordId);
                GlideHelper.getInstance().preloadImage(libraryItem.getImageUrl());
            }
            this.presenter.showLibraryItems(libraries);

        } catch (ClassCastException e) {
            // A ClassCastException while walking the list skips showLibraryItems and is routed to
            // onError.
            onError(e);
        }
    }
}
