/*
 * Styles every calendar day with the shared selector drawable and the default text color;
 * shouldDecorate returns true for any day, so this decorator sets the base look that more specific
 * decorators in the package can change.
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

public class AllDaysDecorator implements DayViewDecorator {

    private final Drawable selectorDrawable;

    public AllDaysDecorator(Activity context) {
        // Loaded once here and reused for each day, rather than fetched on every decorate call.
        selectorDrawable = ContextCompat.getDrawable(context, R.drawable.selector_calendar);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(selectorDrawable);
        view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(App.getAppContext(), R.color.text_color_default)));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }
}
