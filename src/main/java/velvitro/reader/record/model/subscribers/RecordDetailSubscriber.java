/*
 * Passes a record's external link to the presenter. A failure is reported as the record being
 * hidden, not as an error message.
 */
package velvitro.reader.record.model.subscribers;

import velvitro.reader.record.model.RecordContract;
import velvitro.reader.record.model.network.dto.ExternalLinkResponse;
import rx.SingleSubscriber;

public class RecordDetailSubscriber extends SingleSubscriber<ExternalLinkResponse> {

    private RecordContract.RecordListener presenter;
    private ExternalLinkResponse detail;

    public RecordDetailSubscriber(RecordContract.RecordListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        this.presenter.onRecordHidden();
    }

    @Override
    public void onSuccess(ExternalLinkResponse externalLinkResponse) {
        // The response is also kept in detail before it is shown.
        this.detail = externalLinkResponse;
        this.presenter.showExternalLink(detail);
    }
}
