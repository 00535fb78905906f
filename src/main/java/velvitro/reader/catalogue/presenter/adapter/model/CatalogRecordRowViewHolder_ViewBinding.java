/*
 * Connects a CatalogRecordRowViewHolder to its layout. It finds the title, cover and format icon
 * in the given root, writes them into the holder's fields and routes cover clicks to onClick.
 * unbind reverses this once, clearing the fields and the cover's listener.
 */
package velvitro.reader.catalogue.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.ThumbnailImageView;

public class CatalogRecordRowViewHolder_ViewBinding implements Unbinder {
    private CatalogRecordRowViewHolder target;

    private View coverClickView;

    public CatalogRecordRowViewHolder_ViewBinding(CatalogRecordRowViewHolder target, View source) {
        this.target = target;

        target.recordTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'recordTitle'", AppCompatTextView.class);
        // Each required lookup throws when the id is absent or the view has another type, and the
        // quoted text names the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.imgCover, "field 'recordCover' and method 'onClick'");
        target.recordCover = Utils.castView(view, R.id.imgCover, "field 'recordCover'", ThumbnailImageView.class);
        coverClickView = view;
        // Debouncing drops repeat clicks that arrive before the previous one has been processed on
        // the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.iconBook = Utils.findRequiredViewAsType(source, R.id.iconBook, "field 'iconBook'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        CatalogRecordRowViewHolder target = this.target;
        // Clearing target before the views makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recordTitle = null;
        target.recordCover = null;
        target.iconBook = null;

        coverClickView.setOnClickListener(null);
        coverClickView = null;
    }
}
