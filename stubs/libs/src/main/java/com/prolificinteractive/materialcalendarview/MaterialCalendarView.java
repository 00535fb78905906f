/*
 * Stand-in for MaterialCalendarView (com.prolificinteractive:material-calendarview 2.0.x; only
 * 1.4.x, with another API and the old support library, is served here), written from the app's
 * callers with the 2.0 names. It shows one month at a time: a title with previous/next arrows, the
 * weekday initials and a grid of days. A tap on a day selects it (one day at a time) and tells the
 * OnDateSelectedListener; decorators style the days, asked from the first layout on (not when
 * they are added); minimum and maximum dates bound the months and the days that can be picked.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.LocalDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Months change only through the arrow taps, setCurrentDate or a commit that moves the shown
 * month, each redrawing the same 42 cells at once; the library's pager also lets the user swipe
 * between months and scrolls to them.
 */
public class MaterialCalendarView extends LinearLayout {

    private static final int ROWS = 6;

    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final Set<CalendarDay> selectedDates = new LinkedHashSet<>();
    private final TextView title;
    private final TextView previous;
    private final TextView next;
    private final CheckedTextView[] cells = new CheckedTextView[ROWS * 7];
    private final DayViewFacade facade = new DayViewFacade();
    private final int firstDayOfWeek;
    private OnDateSelectedListener listener;
    private State state = new State(new StateBuilder());
    /** First day of the month shown. */
    private LocalDate month;
    /** Days are drawn, and decorated, from the calendar's first layout on, as the library lays out its month views. */
    private boolean laidOut;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        previous = headerText(context, "\u2039");
        title = headerText(context, "");
        next = headerText(context, "\u203A");
        previous.setOnClickListener(v -> goToPrevious());
        next.setOnClickListener(v -> goToNext());
        header.addView(previous, new LayoutParams(dp(48), dp(48)));
        header.addView(title, new LayoutParams(0, dp(48), 1f));
        header.addView(next, new LayoutParams(dp(48), dp(48)));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekdays = row(context);
        String[] names = new java.text.DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            int dow = (firstDayOfWeek - 1 + i) % 7 + 1;
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            String name = names[dow];
            label.setText(name.isEmpty() ? "" : name.substring(0, 1).toUpperCase(Locale.getDefault()));
            weekdays.addView(label, new LayoutParams(0, dp(32), 1f));
        }
        addView(weekdays);

        for (int r = 0; r < ROWS; r++) {
            LinearLayout week = row(context);
            for (int c = 0; c < 7; c++) {
                CheckedTextView cell = new CheckedTextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setOnClickListener(this::onDayClicked);
                cells[r * 7 + c] = cell;
                week.addView(cell, new LayoutParams(0, dp(44), 1f));
            }
            addView(week);
        }
        showMonth(CalendarDay.today().getDate());
    }

    private TextView headerText(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return view;
    }

    private LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void addDecorators(DayViewDecorator... decorators) {
        this.decorators.addAll(Arrays.asList(decorators));
        invalidateDecorators();
    }

    /** Asks every decorator again, e.g. after a decorator's own state changed. */
    public void invalidateDecorators() {
        render();
    }

    public void setDateSelected(CalendarDay day, boolean selected) {
        if (day == null) {
            return;
        }
        if (selected) {
            selectedDates.add(day);
        } else {
            selectedDates.remove(day);
        }
        render();
    }

    /** Shows the month of the given day. */
    public void setCurrentDate(CalendarDay day) {
        // The jump is immediate, with none of the library's smooth page scroll.
        if (day != null) {
            showMonth(day.getDate());
        }
    }

    public void goToPrevious() {
        if (canGoBack()) {
            showMonth(month.minusMonths(1));
        }
    }

    public void goToNext() {
        if (canGoForward()) {
            showMonth(month.plusMonths(1));
        }
    }

    private boolean canGoBack() {
        CalendarDay min = state.minDate;
        return min == null || month.isAfter(min.getDate().withDayOfMonth(1));
    }

    private boolean canGoForward() {
        CalendarDay max = state.maxDate;
        return max == null || month.isBefore(max.getDate().withDayOfMonth(1));
    }

    public State state() {
        return state;
    }

    private void showMonth(LocalDate day) {
        month = day.withDayOfMonth(1);
        render();
    }

    private boolean inRange(CalendarDay day) {
        return (state.minDate == null || !day.isBefore(state.minDate))
                && (state.maxDate == null || !day.isAfter(state.maxDate));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!laidOut) {
            laidOut = true;
            render();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void render() {
        if (month == null || !laidOut) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(month.getYear(), month.getMonthValue() - 1, 1);
        title.setText(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(cal.getTime()));
        previous.setEnabled(canGoBack());
        previous.setAlpha(canGoBack() ? 1f : 0.3f);
        next.setEnabled(canGoForward());
        next.setAlpha(canGoForward() ? 1f : 0.3f);

        int offset = (month.getDayOfWeek().getValue() % 7 + 1 - firstDayOfWeek + 7) % 7;
        int length = month.lengthOfMonth();
        Resources res = getResources();
        for (int i = 0; i < cells.length; i++) {
            CheckedTextView cell = cells[i];
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > length) {
                cell.setVisibility(View.INVISIBLE);
                cell.setTag(null);
                continue;
            }
            CalendarDay day = CalendarDay.from(month.withDayOfMonth(dayOfMonth));
            facade.reset();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    decorator.decorate(facade);
                }
            }
            String number = String.valueOf(dayOfMonth);
            SpannableString text = new SpannableString(number);
            for (Object span : facade.spans) {
                text.setSpan(span, 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            cell.setVisibility(View.VISIBLE);
            cell.setTag(day);
            cell.setText(text);
            cell.setBackground(copy(facade.selectionDrawable, res));
            boolean enabled = inRange(day) && !facade.daysDisabled;
            cell.setEnabled(enabled);
            cell.setChecked(selectedDates.contains(day));
            cell.setTypeface(null, selectedDates.contains(day) ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        }
    }

    /** Each cell needs its own drawable: a shared one would show one cell's state in all of them. */
    private static Drawable copy(Drawable drawable, Resources res) {
        if (drawable == null) {
            return null;
        }
        Drawable.ConstantState state = drawable.getConstantState();
        return state == null ? drawable : state.newDrawable(res).mutate();
    }

    private void onDayClicked(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof CalendarDay) || !view.isEnabled()) {
            return;
        }
        CalendarDay day = (CalendarDay) tag;
        // Selection is always single: a tap replaces whatever was selected, while the library also
        // offers none, multiple and range modes through setSelectionMode.
        selectedDates.clear();
        selectedDates.add(day);
        render();
        if (listener != null) {
            listener.onDateSelected(this, day, true);
        }
    }

    /** The calendar's bounds; change them through edit()...commit(). */
    public class State {
        /**
         * Only the two bounds exist here; the library's State also carries the first day of week,
         * the calendar mode and whether weekday labels show.
         */
        private final CalendarDay minDate;
        private final CalendarDay maxDate;

        State(StateBuilder builder) {
            minDate = builder.minDate;
            maxDate = builder.maxDate;
        }

        public StateBuilder edit() {
            StateBuilder builder = new StateBuilder();
            builder.minDate = minDate;
            builder.maxDate = maxDate;
            return builder;
        }
    }

    public class StateBuilder {
        private CalendarDay minDate;
        private CalendarDay maxDate;

        public StateBuilder setMinimumDate(CalendarDay date) {
            minDate = date;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay date) {
            maxDate = date;
            return this;
        }

        /** Applies the bounds: selected days outside them are dropped, the month shown is kept inside. */
        public void commit() {
            state = new State(this);
            List<CalendarDay> outside = new ArrayList<>();
            for (CalendarDay day : selectedDates) {
                if (!inRange(day)) {
                    outside.add(day);
                }
            }
            selectedDates.removeAll(outside);
            if (state.minDate != null && month.isBefore(state.minDate.getDate().withDayOfMonth(1))) {
                month = state.minDate.getDate().withDayOfMonth(1);
            }
            if (state.maxDate != null && month.isAfter(state.maxDate.getDate().withDayOfMonth(1))) {
                month = state.maxDate.getDate().withDayOfMonth(1);
            }
            render();
        }
    }
}
