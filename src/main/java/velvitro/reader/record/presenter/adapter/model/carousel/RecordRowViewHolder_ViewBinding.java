/*
 * Binds RecordRowViewHolder's cover, title and format icon, and routes cover clicks to the
 * holder's onClick through a debouncing listener. unbind nulls the three fields and detaches the
 * listener, and it can run only once per binding.
 */
package velvitro.reader.record.presenter.adapter.model.carousel;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.ThumbnailImageView;

public class RecordRowViewHolder_ViewBinding implements Unbinder {
    private RecordRowViewHolder target;

    private View clickableView;

    public RecordRowViewHolder_ViewBinding(final RecordRowViewHolder target, View source) {
        this.target = target;

        // The cover is found once as a plain View for the listener, then cast to
        // ThumbnailImageView for the field. A view of the wrong type throws here.
        clickableView = Utils.findRequiredView(source, R.id.imgCover,"field 'recordCover' and method 'onClick'");
        target.recordCover = Utils.castView(clickableView, R.id.imgCover, "field 'recordCover'",
                ThumbnailImageView.class);

        // The debouncing listener drops rapid repeat taps, so a fast double tap selects the record
        // once.
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", AppCompatTextView.class);
        target.iconBook = Utils.findRequiredViewAsType(source, R.id.iconBook, "field 'iconBook'", ImageView.class);
    }

    @Override
    public void unbind() {
        RecordRowViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recordCover = null;
        target.txtTitle = null;
        target.iconBook = null;

        // The listener is detached along with the fields, so a later tap cannot reach onClick on
        // the cleared holder.
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}
