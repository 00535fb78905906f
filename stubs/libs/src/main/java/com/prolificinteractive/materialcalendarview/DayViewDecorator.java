/*
 * Stand-in for MaterialCalendarView's DayViewDecorator (material-calendarview 2.0.x, not served
 * here): decides which days it styles and styles them through a DayViewFacade.
 */
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
