/*
 * Writes each page of holds from the server into the local hold table and hands the converted rows
 * to the list callback. Errors reach the callback only as their localized message.
 */
package velvitro.reader.holds.model.subscribers;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.holds.model.HoldsCallbacks;
import velvitro.reader.holds.model.db.Hold;
import velvitro.reader.holds.model.db.HoldDao;
import velvitro.reader.holds.model.network.dto.HoldDto;

import rx.SingleSubscriber;

public class HoldsListSubscriber extends SingleSubscriber<List<HoldDto>> {

  private List<Hold> holds = new ArrayList<>();
  private HoldDao cache;
  private final HoldsCallbacks.HoldsListCallback callback;
  private boolean firstLoad;

  public HoldsListSubscriber(HoldsCallbacks.HoldsListCallback callback) {
    this.callback = callback;
    cache = App.getDatabase().getHoldDao();
    firstLoad = true;
  }

  @Override
  public void onSuccess(List<HoldDto> dtos) {
    // Only the first success empties the table before inserting, so the table then matches what
    // the server returned; a later success on this subscriber would only add rows.
    if (firstLoad) {
      cache.deleteAll();
      firstLoad = false;
    }
    // A new list is made on each call, so the callback receives only this response's holds.
    holds = new ArrayList<>();
    for (HoldDto holdDto : dtos) {
      Hold hold = new Hold(holdDto);
      cache.insert(hold);
      holds.add(hold);
    }
    callback.onSuccess(holds);
  }

  @Override
  public void onError(Throwable throwable) {
    callback.onError(throwable.getLocalizedMessage());
  }
}
