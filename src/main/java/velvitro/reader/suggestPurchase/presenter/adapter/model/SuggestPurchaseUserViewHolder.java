/*
 * Holds one row of the user's own purchase suggestions and fills its title, author, status,
 * request date and response date. Each bind method posts its change to the target view's queue, so
 * the change runs on the UI thread after work already queued. ButterKnife binds the views in the
 * constructor. The caller supplies the click handling for the remove icon, and it is attached
 * directly.
 */
package velvitro.reader.suggestPurchase.presenter.adapter.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import velvitro.reader.suggestPurchase.model.db.enums.SuggestionStatus;
import velvitro.reader.suggestPurchase.view.widgets.SuggestPurchaseStatusTextView;
import velvitro.reader.utils.DateHelper;

public class SuggestPurchaseUserViewHolder extends RecyclerView.ViewHolder {

    @BindView(es.velvitro.nswales.R.id.suggest_title)
    TextView txTitle;

    @BindView(es.velvitro.nswales.R.id.suggest_author)
    TextView txAuthor;

    @BindView(es.velvitro.nswales.R.id.suggest_status)
    SuggestPurchaseStatusTextView statusTextView;

    @BindView(es.velvitro.nswales.R.id.suggest_request)
    TextView txtRequestDate;

    @BindView(es.velvitro.nswales.R.id.suggest_label_response)
    View labelResponse;

    @BindView(es.velvitro.nswales.R.id.suggest_response)
    TextView txtResponseDate;

    @BindView(es.velvitro.nswales.R.id.suggest_remove)
    ImageView suggestRemove;

    public SuggestPurchaseUserViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    private void setTitleText(String title) {
        txTitle.setText(title);
    }

    public void bindTitle(String title) {
        txTitle.post(() -> setTitleText(title));
    }

    private void setAuthorText(String author) {
        txAuthor.setText(author);
    }

    public void bindAuthor(String author) {
        txAuthor.post(() -> setAuthorText(author));
    }

    private void setStatus(SuggestionStatus status) {
        statusTextView.setStatus(status);
    }

    public void bindStatus(SuggestionStatus status) {
        statusTextView.post(() -> setStatus(status));
    }

    private void setRequestDateText(long requestDate) {
        // The request date goes straight to DateHelper.getRelativeDate with no check for 0, unlike
        // the response date below.
        txtRequestDate.setText(DateHelper.getRelativeDate(requestDate));
    }

    public void bindRequestDate(long requestDate) {
        txtRequestDate.post(() -> setRequestDateText(requestDate));
    }

    private void setResponseDateText(long responseDate) {
        // A response date of 0 or less means no response yet and shows "-". For example, 0 gives
        // "-" and any positive timestamp gives the relative date.
        String txResponseDate = "-";

        if (responseDate > 0) {
            txResponseDate = DateHelper.getRelativeDate(responseDate);
        }

        txtResponseDate.setText(txResponseDate);
    }

    public void bindResponseDate(long responseDate) {
        txtResponseDate.post(() -> setResponseDateText(responseDate));
    }

    /**
     * Set at once rather than posted, so the listener is in place as soon as this returns.
     */
    public void setRemoveClickListener(View.OnClickListener onClickListener) {
        suggestRemove.setOnClickListener(onClickListener);
    }
}
