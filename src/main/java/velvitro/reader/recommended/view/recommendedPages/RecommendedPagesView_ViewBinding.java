/*
 * Binds the pager and sends clicks on both the reject and accept buttons to one onClick, which
 * tells them apart by id. The button views are kept so that unbind can detach their listeners, and
 * a second unbind throws.
 */
package velvitro.reader.recommended.view.recommendedPages;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class RecommendedPagesView_ViewBinding implements Unbinder {
    private RecommendedPagesView target;
    private View rejectButton;
    private View acceptButton;

    public RecommendedPagesView_ViewBinding(final RecommendedPagesView target, View source) {
        this.target = target;

        View view;
        target.pager = Utils.findRequiredViewAsType(source, R.id.recommended_pager,
                "field 'pager'", ViewPager.class);
        // The description names only the method because neither button is a field; a missing id
        // fails the bind with that text.
        view = Utils.findRequiredView(source, R.id.reject_recommended, "method 'onClick'");
        rejectButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.accept_recommended, "method 'onClick'");
        acceptButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RecommendedPagesView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pager = null;

        // Detaching the listeners stops clicks from reaching the view after its pager field is
        // cleared.
        rejectButton.setOnClickListener(null);
        rejectButton = null;
        acceptButton.setOnClickListener(null);
        acceptButton = null;
    }

}
