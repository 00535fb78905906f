/*
 * Holds the views of one row in the purchase-suggestion search list and fills them from values the
 * caller passes in. The constructor binds every view and string field through ButterKnife, so all
 * fields are set before any bind call. Each bind method for text, counts, the library label and
 * the loan button posts its change to the target view's message queue, so it runs on the UI thread
 * after work already queued. loadThumbnail and bindIcon act at once. getLoanStatus reads back
 * whatever status the button holds after bindLoanStatus's posted work has run.
 */
package velvitro.reader.suggestPurchase.presenter.adapter.model;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.suggestPurchase.view.widgets.AddSuggestPurchaseButton;
import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.utils.widgets.ThumbnailImageView;

public class SuggestPurchaseSearchViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.suggest_search_thumbnail)
    ThumbnailImageView suggestSearchThumbnail;

    @BindView(R.id.suggest_search_title)
    AppCompatTextView suggestSearchTitle;

    @BindView(R.id.suggest_search_author)
    TextView suggestSearchAuthor;

    @BindView(R.id.suggest_search_label_publisher)
    TextView suggestSearchLabelPublisher;

    @BindView(R.id.suggest_search_request_loan)
    AddSuggestPurchaseButton suggestSearchRequestLoanButton;

    @BindView(R.id.suggest_record_count)
    AppCompatTextView suggestRecordCount;

    @BindView(R.id.suggest_record_already_on_otk)
    AppCompatTextView suggestRecordAlreadyOnOtk;

    @BindView(R.id.suggest_icon_thumbnail)
    AppCompatImageView iconThumbnail;

    /**
     * Shown for a count of 1 or less, used as is without formatting.
     */
    @BindString(R.string.SUGGESTIONS_OPL_OTHER_USER_ALSO_SUGGEST)
    String recordAlreadySuggestedByUser;

    /**
     * Format string that gets the count as its one argument when more than one other user
     * suggested the record.
     */
    @BindString(R.string.SUGGESTIONS_OPL_OTHER_USERS_ALSO_SUGGEST)
    String recordAlreadySuggestedByUsers;

    @BindString(R.string.SUGGESTIONS_OPL_ALREADY_IN_LIBRARY)
    String recordAlreadyOtk;

    public SuggestPurchaseSearchViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    private void setTitleText(String title) {
        suggestSearchTitle.setText(title);
    }

    public void bindTitle(String title) {
        // Posting defers the change, so code that reads the title right after this call still sees
        // the old text.
        suggestSearchTitle.post(() -> setTitleText(title));
    }

    private void setAuthorText(String author) {
        suggestSearchAuthor.setText(author);
    }

    public void bindAuthor(String author) {
        suggestSearchAuthor.post(() -> setAuthorText(author));
    }

    private void setPublisherText(String publisher) {
        suggestSearchLabelPublisher.setText(publisher);
    }

    public void bindPublisher(String publisher) {
        suggestSearchLabelPublisher.post(() -> setPublisherText(publisher));
    }

    public void loadThumbnail(String thumbnailUrl) {
        // Runs immediately rather than posted, unlike the text binds.
        GlideHelper.getInstance().loadImageWithAuth(thumbnailUrl, suggestSearchThumbnail, R.drawable.acsm_thumbnail,
                false);
    }

    public void bindIcon(BookFormat bookFormat) {
        // A resource id of 0 or less means the format has no icon. INVISIBLE rather than GONE
        // keeps the icon's space, so the row layout does not shift between rows.
        if (bookFormat.getIconResId() > 0) {
            iconThumbnail.setVisibility(View.VISIBLE);
            iconThumbnail.setImageResource(bookFormat.getIconResId());
        } else {
            iconThumbnail.setVisibility(View.INVISIBLE);
        }
        // The content description is set whether or not an icon is shown.
        iconThumbnail.setContentDescription(bookFormat.getDisplayLabel());
    }

    private void setRecordCountText(int recordCount) {
        suggestRecordCount.setText(
                recordCount > 1 ? String.format(recordAlreadySuggestedByUsers, recordCount) : recordAlreadySuggestedByUser);
    }

    private void setRecordCountVisible(int recordCount) {
        // Only exactly 0 hides the view. A negative count shows it with the singular text.
        suggestRecordCount.setVisibility((recordCount == 0) ? View.GONE : View.VISIBLE);
    }

    public void bindRecordCount(int recordCount) {
        // Both runnables go to the same view's queue, so the text is set before the visibility
        // changes.
        suggestRecordCount.post(() -> setRecordCountText(recordCount));
        suggestRecordCount.post(() -> setRecordCountVisible(recordCount));
    }

    private void setOtkLabelText() {
        suggestRecordAlreadyOnOtk.setText(recordAlreadyOtk);
    }

    private void setOtkLabelVisible(Boolean active) {
        // active is a boxed Boolean. A null value throws NullPointerException here when it is
        // unboxed inside the posted runnable.
        suggestRecordAlreadyOnOtk.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    public void bindOtkLabel(Boolean active) {
        // The label text never changes, but it is set again on every bind, before the visibility.
        suggestRecordAlreadyOnOtk.post(this::setOtkLabelText);
        suggestRecordAlreadyOnOtk.post(() -> setOtkLabelVisible(active));

    }

    private void applyLoanStatus(AddSuggestPurchaseButton.SuggestStatus status) {
        // Enables the button each time a status is applied, whatever its earlier enabled state.
        suggestSearchRequestLoanButton.setEnabled(true);
        suggestSearchRequestLoanButton.setSuggestedStatus(status);
    }

    public void bindLoanStatus(AddSuggestPurchaseButton.SuggestStatus status) {
        suggestSearchRequestLoanButton.post(() -> applyLoanStatus(status));
    }

    public void setLoanClickListener(View.OnClickListener onClickListener) {
        suggestSearchRequestLoanButton.setOnClickListener(onClickListener);
    }


    /**
     * Returns the status last applied by a posted applyLoanStatus. Called before that runnable
     * runs, it returns the earlier value.
     */
    public AddSuggestPurchaseButton.SuggestStatus getLoanStatus() {
        return suggestSearchRequestLoanButton.getStatus();
    }

}
