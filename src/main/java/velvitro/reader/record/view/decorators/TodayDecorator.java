/*
 * Marks the current day with the shared selector drawable and the default text color.
 */
package velvitro.reader.record.view.decorators;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;

public class TodayDecorator implements DayViewDecorator {

    private final Drawable selectorDrawable;
    /**
     * Captured once at construction; together with the live check in shouldDecorate, it limits the
     * decoration to the date on which this decorator was built.
     */
    private CalendarDay today;

    public TodayDecorator(Activity context) {
        selectorDrawable = ContextCompat.getDrawable(context, R.drawable.selector_calendar);
        today = CalendarDay.today();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Both checks must match: if the app stays open past midnight, the stored date is no
        // longer today and no day is decorated.
        return day.equals(today) && day.equals(CalendarDay.today());
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(selectorDrawable);
        view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(App.getAppContext(), R.color.text_color_default)));
    }
}
