/*
 * Disables the calendar days before a minimum day and greys them out. The minimum is set either
 * from a CalendarDay or from epoch milliseconds converted to the local day, and getMinDate hands
 * that day back to the dialogs.
 */
package velvitro.reader.utils.widgets.calendar;

import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import es.velvitro.nswales.R;

import java.util.Calendar;
import java.util.Locale;

import velvitro.reader.base.view.App;

/**
 * Applies its colour to days chosen by comparing each day with minDate. minDate must be set before
 * the calendar asks, otherwise minDate.getDate() throws NullPointerException.
 */
public class MinDateDecorator  implements DayViewDecorator {

    private CalendarDay minDate;

    @Override
    public boolean shouldDecorate(final CalendarDay day) {
        // The comparison is strict, so the minimum day itself stays enabled.
        return day.getDate().isBefore(minDate.getDate());
    }

    @Override
    public void decorate(final DayViewFacade view) {
        view.setDaysDisabled(true);
        // Disabled days also get the color_11 text colour.
        view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(App.getAppContext(), R.color.color_11)));
    }

    public void setMinDate(final CalendarDay minDate) {
        this.minDate = minDate;
    }

    public void setMinDateMillis(final long minDateMillis) {
        final Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(minDateMillis);

        // Calendar.MONTH counts from 0 and CalendarDay months from 1, hence the +1; MONTH 0
        // becomes month 1.
        this.minDate = CalendarDay.from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public CalendarDay getMinDate() {
        return minDate;
    }
}
