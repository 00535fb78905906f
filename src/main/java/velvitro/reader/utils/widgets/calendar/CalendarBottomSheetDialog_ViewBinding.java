/*
 * Binds the three views of CalendarBottomSheetDialog by id from the inflated layout when
 * ButterKnife.bind runs in onCreateView, and clears them in unbind. findRequiredViewAsType throws
 * if a view is missing or has another type.
 */
package velvitro.reader.utils.widgets.calendar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.ButtonView;

public class CalendarBottomSheetDialog_ViewBinding implements Unbinder {
    private CalendarBottomSheetDialog target;

    public CalendarBottomSheetDialog_ViewBinding(CalendarBottomSheetDialog target, View source) {
        this.target = target;

        target.btCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btCancel'", ButtonView.class);
        target.btSelect = Utils.findRequiredViewAsType(source, R.id.btnSelect, "field 'btSelect'", ButtonView.class);
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    }

    @Override
    public void unbind() {
        CalendarBottomSheetDialog target = this.target;
        // unbind works only once; a second call throws IllegalStateException because target is
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btCancel = null;
        target.btSelect = null;
        target.calendarView = null;
    }
}
