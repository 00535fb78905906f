/*
 * Callback that receives the carousel entries built from a catalogue response, or an error
 * message.
 */
package velvitro.reader.catalogue.model;

import java.util.List;

import velvitro.reader.catalogue.model.entry.CatalogueEntry;

public interface CatalogueContract {
    interface CatalogueCallback {
        void onSuccess(List<CatalogueEntry> entryList);
        void onError(String message);
    }
}
