/*
 * Shows the issues of a periodical record and lets the user pick an issue date, either on a
 * calendar or, for magazines, from a list. It also offers loan, hold, read and preview actions for
 * the picked issue. The record comes from the parent RecordView in onAttach or from the
 * "bundler_record" argument. bindRecord sorts the yyyyMMdd date strings newest first, so
 * dates.get(0) is the default issue. Each pick calls presenter.loadRecordWithFormat and shows the
 * progress overlay. The presenter answers through onAction, onCancel and onPageChanged, which hide
 * the overlay, refresh the lists and set the loan button type.
 */
package velvitro.reader.record.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.library.view.LibraryFragment;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.presenter.RecordPresenter;
import velvitro.reader.record.presenter.adapter.StringListener;
import velvitro.reader.record.view.decorators.AllDaysDecorator;
import velvitro.reader.record.view.decorators.DisabledDaysDecorator;
import velvitro.reader.record.view.decorators.OneDayDecorator;
import velvitro.reader.record.view.decorators.TodayDecorator;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;
import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.ButtonView.ButtonType;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public class IssueDateFragment extends BaseFragment
        implements OnDateSelectedListener, StringListener, RecordActionListener {

    @BindView(es.velvitro.nswales.R.id.progressBar)
    NotTouchableLoadingView progressBar;

    @BindView(es.velvitro.nswales.R.id.calendarView)
    MaterialCalendarView calendarView;

    @BindView(es.velvitro.nswales.R.id.dateSelected)
    AppCompatTextView dateSelected;

    @BindView(es.velvitro.nswales.R.id.copys_recycle_view)
    RecyclerView mAvailabilityRecyclerView;

    @BindView(es.velvitro.nswales.R.id.btnLoan)
    ButtonView btnLoan;

    @BindView(es.velvitro.nswales.R.id.btnPreview)
    ButtonView btnPreview;

    @BindView(es.velvitro.nswales.R.id.recycleMagazine)
    RecyclerView mMagazineRecyclerView;

    /**
     * Set only when the parent fragment is a RecordView; otherwise it stays null and is still
     * passed to the presenter.
     */
    private RecordView host;
    private RecordPresenter presenter;
    private Record record;
    /**
     * Issue dates as 8-digit yyyyMMdd strings, sorted newest first by bindRecord.
     */
    private List<String> dates;

    /**
     * Created only in setupCalendar, so it stays null for magazine records.
     */
    OneDayDecorator selectionDecorator;

    TodayDecorator highlightDecorator;

    /**
     * The day last selected on the calendar, unselected when another day is picked; null until
     * then.
     */
    CalendarDay selectedDay;

    private AppCompatTextView titleView;

    /**
     * The current pick as a yyyyMMdd string, set from the calendar or the magazine list; null
     * until the user picks.
     */
    private String selectedDate;

    /**
     * Separates the first magazine onAction, which refreshes and scrolls the list, from later
     * ones.
     */
    private boolean firstLoad = true;

    public static IssueDateFragment newInstance() {
        Bundle args = new Bundle();

        IssueDateFragment fragment = new IssueDateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(es.velvitro.nswales.R.layout.fragment_issue_date, container, false);
        ButterKnife.bind(this, view);

        setHasOptionsMenu(true);
        if (AppUtils.isTablet()) {
            // Looked up only on tablets; bindRecord writes the record title into it when it is
            // present.
            titleView = view.findViewById(butterknife.R.id.title);
        }

        // Runs after onAttach, so an argument record replaces the parent's record, and here
        // titleView already exists to receive the title.
        if (getArguments() != null && getArguments().containsKey("bundler_record")) {
            bindRecord(getArguments().getParcelable("bundler_record"));
        }

        // Built after a record is bound, because the presenter and the branch below read it.
        presenter = new RecordPresenter(this, host, getContext());
        mAvailabilityRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAvailabilityRecyclerView.setAdapter(presenter.getCopyDetailsAdapter());
        mAvailabilityRecyclerView.setNestedScrollingEnabled(false);

        // Requires a bound record: either the parent is a RecordView or the argument was given,
        // otherwise record is null here.
        if (record.getCachedLibraryId().isMagazine()) {
            mMagazineRecyclerView.setVisibility(View.VISIBLE);
            mMagazineRecyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
            mMagazineRecyclerView.setAdapter(presenter.getMagazineAdapter(this));
            mMagazineRecyclerView.setNestedScrollingEnabled(false);
        } else {
            setupCalendar();
        }

        // Loads the newest issue; an empty dates list makes get(0) throw
        // IndexOutOfBoundsException.
        presenter.loadRecordWithFormat(record, dates.get(0));
        showProgress(true);

        dateSelected.setText(AppUtils.formatRelativeDate(dates.get(0)));

        return view;
    }

    /**
     * Attaches the day decorators, passes every issue date to the decorator, selects the newest
     * issue, moves to its month and limits browsing to the months that hold issues.
     */
    private void setupCalendar() {
        calendarView.setVisibility(View.VISIBLE);
        selectionDecorator = new OneDayDecorator(getActivity());
        highlightDecorator = new TodayDecorator(getActivity());
        DisabledDaysDecorator disabledDaysDecorator = new DisabledDaysDecorator();
        calendarView.setOnDateChangedListener(this);
        calendarView.addDecorators(
                new AllDaysDecorator(getActivity()),
                highlightDecorator,
                selectionDecorator,
                disabledDaysDecorator);
        for (String date : dates) {
            disabledDaysDecorator.addDisabledDay(parseDay(date));
        }
        String startDate = dates.get(0);
        // Compares the days by their date text. When the newest issue is not today, it is selected
        // in the widget and remembered as selectedDay; otherwise only the decorator marks it.
        if (!parseDay(startDate).getDate().toString().equals(CalendarDay.today().getDate().toString())) {
            calendarView.setDateSelected(parseDay(startDate), true);
            selectionDecorator.setDay(parseDay(startDate));
            selectedDay = parseDay(startDate);
        } else {
            selectionDecorator.setDay(parseDay(startDate));
        }
        // When the newest issue falls in the current month, today is also marked selected.
        if (isCurrentMonth(startDate)) {
            calendarView.setDateSelected(CalendarDay.today(), true);
        }
        navigateToMonth(startDate);
        List<String> datesCopy = dates;
        // After the newest-first sort, the last entry is the oldest issue. Its month start becomes
        // the minimum date, and the newest issue's month end becomes the maximum.
        String lastDate = datesCopy.get(datesCopy.size() - 1);
        // Limit the calendar to the months between the oldest and the newest issue
        calendarView.state()
                .edit()
                .setMaximumDate(getMonthEnd(startDate))
                .setMinimumDate(getMonthStart(lastDate))
                .commit();
    }

    /**
     * Steps the calendar one month at a time from the displayed month, taken to be the current
     * one, to the month of startDate.
     */
    private void navigateToMonth(String startDate) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        try {
            cal.setTime(dateFormat.parse(startDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        // Whole months between the two dates. With the start in the second month of last year and
        // now in the fifth month, the zero-based months give (1 × 12) + 4 − 1 = 15, so
        // goToPrevious runs 15 times. A start month later than now gives a negative diff and
        // goToNext.
        int diff = (calendar.get(Calendar.YEAR)-cal.get(Calendar.YEAR))*12
                    + calendar.get(Calendar.MONTH) - cal.get(Calendar.MONTH);
        int months = Math.abs(diff);
        for (int i = 0; i < months; i++) {
            if (diff<0) {
                calendarView.goToNext();
            } else if (diff>0) {
                calendarView.goToPrevious();
            }
        }
        calendarView.requestLayout();
    }

    private CalendarDay getMonthEnd(String date) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            cal.setTime(dateFormat.parse(date));
            // Calendar months are zero-based, so adding 1 gives the same month number parseDay
            // reads from the string. getActualMaximum yields that month's last day, from 28 to 31.
            return CalendarDay.from(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable date falls back to today as the maximum.
            return CalendarDay.today();
        }
    }

    /**
     * replaceFirst strips leading zeros while the lookahead keeps the last digit, so "07" becomes
     * "7" and "10" stays "10". A string shorter than 8 characters throws
     * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
     */
    private CalendarDay parseDay(String isoDate) {
        return CalendarDay.from(
                Integer.valueOf(isoDate.substring(0, 4)),
                Integer.valueOf(isoDate.substring(4, 6).replaceFirst("^0+(?!$)", "")),
                Integer.valueOf(isoDate.substring(6, 8).replaceFirst("^0+(?!$)", "")));
    }

    /**
     * Returns day 1 of the string's year and month, used as the calendar's minimum date.
     */
    private CalendarDay getMonthStart(String date) {
        return CalendarDay.from(
                Integer.valueOf(date.substring(0, 4)),
                Integer.valueOf(date.substring(4, 6).replaceFirst("^0+(?!$)", "")),
                1);
    }

    /**
     * May run twice, from onAttach and then from the argument. The later call replaces record and
     * dates.
     */
    private void bindRecord(Record record) {
        this.record = record;
        this.dates = record.getAvailableIssueDates();
        showLoading(record.getTitle());

        if (AppUtils.isTablet()) {
            if (titleView != null) {
                titleView.setText(record.getTitle());
            }
        }
        // Descending string order matches newest-first date order, because every date has
        // fixed-width yyyyMMdd digits.
        Collections.sort(this.dates, Collections.reverseOrder());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes the menu items already added, so this fragment shows none.
        if (menu != null) {
            menu.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof RecordView) {
            host = (RecordView) getParentFragment();
            bindRecord(host.getRecord());
        }
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        selectedDate = formatDay(date);
        // Unselects the previously remembered day so only one day stays highlighted; the check
        // uses object identity, not date equality.
        if (selectedDay != null && selectedDay != date) {
            calendarView.setDateSelected(selectedDay, false);
        }
        dateSelected.setText(AppUtils.formatRelativeDate(selectedDate));

        presenter.loadRecordWithFormat(record, selectedDate);
        showProgress(true);
        // Selecting the day again keeps it highlighted even when the callback reported a
        // deselection, such as tapping the already selected day.
        calendarView.setDateSelected(date, true);
        selectionDecorator.setDay(date);
        widget.invalidateDecorators();
        // selectedDay changes only on a selection, not on a deselection.
        if (selected) {
            selectedDay = date;
        }
    }

    /**
     * Posting to the view runs the visibility change on the UI thread, so callers on other threads
     * can use it.
     */
    private void showProgress(final boolean show) {
        progressBar.post(() -> setProgressVisible(show));
    }

    private void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private boolean isCurrentMonth(String isoDate) {
        CalendarDay calendarDay = CalendarDay.today();
        int year = Integer.valueOf(isoDate.substring(0, 4));
        // Compared against CalendarDay's month, which uses the same numbering as the string's
        // month digits.
        int month = Integer.valueOf(isoDate.substring(4, 6).replaceFirst("^0+(?!$)", ""));

        return calendarDay.getYear() == year && calendarDay.getMonth() == month;
    }

    /**
     * Builds the yyyyMMdd form used by dates. For example, month 3 and day 7 are padded to "03"
     * and "07".
     */
    private String formatDay(CalendarDay day) {
        String year = String.valueOf(day.getYear());
        String month = String.valueOf(day.getMonth());
        String day_ = String.valueOf(day.getDay());
        month = month.length() == 1 ? "0" + month : month;
        day_ = day_.length() == 1 ? "0" + day_ : day_;
        return year + month + day_;
    }

    @Override
    public void onAction() {
        onCancel();
        if (mAvailabilityRecyclerView != null) {
            mAvailabilityRecyclerView.post(this::refreshAvailability);
        }
        if (mMagazineRecyclerView != null) {
            if (mMagazineRecyclerView.getVisibility() == View.VISIBLE) {
                if (firstLoad) {
                    this.mMagazineRecyclerView.post(this::refreshMagazine);
                    // Delayed by 200 ms, so it runs after the refresh queued just above.
                    this.mMagazineRecyclerView.postDelayed(this::scrollMagazineToEnd, 200);
                    firstLoad = false;
                } else {
                    dateSelected.setText(AppUtils.formatRelativeDate(selectedDate));
                    presenter.getMagazineAdapter(this).refreshSelection();
                }
            }
        }
    }

    private void refreshAvailability() {
        mAvailabilityRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void refreshMagazine() {
        mMagazineRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void scrollMagazineToEnd() {
        // Scrolls to the last item; an empty adapter gives position −1.
        mMagazineRecyclerView.smoothScrollToPosition(mMagazineRecyclerView.getAdapter().getItemCount() - 1);
    }

    public void startProgress() {
        showProgress(true);
    }

    private void showLoanButton() {
        btnLoan.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageChanged(int type) {
        // Both steps are posted in order, so the button is shown before its type is set, on the UI
        // thread.
        btnLoan.post(this::showLoanButton);
        btnLoan.post(() -> setLoanButtonType(type));
    }

    private void setLoanButtonType(int type) {
        btnLoan.setTypeButton(type);
    }

    @Override
    public void onCancel() {
        showProgress(false);
    }

    @Override
    public void showNoInternetDialog() {
        super.showNoInternetDialog();
    }

    @OnClick
    public void onClickLoan(View v) {
        // Dispatches on the button type last set by onPageChanged. Only the loan, hold and on-loan
        // branches show the progress overlay, and an unmatched type does nothing.
        if (btnLoan.getTypeButton() == ButtonType.LOAN.getValue()) {
            startProgress();
            // Loan and hold requests carry selectedDate, the picked issue date.
            presenter.onLoanRequested(selectedDate);
        } else if (btnLoan.getTypeButton() == ButtonType.HOLD.getValue()) {
            startProgress();
            presenter.onReserveRequested(selectedDate);
        } else if (btnLoan.getTypeButton() == ButtonType.ONLOAN.getValue()) {
            startProgress();
            // For a record already on loan, its record id is submitted to the library screen's
            // query.
            LibraryFragment.getInstance().submitQuery(record.getRecordId());
        } else if (btnLoan.getTypeButton() == ButtonType.CANCEL_HOLD.getValue()) {
            presenter.onCancelHoldRequested();
        } else if (btnLoan.getTypeButton() == ButtonType.DOWNLOAD_EPUB.getValue()) {
            presenter.onReadRequested();
        } else if (btnLoan.getTypeButton() == ButtonType.DOWNLOAD_PDF.getValue()) {
            presenter.onReadRequested();
        }
    }

    @OnClick
    public void onClickPreview(View v) {
        presenter.onPreviewRequested();
    }

    @Override
    public void onItemSelected(String position) {
        // The string from the magazine list is stored as the picked date, and that issue is
        // reloaded.
        selectedDate = position;
        presenter.loadRecordWithFormat(record, selectedDate);
        showProgress(true);
    }
}
