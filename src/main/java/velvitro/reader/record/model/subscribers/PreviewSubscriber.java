/*
 * Passes the preview URL from a preview request to the presenter as a message, or the error's
 * localized message under PREVIEW on failure.
 */
package velvitro.reader.record.model.subscribers;

import velvitro.reader.record.model.RecordContract;
import velvitro.reader.record.model.network.dto.PreviewResponse;
import rx.SingleSubscriber;

public class PreviewSubscriber extends SingleSubscriber<PreviewResponse> {

    private RecordContract.RecordListener presenter;

    public PreviewSubscriber(RecordContract.RecordListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        this.presenter.showActionMessage(e.getLocalizedMessage(), RecordContract.RecordAction.PREVIEW);
    }

    @Override
    public void onSuccess(PreviewResponse preview) {
        // Only the URL is taken from the response; a null response throws here.
        this.presenter.showMessage(preview.getPreviewUrl());
    }
}
