/*
 * Looks up the fragment's calendar, lists, date label, buttons and progress overlay in the root
 * view and assigns them to its fields. It attaches click listeners to the preview and loan buttons
 * that call onClickPreview and onClickLoan. The two button views are kept in view1 and view2 so
 * unbind can remove those listeners. unbind may run once, because a second call throws
 * IllegalStateException after target is cleared.
 */
package velvitro.reader.record.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public class IssueDateFragment_ViewBinding implements Unbinder {
    private IssueDateFragment target;
    /**
     * The preview button, kept so unbind can detach its listener.
     */
    private View view1;
    /**
     * The loan button, kept so unbind can detach its listener.
     */
    private View view2;

    public IssueDateFragment_ViewBinding(IssueDateFragment target, View source) {
        this.target =
                target;
        target.calendarView =
                butterknife.internal.Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'",
                        MaterialCalendarView.class);
        target.mAvailabilityRecyclerView =
                butterknife.internal.Utils.findRequiredViewAsType(source, R.id.copys_recycle_view,
                        "field 'mAvailabilityRecyclerView'", RecyclerView.class);
        target.dateSelected =
                butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dateSelected, "field 'dateSelected'",
                        AppCompatTextView.class);
        View view;
        // Throws when the id is missing, with a message naming both the field and the click method
        // bound to it.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btnPreview, "field 'btnPreview' and method " +
                "'onClickPreview'");
        target.btnPreview =
                butterknife.internal.Utils.castView(view, R.id.btnPreview, "field 'btnPreview'", ButtonView.class);
        view1 = view;
        // ButterKnife's debouncing listener ignores further clicks arriving right after one it has
        // handled.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPreview(p0);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btnLoan, "field 'btnLoan' and method " +
                "'onClickLoan'");
        target.btnLoan =
                butterknife.internal.Utils.castView(view, R.id.btnLoan, "field 'btnLoan'", ButtonView.class);
        view2 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLoan(p0);
            }
        });
        target.mMagazineRecyclerView =
                butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycleMagazine, "field 'mMagazineRecyclerView'",
                        RecyclerView.class);
        target.progressBar =
                butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'",
                        NotTouchableLoadingView.class);
    }

    @Override
    public void unbind() {
        IssueDateFragment target = this.target;
        // Clearing target first makes any later unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.calendarView = null;
        target.mAvailabilityRecyclerView = null;
        target.dateSelected = null;
        target.btnPreview = null;
        target.btnLoan = null;
        target.mMagazineRecyclerView = null;
        target.progressBar = null;

        // Removing the listeners drops the views' references to the fragment that the anonymous
        // listeners hold.
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
    }
}
