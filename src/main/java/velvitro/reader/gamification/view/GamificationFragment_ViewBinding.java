/*
 * Connects GamificationFragment's pager and tab strip to the views in its layout by id and nulls
 * them, along with this binding's reference to the fragment, on unbind.
 */
package velvitro.reader.gamification.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.nswales.R;

public class GamificationFragment_ViewBinding implements Unbinder {

    private GamificationFragment target;

    public GamificationFragment_ViewBinding(GamificationFragment target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name when the id is absent or the view is not of
        // the requested class.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPagerGamification, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GamificationFragment target = this.target;
        // A repeated unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
    }
}
