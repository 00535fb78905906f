/*
 * Offers the same one-day calendar picker as a centred DialogFragment styled with
 * BaseCalendarDialog, reusing the dialog_calendar_bottom layout. setupCalendar installs today,
 * minimum-day and chosen-day decorators and picks the starting day from initialTime or today. Taps
 * update selectedTime. Select calls TabletDialogListener.onSelected and Cancel calls onCancel;
 * both then dismiss.
 */
package velvitro.reader.utils.widgets.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import es.velvitro.nswales.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import velvitro.reader.utils.widgets.ButtonView;

public class CalendarTabletDialog extends DialogFragment implements OnDateSelectedListener {

  private static final String TAG = CalendarTabletDialog.class.getName();

  @BindView(R.id.btnCancel)
  ButtonView btCancel;

  @BindView(R.id.btnSelect)
  ButtonView btSelect;

  @BindView(R.id.calendarView)
  MaterialCalendarView calendarView;


  private CalendarDay selectedDay;

  private final MinDateDecorator minDateDecorator = new MinDateDecorator();
  private SingleDayDecorator singleDecorator;
  RangeDayDecorator rangeDecorator;

  private long selectedTime;

  private final TabletDialogListener listener;

  /**
   * A value of -1 or less means none was given; otherwise its day is the minimum and the first
   * chosen day.
   */
  private final long initialTime;

  public CalendarTabletDialog(final TabletDialogListener listener, final long initialTime) {
    super();
    this.listener = listener;
    this.initialTime = initialTime;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Style 0 is STYLE_NORMAL with the calendar dialog theme.
    setStyle(0, R.style.BaseCalendarDialog);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.dialog_calendar_bottom, container, false);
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
    // The listener hears about Cancel before the dialog is dismissed.
    this.listener.onCancel();
    dismiss();
  }

  private void onSelectClicked(final View v) {
    // If no day was tapped, this is initialTime or today's local midnight.
    this.listener.onSelected(selectedTime);
    dismiss();
  }

  private void setupCalendar() {
    calendarView.setVisibility(View.VISIBLE);

    rangeDecorator = new RangeDayDecorator(requireActivity());
    singleDecorator = new SingleDayDecorator(getActivity());

    calendarView.setOnDateChangedListener(this);
    calendarView.addDecorators(rangeDecorator, minDateDecorator, singleDecorator);

    // Set current day
    final CalendarDay cd = CalendarDay.today();
    // Today is marked before the branch marks the starting day, which may differ.
    calendarView.setDateSelected(cd, true);

    // Set selected day when an initial time was given
    if (initialTime > -1L) {
      // The time of day in initialTime is kept in selectedTime; the decorators use only its day in
      // the default time zone.
      this.selectedTime = initialTime;

      minDateDecorator.setMinDateMillis(this.initialTime);
      singleDecorator.setSelectedDayMillis(this.initialTime);
      selectedDay = minDateDecorator.getMinDate();
      calendarView.setDateSelected(minDateDecorator.getMinDate(), true);
      calendarView.setCurrentDate(minDateDecorator.getMinDate());
    } else {
      selectedTime = toMillis(cd);

      minDateDecorator.setMinDate(cd);
      singleDecorator.setSelectedDay(cd);
      selectedDay = cd;
      calendarView.setDateSelected(selectedDay, true);
      calendarView.setCurrentDate(selectedDay);
    }
    calendarView.invalidateDecorators();
  }

  @Override
  public void onDateSelected(final MaterialCalendarView widget, final CalendarDay date, final boolean selected) {
    // Tapping the marked day again reports selected as false; it is unmarked and re-marked, so one
    // day stays selected, and selectedDay moves only on a real selection.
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
   * onSelected gets the chosen day in epoch milliseconds; onCancel runs when Cancel is pressed.
   */
  public interface TabletDialogListener {
    void onSelected(long timeMillis);

    void onCancel();
  }

  /**
   * Parses the yyyy-MM-dd text of the day in the default time zone, giving that day's local
   * midnight, and returns 0 on ParseException.
   */
  private long toMillis(final CalendarDay date) {
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    try {
      final Date d = sdf.parse(date.getDate().toString());
      assert d != null;
      return d.getTime();
    } catch (ParseException ignore) {
      return 0L;
    }
  }

}
