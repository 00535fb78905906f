/*
 * Links the views of ChallengeBannerFragment to its @BindView fields when ButterKnife.bind runs,
 * and nulls them again on unbind. A second unbind on the same object throws.
 */
package velvitro.reader.challenge.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class ChallengeBannerFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; that is how a repeated unbind is detected.
     */
    private ChallengeBannerFragment target;

    public ChallengeBannerFragment_ViewBinding(ChallengeBannerFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", AppCompatTextView.class);
        // The view id is tvDays, while the field is tvDaysRemaining.
        target.tvDaysRemaining = Utils.findRequiredViewAsType(source, R.id.tvDays, "field 'tvDaysRemaining'", AppCompatTextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.ivInfo = Utils.findRequiredViewAsType(source, R.id.ivInfo, "field 'ivInfo'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        ChallengeBannerFragment target = this.target;
        // Clearing is allowed once per binding; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvProgress = null;
        target.tvDaysRemaining = null;
        target.progressBar = null;
        target.ivInfo = null;
    }
}
