/*
 * ButterKnife binding that fills CalendarPicker's datePicker and icClose from the inflated view
 * and clears them on unbind. findRequiredViewAsType throws if an id is missing or holds a view of
 * another type.
 */
package velvitro.reader.utils.widgets;

import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class CalendarPicker_ViewBinding implements Unbinder {
    private CalendarPicker target;

    public CalendarPicker_ViewBinding(CalendarPicker target, View source) {
        this.target = target;

        target.datePicker = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'datePicker'", DatePicker.class);
        target.icClose = Utils.findRequiredViewAsType(source, R.id.ic_close, "field 'icClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        CalendarPicker target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.datePicker = null;
        target.icClose = null;
    }
}
