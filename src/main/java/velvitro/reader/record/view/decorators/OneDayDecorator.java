/*
 * Highlights at most one calendar day, the one last passed to setDay, with its own selector
 * drawable and a color_04 text span. Calling setDay again moves the highlight, and passing null
 * clears it, since no day equals null.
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

/**
 * Highlights a single selected day.
 */
public class OneDayDecorator implements DayViewDecorator {
    /**
     * Stays null until setDay is called; equals(null) is false, so no day is highlighted before then.
     */
    private CalendarDay day;
    private final Drawable selectorDrawable;

    public OneDayDecorator(Activity context) {
        selectorDrawable = ContextCompat.getDrawable(context, R.drawable.selector_calendar_one_day);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // equals is called on the argument day, so this.day may be null without throwing.
        return day.equals(this.day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(selectorDrawable);
        view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(App.getAppContext(), R.color.color_04)));}

    public void setDay(CalendarDay day) {
        this.day =  day;
    }
}
