package velvitro.reader.record.view.decorators;

import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;

/**
 * Days passed to addDisabledDay stay selectable; every other day is disabled and greyed.
 */
public class DisabledDaysDecorator implements DayViewDecorator {

    private List<CalendarDay> disabledDays;

    // Once days have been added, every day not in the list is disabled
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A null list means addDisabledDay was never called, and in that case nothing is disabled.
        return disabledDays != null && !disabledDays.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
        view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(App.getAppContext(), R.color.color_11)));
    }

    public void addDisabledDay(CalendarDay day) {
        // Created on first use, so the decorator disables nothing until at least one day is added.
        if (disabledDays == null) {
            disabledDays = new ArrayList<>();
        }
        // Duplicates are kept, and they do not change the contains check.
        disabledDays.add(day);
    }
}
