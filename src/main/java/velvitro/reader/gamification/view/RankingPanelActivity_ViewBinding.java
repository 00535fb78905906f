/*
 * Binds RankingPanelActivity's pager, tab strip and date line from the activity's content view,
 * and sends clicks on the close icon to closeActivity. unbind clears these fields and the
 * listener, and throws if called a second time.
 */
package velvitro.reader.gamification.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.nswales.R;

public class RankingPanelActivity_ViewBinding implements Unbinder {
    private RankingPanelActivity target;

    /**
     * Kept only so unbind can detach its listener.
     */
    private View closeButton;

    public RankingPanelActivity_ViewBinding(final RankingPanelActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from the content view set in onCreate or has a
        // different view type.
        target.viewPagerRankingPanel = Utils.findRequiredViewAsType(source, R.id.viewPagerRankingPanel, "field 'viewPagerRankingPanel'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.dateCurrentMonth = Utils.findRequiredViewAsType(source, R.id.dateCurrentMonth, "field 'dateCurrentMonth'", AppCompatTextView.class);

        closeButton = Utils.findRequiredView(source, R.id.imageClose, "method 'closeActivity'");
        // The debounced listener filters out a quick repeat tap before closeActivity is called.
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeActivity();
            }
        });
    }

    @Override
    public void unbind() {
        RankingPanelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, since this reference is what marks the binder as already unbound.
        this.target = null;

        target.viewPagerRankingPanel = null;
        target.tabLayout = null;
        target.dateCurrentMonth = null;

        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
