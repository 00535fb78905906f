/*
 * Runs hold operations for the signed-in user through HoldsNetworkClient, and reads cached holds
 * from the local Holds table. Subscriber classes wrap each caller's callback. Listing and checkout
 * results are switched to the Android main thread before they reach those subscribers. Cancelling
 * sends one request per id and reports through a single subscriber. getHolds queries the table
 * synchronously on the caller's thread.
 */
package velvitro.reader.holds.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velvitro.reader.base.view.App;
import velvitro.reader.holds.model.db.Hold;
import velvitro.reader.holds.model.db.HoldDao;
import velvitro.reader.holds.model.network.HoldsNetworkClient;
import velvitro.reader.holds.model.subscribers.CancelHoldSubscriber;
import velvitro.reader.holds.model.subscribers.CancelResultSubscriber;
import velvitro.reader.holds.model.subscribers.HoldsListSubscriber;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.utils.AppPreferences;

import rx.Observable;
import rx.Single;

public class HoldsModel {

    /**
     * A single client per model instance, reused for every request.
     */
    private HoldsNetworkClient service = new HoldsNetworkClient();
    /**
     * Taken from the app database when the model is constructed.
     */
    private HoldDao holdDao = App.getDatabase().getHoldDao();

    /**
     * limit and offset are sent as decimal strings. For example, limit 20 with offset 40 sends
     * "20" and "40".
     */
    public void loadHolds(int limit, int offset, HoldsCallbacks.HoldsListCallback callback) {
        service
                .createService()
                .getHoldsList(AppPreferences.getInstance().getUserId(), String.valueOf(limit), String.valueOf(offset))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HoldsListSubscriber(callback));
    }

    /**
     * flatMapSingle subscribes to every cancel request at once, so results reach the subscriber in
     * completion order, not list order. An empty list completes with no items. No observeOn is
     * applied here, so the subscriber runs on whatever thread the requests emit on.
     */
    public void cancelHolds(List<String> holdIds, HoldsCallbacks.HoldCancelCallback callback) {
        Observable.from(holdIds)
                .flatMapSingle(this::requestCancelHold)
                .subscribe(new CancelHoldSubscriber(callback));
    }

    private Single requestCancelHold(String holdId) {
        return service.createService().cancelHold(holdId);
    }

    /**
     * patronId and from are always sent. issueDate is added only when it is non-empty, so a hold
     * with issue date "" sends two parameters instead of three.
     */
    public void requestCheckout(Hold hold, HoldsCallbacks.HoldAddCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("patronId", AppPreferences.getInstance().getUserId());
        parameters.put("from", RegisterScreenType.USER_HOLDS_SCREEN.getTypeRegister());
        if (!hold.getIssueDate().isEmpty()) {
            parameters.put("issueDate", hold.getIssueDate());
        }

        // Goes through service.requestCheckout directly rather than createService(). The result
        // subscriber adapts the HoldAddCallback.
        service.requestCheckout(hold.getRecordId(), parameters)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CancelResultSubscriber(callback));
    }

    public List<Hold> getHolds() {
        return holdDao.getAll();
    }
}
