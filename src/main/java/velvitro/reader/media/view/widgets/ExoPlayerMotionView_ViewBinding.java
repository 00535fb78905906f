/*
 * Fills the panel's view fields from the inflated layout by id and loads its two list titles from
 * string resources. unbind clears the view fields and leaves the strings in place.
 */
package velvitro.reader.media.view.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class ExoPlayerMotionView_ViewBinding implements Unbinder {

    private ExoPlayerMotionView target;

    public ExoPlayerMotionView_ViewBinding(ExoPlayerMotionView target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the layout lacks the id, so the layout
        // and these ids must stay in step.
        target.containerRecyclerview = Utils.findRequiredViewAsType(source, R.id.container_recyclerview, "field 'containerRecyclerview'", LinearLayout.class);
        target.contentLabel = Utils.findRequiredViewAsType(source, R.id.content_label, "field 'contentLabel'", TextView.class);
        target.contentRecyclerView = Utils.findRequiredViewAsType(source, R.id.content_recycler_view, "field 'contentRecyclerView'", RecyclerView.class);
        target.motionView = Utils.findRequiredViewAsType(source, R.id.motion_view, "field 'motionView'", MotionLayout.class);
        // Kept as a plain View because only its touch listener is used.
        target.noContainerView = Utils.findRequiredView(source, R.id.no_container_view, "field 'noContainerView'");

        Context context = source.getContext();
        Resources resources = context.getResources();
        // The chapter and bookmark titles come from two different resources, so the label shows
        // whichever title belongs to the adapter setter that ran last.
        target.titleChapter = resources.getString(R.string.PLAYER_CHAPTERS_LIST);
        target.titleBookmark = resources.getString(R.string.PLAYER_MARKERS_LIST);
    }

    @Override
    public void unbind() {
        ExoPlayerMotionView target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerRecyclerview = null;
        target.contentLabel = null;
        target.contentRecyclerView = null;
        target.motionView = null;
        target.noContainerView = null;
    }
}
