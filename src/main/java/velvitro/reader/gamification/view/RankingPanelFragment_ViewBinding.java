/*
 * Assigns RankingPanelFragment's single RecyclerView field from the inflated layout and nulls it
 * again on unbind, which throws if the bindings were already cleared.
 */
package velvitro.reader.gamification.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class RankingPanelFragment_ViewBinding implements Unbinder {
    private RankingPanelFragment target;

    public RankingPanelFragment_ViewBinding(RankingPanelFragment target, View source) {
        this.target = target;

        target.recycleParent = Utils.findRequiredViewAsType(source, R.id.recycleParent, "field 'recycleParent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RankingPanelFragment target = this.target;
        // A second unbind stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycleParent = null;
    }
}
