/*
 * Fills CatalogBannerFragment's pager field from the inflated banner layout when ButterKnife.bind
 * runs, and fails if the view is missing or is not a ViewPager. unbind clears the field, and a
 * second unbind throws because the target is already cleared.
 */
package velvitro.reader.catalogue.view.widgets;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class CatalogBannerFragment_ViewBinding implements Unbinder {

    private CatalogBannerFragment target;

    public CatalogBannerFragment_ViewBinding(CatalogBannerFragment target, View source) {
        this.target = target;
        target.bannerViewpager = Utils.findRequiredViewAsType(source,
                R.id.banner_viewpager,
                "field 'bannerViewpager'",
                ViewPager.class);
    }

    @Override
    public void unbind() {
        CatalogBannerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bannerViewpager = null;
    }
}
