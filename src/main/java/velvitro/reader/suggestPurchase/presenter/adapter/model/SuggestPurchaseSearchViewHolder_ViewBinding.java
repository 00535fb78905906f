/*
 * Connects a SuggestPurchaseSearchViewHolder to its row layout. The constructor looks up the eight
 * views by id with a type check, then reads the three strings from the resources of the source
 * view's context. unbind nulls the view fields and drops the target. A second unbind call throws
 * IllegalStateException. The string fields keep their values after unbind.
 */
package velvitro.reader.suggestPurchase.presenter.adapter.model;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.suggestPurchase.view.widgets.AddSuggestPurchaseButton;
import velvitro.reader.utils.widgets.ThumbnailImageView;

public class SuggestPurchaseSearchViewHolder_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind. Null afterwards marks the binding as cleared.
     */
    private SuggestPurchaseSearchViewHolder target;

    public SuggestPurchaseSearchViewHolder_ViewBinding(SuggestPurchaseSearchViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type. The quoted field description goes into the error message.
        target.suggestSearchThumbnail = Utils.findRequiredViewAsType(source, R.id.suggest_search_thumbnail, "field 'suggestSearchThumbnail'",
                ThumbnailImageView.class);
        target.suggestSearchTitle = Utils.findRequiredViewAsType(source, R.id.suggest_search_title, "field 'suggestSearchTitle'",
                AppCompatTextView.class);
        target.suggestSearchAuthor = Utils.findRequiredViewAsType(source, R.id.suggest_search_author, "field 'suggestSearchAuthor'",
                TextView.class);
        target.suggestSearchLabelPublisher = Utils.findRequiredViewAsType(source, R.id.suggest_search_label_publisher,
                "field 'suggestSearchLabelPublisher'", TextView.class);
        target.suggestSearchRequestLoanButton = Utils.findRequiredViewAsType(source, R.id.suggest_search_request_loan,
                "field 'suggestSearchRequestLoanButton'", AddSuggestPurchaseButton.class);
        target.suggestRecordCount = Utils.findRequiredViewAsType(source, R.id.suggest_record_count,
                "field 'suggestRecordCount'", AppCompatTextView.class);
        target.suggestRecordAlreadyOnOtk = Utils.findRequiredViewAsType(source, R.id.suggest_record_already_on_otk,
                "field 'suggestRecordAlreadyOnOtk'", AppCompatTextView.class);
        target.iconThumbnail = Utils.findRequiredViewAsType(source, R.id.suggest_icon_thumbnail, "field 'iconThumbnail'",
                AppCompatImageView.class);

        // The strings come from the row view's context, so they follow that context's locale and
        // configuration.
        Context context = source.getContext();
        Resources resources = context.getResources();
        target.recordAlreadySuggestedByUser = resources.getString(R.string.SUGGESTIONS_OPL_OTHER_USER_ALSO_SUGGEST);
        target.recordAlreadySuggestedByUsers = resources.getString(R.string.SUGGESTIONS_OPL_OTHER_USERS_ALSO_SUGGEST);
        target.recordAlreadyOtk = resources.getString(R.string.SUGGESTIONS_OPL_ALREADY_IN_LIBRARY);

    }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the view fields below can
    // still be cleared through it.
    SuggestPurchaseSearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the eight view fields are cleared. The three strings are left as they are.
    target.suggestSearchThumbnail = null;
    target.suggestSearchTitle = null;
    target.suggestSearchAuthor = null;
    target.suggestSearchLabelPublisher = null;
    target.suggestSearchRequestLoanButton = null;
    target.suggestRecordCount = null;
    target.suggestRecordAlreadyOnOtk = null;
    target.iconThumbnail = null;
  }
}
