/*
 * Wires the fragment's five views and its title string from the inflated layout, and clears the
 * view references on unbind. Each lookup throws an exception naming the field when the id is
 * missing or the view has the wrong type, so layout changes show up at bind time.
 */
package velvitro.reader.recommended.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.recommended.view.recommendedPages.RecommendedPagesView;
import velvitro.reader.recommended.view.tutorial.RecommendedTutorialView;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public class RecommendedFragment_ViewBinding implements Unbinder {
    private RecommendedFragment target;

    public RecommendedFragment_ViewBinding(RecommendedFragment target, View source) {
        this.target = target;

        target.recommendedEmptyViewText = Utils.findRequiredViewAsType(source, R.id.recommended_empty_view_text,
                "field 'recommendedEmptyViewText'", TextView.class);
        target.recommendedTutorialView = Utils.findRequiredViewAsType(source, R.id.recommended_tutorial_view,
                "field 'recommendedTutorialView'", RecommendedTutorialView.class);
        target.emptyListView = Utils.findRequiredView(source, R.id.recommended_empty_list,
                "field 'emptyListView'");
        target.recommendedPagesView = Utils.findRequiredViewAsType(source, R.id.recommended_pages_view,
                "field 'recommendedPagesView'", RecommendedPagesView.class);
        target.onLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view,
                "field 'onLoadingView'", NotTouchableLoadingView.class);

        Context context = source.getContext();
        Resources res = context.getResources();

        // The title comes from the resources of the view's context; it is a plain string, and
        // unbind leaves it in place.
        target.mTitle = res.getString(R.string.RECOMMENDATIONS);
    }

    @Override
    public void unbind() {
        RecommendedFragment target = this.target;
        // A second unbind throws instead of doing nothing, because the first one set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields stops the fragment from keeping its views after the layout is
        // gone; any use of them afterwards throws NullPointerException.
        target.recommendedEmptyViewText = null;
        target.recommendedTutorialView = null;
        target.emptyListView = null;
        target.recommendedPagesView = null;
        target.onLoadingView = null;
    }
}
