/*
 * Marks today's date with the selector_calendar drawable and the default text colour.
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

import velvitro.reader.base.view.App;

public class RangeDayDecorator implements DayViewDecorator {

    /**
     * Fixed at construction, so the marked day stays the same for the life of this decorator.
     */
    private final CalendarDay today;
    private final Drawable selectedDrawable;

    public RangeDayDecorator(final  Activity activity) {
        today = CalendarDay.today();
        // Loaded once and reused for the marked day.
        selectedDrawable = ContextCompat.getDrawable(activity, R.drawable.selector_calendar);
    }

    @Override
    public boolean shouldDecorate(final CalendarDay day) {
        return day.getDate().equals(today.getDate());
    }

    @Override
    public void decorate(final DayViewFacade view) {
        view.setSelectionDrawable(selectedDrawable);
        view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(App.getAppContext(), R.color.text_color_default)));
    }
}
