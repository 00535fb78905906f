/*
 * Forwards an availability response to the presenter's showAvailability, or the error's localized
 * message under RECORD_INFO on failure.
 */
package velvitro.reader.record.model.subscribers;

import velvitro.reader.record.model.RecordContract;
import velvitro.reader.record.model.network.dto.AvailabilityResponse;
import rx.SingleSubscriber;

public class RecordInfoSubscriber extends SingleSubscriber<AvailabilityResponse> {

    private RecordContract.RecordListener presenter;

    public RecordInfoSubscriber(RecordContract.RecordListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        this.presenter.showActionMessage(e.getLocalizedMessage(), RecordContract.RecordAction.RECORD_INFO);
    }

    @Override
    public void onSuccess(AvailabilityResponse availability) {
        // The presenter receives false as the second argument for every response from this
        // subscriber.
        this.presenter.showAvailability(availability, false);
    }
}
