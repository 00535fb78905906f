/*
 * An RxJava observer that drops every emitted item and passes on only completion and the error's
 * localized message, each to an abstract handler that a subclass supplies.
 */
package velvitro.reader.utils.subscriber;

import rx.Observer;

public abstract class SimpleSubscriber implements Observer<Object> {

    @Override
    public void onCompleted() {
        handleCompleted();
    }

    @Override
    public void onError(final Throwable e) {
        handleError(e.getLocalizedMessage());
    }

    @Override
    public void onNext(final Object o) {

    }

    protected abstract void handleCompleted();

    protected abstract void handleError(String message);
}
