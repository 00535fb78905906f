/*
 * Stand-in for MaterialCalendarView's OnDateSelectedListener (material-calendarview 2.0.x, not
 * served here): told when the user picks a day.
 */
package com.prolificinteractive.materialcalendarview;

public interface OnDateSelectedListener {

    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
