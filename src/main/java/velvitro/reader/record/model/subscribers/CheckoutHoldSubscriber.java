/*
 * Reports the outcome of a checkout-hold request to the presenter under CHECKOUT_HOLD, showing the
 * error's localized message on failure.
 */
package velvitro.reader.record.model.subscribers;

import velvitro.reader.holds.model.network.dto.HoldDto;
import velvitro.reader.record.model.RecordContract;
import rx.SingleSubscriber;

public class CheckoutHoldSubscriber extends SingleSubscriber<HoldDto> {

    private RecordContract.RecordListener presenter;

    public CheckoutHoldSubscriber(RecordContract.RecordListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        this.presenter.showActionMessage(e.getLocalizedMessage(), RecordContract.RecordAction.CHECKOUT_HOLD);
    }

    @Override
    public void onSuccess(HoldDto holdDto) {
        // The returned hold is neither read nor stored; success only signals the action.
        this.presenter.showAction(RecordContract.RecordAction.CHECKOUT_HOLD);
    }
}
