/*
 * A custom frame that inflates a layout holding a title, a status text and a vertical list, then
 * fills the list with hold items. The constructors that take attributes read physicalMode before
 * inflating. setItems later uses that mode both to choose the layout constraints and as the
 * adapter's maximum item count. Rows get their callbacks through the RecordInfoView passed to
 * setItems.
 */
package velvitro.reader.record.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.List;

import velvitro.reader.record.model.network.dto.RecordInfo;
import velvitro.reader.record.presenter.adapter.PhysicalRowAdapter;
import velvitro.reader.record.view.RecordInfoView;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.widgets.recyclerview.NoChangeItemAnimator;

public class PhysicalFrameView extends FrameLayout {


    @BindView(R.id.rvPhysical)
    RecyclerView rvPhysical;
    @BindView(R.id.txtPhysicalTitle)
    AppCompatTextView txtTitle;
    @BindView(R.id.txtPhysicalStatus)
    AppCompatTextView txtStatus;
    View rootView;
    private PhysicalRowAdapter adapter;
    private DividerItemDecoration dividerItemDecoration;
    private Context context;
    /**
     * Holds the physicalMode attribute, or -1 when the attribute is absent; the one-argument
     * constructor never reads attributes, so there it stays at 0.
     */
    private int mode;

    public PhysicalFrameView(Context context) {
        super(context);
        inflateView(context);
    }

    public PhysicalFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        inflateView(context);
    }

    public PhysicalFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        inflateView(context);
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled in finally, so it goes back to the pool even if reading
        // throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PhysicalFrameView);
        try {
            mode = a.getInt(R.styleable.PhysicalFrameView_physicalMode, -1);
        } finally {
            a.recycle();
        }
    }

    private void inflateView(Context context) {
        // Inflated with no parent and attached to this frame by addView below, so the frame holds
        // the layout as its single child.
        rootView = LayoutInflater.from(context).inflate(R.layout.frame_physical_view, null, false);
        // Fills rvPhysical, txtTitle and txtStatus from rootView; they stay null until this runs.
        ButterKnife.bind(this, rootView);
        this.context = context;
        this.addView(rootView);
    }


    public void setItems(List<RecordInfo.HoldItem> items, RecordInfoView listener) {

        //if is default mode
        if (mode == -1) {
            // Pins the list's bottom to the parent's bottom; with any other mode, the layout's own
            // constraints are kept.
            adjustConstraints();
        }

        // Each call builds a fresh adapter and layout manager, so earlier items are dropped rather
        // than merged.
        adapter = new PhysicalRowAdapter(listener);
        rvPhysical.setLayoutManager(new CustomLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvPhysical.setAdapter(adapter);
        rvPhysical.setItemAnimator(new NoChangeItemAnimator());

        // The previous divider is removed first; without this, each repeated call would stack one
        // more divider line.
        if (dividerItemDecoration != null) {
            rvPhysical.removeItemDecoration(dividerItemDecoration);
        }
        dividerItemDecoration = new DividerItemDecoration(context, RecyclerView.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.line_divider));
        rvPhysical.addItemDecoration(dividerItemDecoration);
        adapter.setMaxItems(mode);
        adapter.setPhysicalItems(items);
    }


    private void adjustConstraints() {
        // Found through this frame's hierarchy, which contains rootView after inflateView.
        ConstraintLayout constraintLayout = findViewById(R.id.physicalConstraint);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.connect(rvPhysical.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        constraintSet.applyTo(constraintLayout);
    }

}
