/*
 * Horizontal row of toggleable day buttons that reads and writes the selected days as
 * colon-separated indices, for example "1:3". setDayOfWeek clears the row and calls populateDays,
 * which builds one button per short weekday name. getDaySelected reads the selection back, and
 * formatDayNames turns such a string into short names. Each button's index is its position in
 * AppUtils.getShortWeekdayNames.
 */
package velvitro.reader.settings.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.utils.AppUtils;

/**
 * The Class DayOfWeekWidget.
 *
 */
public class DayOfWeekWidget extends LinearLayout {

    /**
     * The context.
     */
    private Context context;

    /**
     * The day views.
     */
    private List<DayOfWeekButton> dayViews = new ArrayList<>();

    /**
     * The multi select.
     */
    private boolean multiSelect;

    /**
     * The text size.
     */
    private int textSize;

    /**
     * The day names.
     */
    private String [] dayNames;

    private String [] dayDescriptions;

    /**
     * Instantiates a new day of week widget
     *
     * @param context the context
     */
    public DayOfWeekWidget(Context context) {
        super(context);
        // Built from code, the widget uses text size 16 and leaves multiSelect false; the XML
        // constructor defaults multiSelect to true.
        textSize = 16;

        init(context);
    }

    /**
     * Instantiates a new day of week widget
     *
     * @param context the context
     * @param attrs the attrs
     */
    public DayOfWeekWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DayOfWeekWidget);
        try {
            textSize = a.getInt(R.styleable.DayOfWeekWidget_dayTextSize, 16);
            multiSelect = a.getBoolean(R.styleable.DayOfWeekWidget_dayMultiSelect, true);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }

        init(context);
    }

    /**
     * Inits the day of week widget
     */
    private void init(Context context){
        this.context = context;

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // dayNames is always null when a constructor runs init, so both arrays are loaded here.
        // dayDescriptions must be at least as long as dayNames, because populateDays indexes it
        // with the same counter.
        if (dayNames == null || dayNames.length <= 0) {
            dayNames = AppUtils.getShortWeekdayNames();
            dayDescriptions = AppUtils.getWeekdayNames();
        }

    }
    /**
     * Appends buttons without removing existing ones, so setDayOfWeek clears first; calling this
     * directly a second time doubles the row.
     */
    public void populateDays(String selectedDays) {
        setWeightSum(7);

        LayoutParams params = new LayoutParams(AppUtils.dpToPx(36), AppUtils.dpToPx(36));
        params.setMargins(AppUtils.dpToPx(4), 0, AppUtils.dpToPx(4), 0);

        int i = 0;
        for (String dayName : dayNames) {
            DayOfWeekButton day = new DayOfWeekButton(context);
            day.setContentDescription(dayDescriptions[i]);
            day.setTextColor(getResources().getColorStateList(R.color.text_color_widget_day));
            day.setBackground(getResources().getDrawable(R.drawable.background_color_widget_day));
            day.setText(dayName);
            day.setTextSize(textSize);
            day.setClickable(true);
            day.setGravity(Gravity.CENTER);
            day.setLayoutParams(params);

            // Selection is a substring test on the index: for "1:3" buttons 1 and 3 are selected,
            // and a null string selects none.
            if (selectedDays != null && selectedDays.contains(String.valueOf(i)))
                day.setSelected(true);

           dayViews.add(day);

            addView(day);
            day.setContentDescription(dayDescriptions[i]);
            i++;
        }
    }

    public void setDayOfWeek(String selectedDays) {
        removeAllViews();
        dayViews.clear();
        populateDays(selectedDays);
    }
    public static StringBuilder formatDayNames(String daysOfWeek) {
        String[] days = daysOfWeek.split(":");
        String[] allDays = AppUtils.getShortWeekdayNames();
        StringBuilder builder = new StringBuilder();
        int i = 0;
        // An empty input splits to one empty element, so nothing is appended. "1:3" gives the
        // short names at 1 and 3, each followed by a space.
        if(!(days[0].isEmpty()))
            for (String day : days)
                builder.append(allDays[Integer.valueOf(days[i++])] + " ");
        return builder;
    }
    public String getDaySelected() {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        for (DayOfWeekButton day : dayViews) {
            if (day.isSelected()) {
                if(builder.length() > 0)
                    builder.append(":");
                builder.append(i);
            }
            i++;
        }
        return builder.toString();

    }
}
