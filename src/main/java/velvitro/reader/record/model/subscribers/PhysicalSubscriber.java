/*
 * Sends the record info from a physical-item request to the presenter's showHoldResult, or the
 * error under PHYSICAL on failure.
 */
package velvitro.reader.record.model.subscribers;

import velvitro.reader.record.model.RecordContract;
import velvitro.reader.record.model.network.dto.RecordInfo;
import rx.SingleSubscriber;

public class PhysicalSubscriber extends SingleSubscriber<RecordInfo> {

    private RecordContract.RecordListener presenter;

    public PhysicalSubscriber(RecordContract.RecordListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        // Uses getMessage rather than the localized message that the other subscribers pass.
        this.presenter.showActionMessage(e.getMessage(), RecordContract.RecordAction.PHYSICAL);
    }

    @Override
    public void onSuccess(RecordInfo physical) {
        this.presenter.showHoldResult(physical);
    }
}
