/*
 * Fills TypeCarouselRowViewHolder's title, carousel and header views, plus the navigate-to label
 * string, and clears the view fields on unbind.
 */
package velvitro.reader.record.presenter.adapter.model.carousel;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class TypeCarouselRowViewHolder_ViewBinding implements Unbinder {
    private TypeCarouselRowViewHolder target;

    public TypeCarouselRowViewHolder_ViewBinding(TypeCarouselRowViewHolder target, View source) {
        this.target = target;

        target.recordTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'recordTitle'", AppCompatTextView.class);
        target.rvCarousel = Utils.findRequiredViewAsType(source, R.id.rvCarousel, "field 'rvCarousel'", RecyclerView.class);
        target.navigateToView = Utils.findRequiredView(source, R.id.navigate_to_header, "field 'navigateToView'");

        // The label is read once, at bind time, from the resources of the row's own context.
        Resources res = source.getContext().getResources();
        target.strNavigateTo = res.getString(R.string.STRING_NAVIGATE_TO_LABEL);
    }

    @Override
    public void unbind() {
        TypeCarouselRowViewHolder target = this.target;
        // A second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are nulled; strNavigateTo keeps its string after unbind.
        target.recordTitle = null;
        target.rvCarousel = null;
        target.navigateToView = null;
    }
}
