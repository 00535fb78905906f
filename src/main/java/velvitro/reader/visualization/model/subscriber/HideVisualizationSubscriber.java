/*
 * Adapts an RxJava 1 Subscriber to HideCallback: each emitted VisualizationItem goes to
 * callback.onSuccess through forwardResult, an error goes to callback.onError as its localized
 * message, and completion sends nothing.
 */
package velvitro.reader.visualization.model.subscriber;

import velvitro.reader.visualization.model.VisualizationCallbacks.HideCallback;
import velvitro.reader.visualization.model.network.dto.VisualizationItem;

import rx.Subscriber;

public class HideVisualizationSubscriber extends Subscriber<VisualizationItem> {

    private final HideCallback callback;

    public HideVisualizationSubscriber(HideCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Only the message string reaches the callback, and it can be null when the throwable
        // carries no message.
        callback.onError(e.getLocalizedMessage());
    }

    @Override
    public void onNext(VisualizationItem visualizationItem) {
        forwardResult(visualizationItem);
    }

    public void forwardResult(VisualizationItem visualizationItem) {
        callback.onSuccess(visualizationItem);
    }

}
