/*
 * Marks the chosen day with the one-day selector drawable and color_04 text. The day can be set
 * from a CalendarDay on each tap, or from epoch milliseconds converted to the local day.
 */
package velvitro.reader.utils.widgets.calendar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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
 * Highlights the single day equal to selectedDay. The dialogs move selectedDay on every tap, and a null
 * selectedDay makes the check throw NullPointerException.
 */
public class SingleDayDecorator implements DayViewDecorator {

    private final Drawable selectedDrawable;

    private CalendarDay selectedDay;

    public SingleDayDecorator(final Activity activity) {
        selectedDrawable = ContextCompat.getDrawable(activity, R.drawable.selector_calendar_one_day);
    }

    @Override
    public boolean shouldDecorate(final CalendarDay day) {
        // Only the date part is compared, so any CalendarDay instance for the same day matches.
        return day.getDate().equals(selectedDay.getDate());
    }

    @Override
    public void decorate(final DayViewFacade view) {
        view.setSelectionDrawable(selectedDrawable);
        view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(App.getAppContext(), R.color.color_04)));
    }

    public void setSelectedDay(final CalendarDay selectedDay) {
        this.selectedDay = selectedDay;
    }

    /**
     * The time of day is dropped; only the year, month and day in the default time zone are kept.
     */
    public void setSelectedDayMillis(final long selectedDayMillis) {
        final Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(selectedDayMillis);

        // Calendar.MONTH counts from 0 and CalendarDay months from 1; MONTH 11 becomes month 12.
        this.selectedDay = CalendarDay.from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }
}
