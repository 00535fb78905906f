/*
 * Fills the CatalogFragment fields that ButterKnife.bind sets. Each required view is found in the
 * inflated layout and cast to its field's type, and the two strings are read from the resources of
 * the view's context. unbind clears only the four view fields, so the strings stay set.
 */
package velvitro.reader.catalogue.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.CustomRecycleView;

public class CatalogFragment_ViewBinding implements Unbinder {
    private CatalogFragment target;

    public CatalogFragment_ViewBinding(CatalogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // names the field in its message.
        target.rvCatalog = Utils.findRequiredViewAsType(source, R.id.rvCatalog, "field 'rvCatalog'", CustomRecycleView.class);
        target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'circleProgress'", ProgressBar.class);
        target.mConstraintContainer = Utils.findRequiredViewAsType(source, R.id.contraintContainer, "field 'mConstraintContainer'", ConstraintLayout.class);
        target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.catalog_banner_container, "field 'bannerContainer'", FrameLayout.class);

        Resources res = source.getContext().getResources();
        target.mTitleApp = res.getString(R.string.CATALOG);
        target.mEmptyLabel = res.getString(R.string.STRING_HOLD_LABEL_EMPTY);
    }

    @Override
    public void unbind() {
        CatalogFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvCatalog = null;
        target.circleProgress = null;
        target.mConstraintContainer = null;
        target.bannerContainer = null;
    }
}
