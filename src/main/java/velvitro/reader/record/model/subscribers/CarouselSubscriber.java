/*
 * Delivers one recommendation list to the presenter, tagged with the carousel type given at
 * construction so the presenter knows which carousel to fill; failures show the error under
 * CAROUSEL.
 */
package velvitro.reader.record.model.subscribers;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.record.model.RecordContract;
import velvitro.reader.record.model.network.enums.RecommendationType;
import velvitro.reader.record.model.network.dto.RecordBrief;
import rx.SingleSubscriber;

public class CarouselSubscriber extends SingleSubscriber<List<RecordBrief>> {

    private RecordContract.RecordListener presenter;
    private List<RecordBrief> items;
    private RecommendationType carouselType;

    public CarouselSubscriber(RecordContract.RecordListener presenter, RecommendationType carouselType) {
        this.presenter = presenter;
        this.carouselType = carouselType;
    }

    @Override
    public void onError(Throwable e) {
        this.presenter.showActionMessage(e.getLocalizedMessage(), RecordContract.RecordAction.CAROUSEL);
    }

    @Override
    public void onSuccess(List<RecordBrief> catalogRecords) {
        // The list is copied into a new ArrayList held in items, so the presenter gets a list
        // separate from the one the Single emitted; a null list throws from addAll.
        this.items = new ArrayList<>();
        this.items.addAll(catalogRecords);
        this.presenter.showRecommendations(items, carouselType);
    }
}
