/*
 * Looks up each view that ChallengeAddFragment annotates with @BindView in the inflated layout and
 * assigns it to the matching field. It later nulls every one of those fields again.
 * ButterKnife.bind creates this object, and unbind undoes it; the two must be called in that
 * order, once each.
 */
package velvitro.reader.challenge.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.ButtonView;

public class ChallengeAddFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled in; null after unbind, which is how a repeated unbind
     * is detected.
     */
    private ChallengeAddFragment target;

    public ChallengeAddFragment_ViewBinding(ChallengeAddFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view has a
        // different class. The quoted field name appears in that error.
        target.etChallengeName = Utils.findRequiredViewAsType(source, R.id.etChallengeName, "field 'etChallengeName'", AppCompatEditText.class);
        target.etChallengeTarget = Utils.findRequiredViewAsType(source, R.id.etChallengeTarget, "field 'etChallengeTarget'", AppCompatEditText.class);
        target.tvPromptTarget = Utils.findRequiredViewAsType(source, R.id.tvPromptTarget, "field 'tvPromptTarget'", AppCompatTextView.class);
        target.tvTypeHours = Utils.findRequiredViewAsType(source, R.id.tvTypeHours, "field 'tvTypeHours'", AppCompatTextView.class);
        target.tvTypeTitles = Utils.findRequiredViewAsType(source, R.id.tvTypeTitles, "field 'tvTypeTitles'", AppCompatTextView.class);
        target.spFrequency = Utils.findRequiredViewAsType(source, R.id.spFrequency, "field 'spFrequency'", AppCompatSpinner.class);
        target.tvPromptEnding = Utils.findRequiredViewAsType(source, R.id.tvPromptEnding, "field 'tvPromptEnding'", AppCompatTextView.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", ButtonView.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", ButtonView.class);
        target.etEnding = Utils.findRequiredViewAsType(source, R.id.etEnding, "field 'etEnding'", AppCompatTextView.class);
        target.ivInfo = Utils.findRequiredViewAsType(source, R.id.ivInfo, "field 'ivInfo'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        ChallengeAddFragment target = this.target;
        // Each binding can be cleared only once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this object no longer holds
        // the fragment.
        this.target = null;

        // Nulling the fields keeps the fragment from holding views after they are released.
        target.etChallengeName = null;
        target.etChallengeTarget = null;
        target.tvPromptTarget = null;
        target.tvTypeHours = null;
        target.tvTypeTitles = null;
        target.spFrequency = null;
        target.tvPromptEnding = null;
        target.btnSave = null;
        target.btnCancel = null;
        target.etEnding = null;
        target.ivInfo = null;
    }
}
