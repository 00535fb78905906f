/*
 * Receives the result of one annotation fetch and hands the listener a list on either outcome. On
 * success the fetched DTOs are appended to the internal list. On error the listener gets that list
 * as it stands, which is empty unless an earlier success filled it.
 */
package velvitro.reader.reader.annotations.model.subscriber;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.reader.annotations.model.AnnotationsContract;
import velvitro.reader.reader.annotations.model.network.dto.AnnotationDto;

import rx.SingleSubscriber;

public class AnnotationListSubscriber extends SingleSubscriber<List<AnnotationDto>> {

    private List<AnnotationDto> items = new ArrayList<>();
    private AnnotationsContract.Callback2 listener;

    public AnnotationListSubscriber(AnnotationsContract.Callback2 listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        listener.onAnnotationsLoaded(this.items);
    }

    @Override
    public void onSuccess(List<AnnotationDto> items) {
        this.items.addAll(items);

        listener.onAnnotationsLoaded(this.items);
    }
}
