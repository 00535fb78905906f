/*
 * Binds ChallengesHistoryFragment's view fields and empty-history label from an inflated layout,
 * and clears the view fields on unbind. Each required view is found by id and the binding fails,
 * naming the field, when one is missing or of the wrong type.
 */
package velvitro.reader.challenge.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class ChallengesHistoryFragment_ViewBinding implements Unbinder {

    private ChallengesHistoryFragment target;

    public ChallengesHistoryFragment_ViewBinding(ChallengesHistoryFragment target, View source) {
        this.target = target;

        target.rvChallenges = Utils.findRequiredViewAsType(source, R.id.rvChallenges, "field 'rvChallenges'", PaginationRecyclerView.class);
        target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
        target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.text_empty_message, "field 'mEmptyTextView'", AppCompatTextView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view,
                "field 'loadingView'", NotTouchableLoadingView.class);
        // The label comes from the resources of the source view's context, not from a view.
        target.mEmptyLabel = source.getContext().getResources().getString(R.string.CHALLENGES_EMPTY_HISTORY);
    }

    @Override
    public void unbind() {
        // No already-cleared check is made and target stays set, so a repeated unbind just sets
        // these fields to null again; mEmptyLabel is left as it is.
        target.rvChallenges = null;
        target.viewEmpty = null;
        target.mEmptyTextView = null;
        target.loadingView = null;
    }
}
