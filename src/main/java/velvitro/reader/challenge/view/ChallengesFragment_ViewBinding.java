/*
 * Binds ChallengesFragment's view fields and empty-list label from an inflated layout, and clears
 * the view fields again on unbind. The constructor looks up every required view by id and fails,
 * naming the field, when one is missing or of the wrong type.
 */
package velvitro.reader.challenge.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public class ChallengesFragment_ViewBinding implements Unbinder {

    private ChallengesFragment target;

    public ChallengesFragment_ViewBinding(ChallengesFragment target, View source) {
        this.target = target;

        target.rvChallenges = Utils.findRequiredViewAsType(source, R.id.rvChallenges, "field 'rvChallenges'", RecyclerView.class);
        target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
        target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.text_empty_message, "field 'mEmptyTextView'", AppCompatTextView.class);
        target.btAddChallenge = Utils.findRequiredViewAsType(source, R.id.floatingActionButton,
                "field 'btAddChallenge'", FloatingActionButton.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view,
                "field 'loadingView'", NotTouchableLoadingView.class);
        // The label is read from the resources of the source view's context, not looked up as a
        // view.
        target.mEmptyLabel = source.getContext().getResources().getString(R.string.CHALLENGES_NO_ACTIVE_CHALLENGE);
    }

    @Override
    public void unbind() {
        // A second unbind finds target already null and throws, because the next lines clear it
        // first.
        ChallengesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // mEmptyLabel is not reset here, since it holds a string rather than a view.
        target.rvChallenges = null;
        target.viewEmpty = null;
        target.mEmptyTextView = null;
        target.btAddChallenge = null;
        target.loadingView = null;
    }
}
