/*
 * Stand-in for MaterialCalendarView's DayViewFacade (material-calendarview 2.0.x, not served
 * here): what a decorator may change on a day cell. The calendar gathers the changes of every
 * decorator that applies to a day, in the order the decorators were added, and draws the cell.
 */
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class DayViewFacade {

    Drawable selectionDrawable;
    final List<Object> spans = new ArrayList<>();
    boolean daysDisabled;

    DayViewFacade() {
    }

    public void setSelectionDrawable(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Cannot be null");
        }
        selectionDrawable = drawable;
    }

    /** A span (e.g. ForegroundColorSpan) laid over the day's number. */
    public void addSpan(Object span) {
        if (span != null) {
            spans.add(span);
        }
    }

    /** Disabled days show but cannot be picked. */
    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }

    void reset() {
        selectionDrawable = null;
        spans.clear();
        daysDisabled = false;
    }
}
