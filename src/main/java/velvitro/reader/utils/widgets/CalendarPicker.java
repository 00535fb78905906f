/*
 * A dialog fragment with a date picker capped at the current time; each change of date goes to an
 * optional listener, and the close icon dismisses it. Callers build it with newInstance, chain
 * setDateSelectedListener, then call showDialog.
 */
package velvitro.reader.utils.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.Calendar;

import velvitro.reader.base.view.App;

public class CalendarPicker extends DialogFragment {


    public static CalendarPicker newInstance() {
        return new CalendarPicker();
    }

    @BindView(R.id.calendarView)
    DatePicker datePicker;
    @BindView(R.id.ic_close)
    ImageView icClose;

    private DateSelectedListener dateListener;

    public CalendarPicker() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container);
        ButterKnife.bind(this, view);
        datePicker.setMaxDate(System.currentTimeMillis());
        // Opens on today's month and day in the year 2000. dispatchDateSelected runs on every
        // change of the picked date, not on a confirm step.
        datePicker.init(2000, Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), this::dispatchDateSelected);
        icClose.setOnClickListener(this::onCloseClicked);
        return view;
    }

    private void dispatchDateSelected(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // With no listener set, changes are ignored. monthOfYear is zero-based, as the DatePicker
        // reports it.
        if (dateListener != null) {
            dateListener.onDateSelected(year, monthOfYear, dayOfMonth);
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public CalendarPicker setDateSelectedListener(DateSelectedListener dateSelectedListener) {
        this.dateListener = dateSelectedListener;
        return this;
    }

    public interface DateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

    public void showDialog() {
        // Needs a current activity from App. showNow adds the fragment at once, tagged with this
        // class's name.
        showNow(App.getCurrentActivity().getSupportFragmentManager(), CalendarPicker.class.getName());
    }
}
