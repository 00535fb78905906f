/*
 * Shows a bottom sheet with a MaterialCalendarView for picking one day and returns the choice as
 * epoch milliseconds through DateSelectListener. After ButterKnife binds the views, setupCalendar
 * installs three decorators: one for today, one that disables days before a minimum, and one for
 * the chosen day. It then picks the starting day from initialTime or today. Each tap updates
 * selectedTime and the chosen-day decorator. Select passes selectedTime to the listener and
 * dismisses, Cancel only dismisses, and the sheet is forced into the expanded state when shown.
 */
package velvitro.reader.utils.widgets.calendar;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import es.velvitro.nswales.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import velvitro.reader.utils.widgets.ButtonView;

public class CalendarBottomSheetDialog extends BottomSheetDialogFragment implements OnDateSelectedListener {

    private static final String TAG = CalendarBottomSheetDialog.class.getName();

    @BindView(R.id.btnCancel)
    ButtonView btCancel;

    @BindView(R.id.btnSelect)
    ButtonView btSelect;

    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;


    /**
     * The day currently marked as selected; onDateSelected unmarks it before marking a new one.
     */
    private CalendarDay selectedDay;

    private final MinDateDecorator minDateDecorator = new MinDateDecorator();
    private SingleDayDecorator singleDecorator;
    RangeDayDecorator rangeDecorator;

    /**
     * The value handed to the listener on Select: either initialTime unchanged, or a
     * local-midnight value from toMillis.
     */
    private long selectedTime;

    private final DateSelectListener listener;

    /**
     * A value of -1 or less means none was given; 0 and above is used as the starting day and the
     * minimum day.
     */
    private final long initialTime;

    public CalendarBottomSheetDialog(final DateSelectListener listener, final long initialTime) {
        super();
        this.initialTime = initialTime;
        this.listener = listener;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL; only the theme is customised.
        setStyle(0, R.style.BottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setStyle(0, R.style.BottomSheetDialogTheme);
        final View view = inflater.inflate(R.layout.dialog_calendar_bottom, container, false);
        // Fills the @BindView fields through CalendarBottomSheetDialog_ViewBinding; onViewCreated
        // depends on them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupCalendar();
        setupButtons();
    }

    private void setupButtons() {
        btCancel.setOnClickListener(this::onCancelClicked);
        btSelect.setOnClickListener(this::onSelectClicked);
    }

    private void onCancelClicked(final View v) {
        dismiss();
    }

    private void onSelectClicked(final View v) {
        // If no day was tapped, this is initialTime or today's local midnight.
        this.listener.onDateSelected(selectedTime);
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Without this the sheet would open in its default collapsed state.
        dialog.setOnShowListener(CalendarBottomSheetDialog::expandBottomSheet);
        return dialog;
    }

    private static void expandBottomSheet(final DialogInterface dialog) {
        final BottomSheetDialog d = (BottomSheetDialog) dialog;
        // design_bottom_sheet is the container of the Material BottomSheetDialog; its behaviour
        // controls the sheet state.
        final FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
        assert bottomSheet != null;
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void setupCalendar() {
        calendarView.setVisibility(View.VISIBLE);

        // rangeDecorator marks today, minDateDecorator disables earlier days, and singleDecorator
        // marks the chosen day.
        rangeDecorator = new RangeDayDecorator(requireActivity());
        singleDecorator = new SingleDayDecorator(getActivity());

        calendarView.setOnDateChangedListener(this);
        calendarView.addDecorators(rangeDecorator, minDateDecorator, singleDecorator);

        // Set current day
        final CalendarDay cd = CalendarDay.today();
        // Today is marked first; the branch below then marks the starting day, which can be a
        // different day.
        calendarView.setDateSelected(cd, true);

        // Set selected day when an initial time was given
        if (initialTime > -1L) {
            // The time of day inside initialTime is kept; the decorators reduce it to its day in
            // the default time zone, and that day becomes both the minimum and the chosen day.
            this.selectedTime = initialTime;

            minDateDecorator.setMinDateMillis(this.initialTime);
            singleDecorator.setSelectedDayMillis(this.initialTime);
            selectedDay = minDateDecorator.getMinDate();
            calendarView.setDateSelected(minDateDecorator.getMinDate(), true);
            calendarView.setCurrentDate(minDateDecorator.getMinDate());
        } else {
            // Today becomes both the minimum and the chosen day, and selectedTime is its local
            // midnight.
            selectedTime = toMillis(cd);

            minDateDecorator.setMinDate(cd);
            singleDecorator.setSelectedDay(cd);
            selectedDay = cd;
            calendarView.setDateSelected(selectedDay, true);
            calendarView.setCurrentDate(selectedDay);
        }
        // Redraws the days now that minDate and selectedDay are set; both decorators throw if
        // asked while these are null.
        calendarView.invalidateDecorators();
    }

    @Override
    public void onDateSelected(final MaterialCalendarView widget, final CalendarDay date, final boolean selected) {
        // Tapping the marked day again reports selected as false. The day is unmarked and then
        // marked again, so one day stays selected, and selectedDay only changes on a real
        // selection.
        this.selectedTime = toMillis(date);
        if (selectedDay != null && selectedDay != date) {
            calendarView.setDateSelected(selectedDay, false);
        }
        calendarView.setDateSelected(date, true);
        singleDecorator.setSelectedDay(date);
        calendarView.invalidateDecorators();
        if (selected) {
            this.selectedDay = date;
        }
    }

    /**
     * Receives the chosen day as epoch milliseconds when Select is pressed.
     */
    public interface DateSelectListener {

        void onDateSelected(long timeMillis);
    }

    /**
     * Parses the text of date.getDate() as yyyy-MM-dd in the default time zone, giving that day's local
     * midnight. Returns 0 when parsing fails or yields null.
     */
    private long toMillis(final CalendarDay date){
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        long millis = 0L;
        try {
            final Date d = sdf.parse(date.getDate().toString());
            if (d != null) {
                millis = d.getTime();
            }
        } catch (ParseException ignore) {
        }
        return millis;
    }

}
