/*
 * Hands the rating from a rating request to the presenter's showRating; a failure calls nothing on
 * the presenter and shows no message.
 */
package velvitro.reader.record.model.subscribers;

import velvitro.reader.record.model.RecordContract;
import velvitro.reader.record.model.network.dto.RatingResponse;
import rx.SingleSubscriber;

public class RecordResultSubscriber extends SingleSubscriber<RatingResponse> {

    private RecordContract.RecordListener presenter;

    public RecordResultSubscriber(RecordContract.RecordListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSuccess(RatingResponse rating) {
        this.presenter.showRating(rating);
    }
}
