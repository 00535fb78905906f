/*
 * Wires SearchResultsFilterViewHolder to its item view. The constructor looks up each required
 * view, stores it in the holder's package-private fields, attaches click listeners that forward to
 * the holder's onClick(), and reads four strings from resources. ButterKnife.bind(this, itemView)
 * in the holder finds this class by the holder's name plus _ViewBinding and calls this
 * constructor. unbind() reverses the wiring and may be called only once.
 */
package velvitro.reader.search.presenter.adapter.model;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SearchResultsFilterViewHolder_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind(), which is how a second unbind() is detected.
     */
    private SearchResultsFilterViewHolder target;
    private View labelView;
    private View showMoreView;
    private View showLessView;
    private View showAllView;
    private View arrowsView;

    public SearchResultsFilterViewHolder_ViewBinding(SearchResultsFilterViewHolder target,
                                                     View view) {
        this.target = target;

        // findRequiredView throws IllegalStateException with this description when the id is
        // missing, so a layout lacking any of these views fails at bind time. The local labelView
        // shadows the field and is copied into it below.
        View labelView = Utils.findRequiredView(view, R.id.label_result_filter, "field 'txtLabel' and method 'onClick'");
        target.txtLabel = Utils.castView(labelView, R.id.label_result_filter, "field 'txtLabel'", TextView.class);
        this.labelView = labelView;
        // DebouncingOnClickListener drops a click that arrives before its posted re-enable runs,
        // so a fast double tap reaches onClick() once.
        this.labelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mRecyclerValues =
                Utils.findRequiredViewAsType(view, R.id.recycler_result_filter, "field 'mRecyclerValues'", RecyclerView.class);
        target.motionLayout = Utils.findRequiredViewAsType(view, R.id.search_result_filter_list_item_view,
                "field 'motionLayout'", MotionLayout.class);
        showMoreView = target.showMore = Utils.findRequiredView(view, R.id.show_more, "field 'showMore' and method 'onClick'");
        showMoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        showLessView = target.showLess = Utils.findRequiredView(view, R.id.show_less, "field 'showLess' and method 'onClick'");
        showLessView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        showAllView = target.showAll = Utils.findRequiredView(view, R.id.show_all, "field 'showAll' and method 'onClick'");
        showAllView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The arrows icon has no field in the holder. Only its listener is kept here, so that
        // unbind() can clear it.
        arrowsView = Utils.findRequiredView(view, R.id.arrows_direction, "method 'onClick'");
        arrowsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The strings are read from the item view's context, so they follow that context's
        // resources. unbind() leaves them set.
        Resources res = view.getContext().getResources();
        target.strListMore = res.getString(R.string.STRING_LIST_SEE_MORE);
        target.strListLess = res.getString(R.string.STRING_LIST_SEE_LESS);
        target.strContract = res.getString(R.string.STRING_SEARCH_TYPE_CONTRACT);
        target.strExpand = res.getString(R.string.STRING_SEARCH_TYPE_EXPAND);
    }

    @Override
    public void unbind() {
        SearchResultsFilterViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtLabel = null;
        target.mRecyclerValues = null;
        target.motionLayout = null;
        target.showMore = null;
        target.showLess = null;
        target.showAll = null;

        // Detaching the listeners from the kept views drops the views' references back to the
        // holder.
        labelView.setOnClickListener(null);
        labelView = null;
        showMoreView.setOnClickListener(null);
        showMoreView = null;
        showLessView.setOnClickListener(null);
        showLessView = null;
        showAllView.setOnClickListener(null);
        showAllView = null;
        arrowsView.setOnClickListener(null);
        arrowsView = null;
    }
}
