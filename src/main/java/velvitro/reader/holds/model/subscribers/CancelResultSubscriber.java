/*
 * Relays a single Loan result, or its Throwable, unchanged to a HoldAddCallback; it keeps no state
 * and does not touch the local cache.
 */
package velvitro.reader.holds.model.subscribers;

import velvitro.reader.holds.model.HoldsCallbacks;
import velvitro.reader.library.model.network.dto.Loan;

import rx.SingleSubscriber;

/**
 * Hold cancel result subscriber.
 *
 */
public class CancelResultSubscriber extends SingleSubscriber<Loan> {

  private final HoldsCallbacks.HoldAddCallback callback;

  public CancelResultSubscriber(HoldsCallbacks.HoldAddCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(Loan loan) {
    callback.onSuccess(loan);
  }

  @Override
  public void onError(Throwable throwable) {
    callback.onError(throwable);
  }
}
