/*
 * Adapts a Void-typed RxJava Subscriber to a DeleteCallback. Completion reports success and an
 * error forwards its localized message. Each emitted item goes to onActionDone, which does nothing
 * unless a subclass overrides it.
 */
package velvitro.reader.notification.model.task;

import velvitro.reader.notification.model.NotificationCallbacks;

import rx.Subscriber;

public class NotificationActionSubscriber extends Subscriber<Void> {
    private final NotificationCallbacks.DeleteCallback callback;

    public NotificationActionSubscriber(NotificationCallbacks.DeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
        callback.onSuccess();
    }

    @Override
    public void onNext(Void aVoid) {
        onActionDone(aVoid);
    }

    public void onActionDone(Void action) {

    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e.getLocalizedMessage());
    }
}
