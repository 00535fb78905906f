/*
 * Handles the result of a cancel-hold request. On success it deletes the matching hold from the
 * local table and reports CANCEL_HOLD to the presenter; on failure it shows the error's localized
 * message under that action.
 */
package velvitro.reader.record.model.subscribers;

import velvitro.reader.base.view.App;
import velvitro.reader.holds.model.db.Hold;
import velvitro.reader.holds.model.network.dto.HoldDto;
import velvitro.reader.record.model.RecordContract;
import rx.SingleSubscriber;

public class CancelHoldSubscriber extends SingleSubscriber<HoldDto> {

    private RecordContract.RecordListener presenter;

    public CancelHoldSubscriber(RecordContract.RecordListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        this.presenter.showActionMessage(e.getLocalizedMessage(), RecordContract.RecordAction.CANCEL_HOLD);
    }

    @Override
    public void onSuccess(HoldDto holdDto) {
        // The local row is removed before the presenter hears of success.
        App.getDatabase().getHoldDao().delete(new Hold(holdDto));
        this.presenter.showAction(RecordContract.RecordAction.CANCEL_HOLD);
    }
}
