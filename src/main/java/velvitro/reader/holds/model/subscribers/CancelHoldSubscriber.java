/*
 * Handles the server's reply to a hold cancellation. Each emitted hold is first deleted from the
 * local hold table and then reported to the callback, while errors go straight to the callback and
 * leave the cache untouched.
 */
package velvitro.reader.holds.model.subscribers;

import velvitro.reader.base.view.App;
import velvitro.reader.holds.model.HoldsCallbacks;
import velvitro.reader.holds.model.db.Hold;
import velvitro.reader.holds.model.db.HoldDao;
import velvitro.reader.holds.model.network.dto.HoldDto;

import rx.Subscriber;

public class CancelHoldSubscriber extends Subscriber<HoldDto> {

  private final HoldsCallbacks.HoldCancelCallback callback;

  @Override
  public void onNext(HoldDto hold) {
    handleHold(hold);
  }

  public CancelHoldSubscriber(HoldsCallbacks.HoldCancelCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onCompleted() {
    //execution ok
  }

  @Override
  public void onError(Throwable throwable) {
    callback.onError(throwable);
  }

  public void handleHold(HoldDto holdDto) {
    HoldDao cache = App.getDatabase().getHoldDao();
    // The row is deleted before the callback runs, so anything that reads the table from the
    // callback already finds the hold gone.
    cache.delete(new Hold(holdDto));
    callback.onSuccess(holdDto);
  }
}
