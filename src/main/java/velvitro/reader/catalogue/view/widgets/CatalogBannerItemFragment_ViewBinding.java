/*
 * Binds CatalogBannerItemFragment's image and title views and sends the image's clicks to the
 * fragment's onClick. The image view is kept in backgroundView so unbind can detach the click
 * listener. After unbind, neither the view fields nor the listener refer to the fragment.
 */
package velvitro.reader.catalogue.view.widgets;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class CatalogBannerItemFragment_ViewBinding implements Unbinder {

    private CatalogBannerItemFragment target;
    private View backgroundView;

    public CatalogBannerItemFragment_ViewBinding(CatalogBannerItemFragment target, View source) {
        this.target = target;

        View backgroundView;
        backgroundView = Utils.findRequiredView(source,
                R.id.image_background, "field 'imageBackground' and method 'onClick'");
        target.imageBackground = Utils.castView(backgroundView,
                R.id.image_background, "field 'imageBackground'",
                ImageView.class);
        this.backgroundView = backgroundView;
        // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a
        // double tap does not launch the target twice.
        backgroundView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.title = Utils.findRequiredViewAsType(source,
                butterknife.R.id.title, "field 'title'",
                AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        CatalogBannerItemFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageBackground = null;
        target.title = null;

        // Removing the listener stops the view from holding the fragment after unbind.
        backgroundView.setOnClickListener(null);
        backgroundView = null;
    }
}
