/*
 * Callback invoked with the RecordBrief that was selected.
 */
package velvitro.reader.record.presenter.adapter;

import velvitro.reader.record.model.network.dto.RecordBrief;

public interface RecordSelectListener {
    void onRecordSelected(RecordBrief record);
}
