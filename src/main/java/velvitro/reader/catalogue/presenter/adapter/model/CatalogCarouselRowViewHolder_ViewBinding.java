/*
 * Connects a CatalogCarouselRowViewHolder to its layout. The constructor finds the title, carousel
 * and header views in the given root, stores them in the holder's fields, routes clicks on the
 * title and header to navigateToOnClick, and reads the navigate-to label from resources. It keeps
 * its own references to the two clickable views so that unbind can detach their listeners and drop
 * every view reference. unbind may run only once.
 */
package velvitro.reader.catalogue.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class CatalogCarouselRowViewHolder_ViewBinding implements Unbinder {

    private CatalogCarouselRowViewHolder target;

    private View titleClickView;
    private View navigateClickView;

    public CatalogCarouselRowViewHolder_ViewBinding(CatalogCarouselRowViewHolder target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing from the layout, and the quoted text
        // names the field and method in that error. castView likewise throws when the view is not
        // an AppCompatTextView.
        View view = Utils.findRequiredView(source, R.id.txtTitle, "field 'recordTitle' and method 'navigateToOnClick'");
        target.recordTitle = Utils.castView(view, R.id.txtTitle, "field 'recordTitle'", AppCompatTextView.class);
        titleClickView = view;
        // The debouncing listener drops repeat clicks that arrive before the previous one has been
        // processed on the main thread, so a quick double tap navigates once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.navigateToOnClick(clicked);
            }
        });

        target.rvCarousel = Utils.findRequiredViewAsType(source, R.id.rvCarousel, "field 'rvCarousel'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.navigate_to_header, "field 'navigateToView' and method 'navigateToOnClick'");
        target.navigateToView = view;
        navigateClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.navigateToOnClick(clicked);
            }
        });

        target.strNavigateTo = source.getContext().getResources().getString(R.string.STRING_NAVIGATE_TO_LABEL);
    }

    @Override
    public void unbind() {
        // target is read and cleared first, so a second unbind finds null and throws instead of
        // touching cleared fields.
        CatalogCarouselRowViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recordTitle = null;
        target.rvCarousel = null;
        target.navigateToView = null;

        titleClickView.setOnClickListener(null);
        titleClickView = null;
        navigateClickView.setOnClickListener(null);
        navigateClickView = null;
    }
}
