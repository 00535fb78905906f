/*
 * Connects a CatalogUserListRowViewHolder to its layout. It finds the title, the four cover views
 * and the format icon in the given root, writes them into the holder's fields and gives every
 * cover a click listener that calls the holder's onClick. It keeps the four clickable views so
 * that unbind can remove their listeners. unbind clears everything once and throws if called
 * again.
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

public class CatalogUserListRowViewHolder_ViewBinding implements Unbinder {
    private CatalogUserListRowViewHolder target;

    private View coverClickView;
    private View cover1ClickView;
    private View cover2ClickView;
    private View cover3ClickView;

    public CatalogUserListRowViewHolder_ViewBinding(CatalogUserListRowViewHolder target, View source) {
        this.target = target;

        target.recordTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'recordTitle'", AppCompatTextView.class);
        // findRequiredView throws when the id is absent, and the quoted text names the field and
        // method in that error. castView throws when the view is not a ThumbnailImageView.
        View view = Utils.findRequiredView(source, R.id.imgCover, "field 'recordCover' and method 'onClick'");
        target.recordCover = Utils.castView(view, R.id.imgCover, "field 'recordCover'", ThumbnailImageView.class);
        coverClickView = view;
        // Each cover gets its own debouncing listener, all calling the same onClick. Debouncing
        // drops repeat clicks that arrive before the previous one has been processed on the main
        // thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The local view is reused for each cover, so its value must be stored in the holder field
        // and the click reference before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.imgCover1, "field 'recordCover1' and method 'onClick'");
        target.recordCover1 = Utils.castView(view, R.id.imgCover1, "field 'recordCover1'", ThumbnailImageView.class);
        cover1ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgCover2, "field 'recordCover2' and method 'onClick'");
        target.recordCover2 = Utils.castView(view, R.id.imgCover2, "field 'recordCover2'", ThumbnailImageView.class);
        cover2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgCover3, "field 'recordCover3' and method 'onClick'");
        target.recordCover3 = Utils.castView(view, R.id.imgCover3, "field 'recordCover3'", ThumbnailImageView.class);
        cover3ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The icon is bound but gets no listener, so it is not tracked for unbind.
        target.iconBook = Utils.findRequiredViewAsType(source, R.id.iconBook, "field 'iconBook'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        CatalogUserListRowViewHolder target = this.target;
        // target is captured and cleared before any field, so a repeated unbind stops here with an
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recordTitle = null;
        target.recordCover = null;
        target.recordCover1 = null;
        target.recordCover2 = null;
        target.recordCover3 = null;
        target.iconBook = null;

        // Listeners are removed through the kept views, not through the holder's fields, which
        // were set to null just above.
        coverClickView.setOnClickListener(null);
        coverClickView = null;
        cover1ClickView.setOnClickListener(null);
        cover1ClickView = null;
        cover2ClickView.setOnClickListener(null);
        cover2ClickView = null;
        cover3ClickView.setOnClickListener(null);
        cover3ClickView = null;
    }
}
