/*
 * Runs the screen where a user creates a reading challenge, collecting a name, a type (reading
 * hours or titles read), a numeric target, a frequency of day, week or month, and an ending date.
 * It hands all of these to a CreateChallengePresenter, which gets this fragment as its
 * ChallengeStateView. The error callbacks mark the faulty field, and onChallengeCreated returns to
 * the previous screen. Three fields carry state between the listeners: challengeType, endingDate
 * and isCalendarOpen. Changing the frequency clears the ending date, because the calendar's
 * default date depends on the frequency.
 */
package velvitro.reader.challenge.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.challenge.presenter.ChallengeCreator;
import velvitro.reader.challenge.presenter.CreateChallengePresenter;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.SelectableDropDownAdapter;
import velvitro.reader.utils.widgets.calendar.CalendarBottomSheetDialog;
import velvitro.reader.utils.widgets.calendar.CalendarTabletDialog;

/**
 * Receives date picks from the phone bottom-sheet calendar through DateSelectListener, and
 * receives presenter results through ChallengeStateView.
 */
public class ChallengeAddFragment extends BaseFragment implements ChallengeStateView, CalendarBottomSheetDialog.DateSelectListener {

    //region Presenter
    private ChallengeCreator presenter;
    //endregion

    //region Adapter
    private SelectableDropDownAdapter frequencyAdapter;
    //endregion

    @BindView(R.id.etChallengeName)
    protected AppCompatEditText etChallengeName;
    @BindView(R.id.etChallengeTarget)
    protected AppCompatEditText etChallengeTarget;
    @BindView(R.id.tvPromptTarget)
    protected AppCompatTextView tvPromptTarget;
    @BindView(R.id.tvTypeHours)
    protected AppCompatTextView tvTypeHours;
    @BindView(R.id.tvTypeTitles)
    protected AppCompatTextView tvTypeTitles;
    @BindView(R.id.spFrequency)
    protected AppCompatSpinner spFrequency;
    @BindView(R.id.tvPromptEnding)
    protected AppCompatTextView tvPromptEnding;
    @BindView(R.id.btnSave)
    protected ButtonView btnSave;
    @BindView(R.id.btnCancel)
    protected ButtonView btnCancel;
    @BindView(R.id.etEnding)
    protected AppCompatTextView etEnding;
    @BindView(R.id.ivInfo)
    protected AppCompatImageView ivInfo;

    //region Variables
    private ChallengeType challengeType = ChallengeType.READING_TIME_CHALLENGE;
    /**
     * Epoch milliseconds of the chosen end date; 0 means none is chosen yet, and it is sent to the
     * presenter in that state if the user never picks one.
     */
    private long endingDate = 0;
    /**
     * Set only on the tablet path, so a second tap cannot open another tablet calendar while one
     * is showing.
     */
    private boolean isCalendarOpen = false;
    //endregion

    //region Init methods
    public ChallengeAddFragment() {
        //Required empty public constructor
    }

    /**
     * Takes no arguments, since the form always starts empty.
     */
    public static ChallengeAddFragment newInstance() {
        return new ChallengeAddFragment();
    }
    //endregion


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_challenge_add, container, false);
        // Fills the @BindView fields through ChallengeAddFragment_ViewBinding; every later use of
        // those fields relies on this running first.
        ButterKnife.bind(this, view);

        showLoading(getString(R.string.CHALLENGES_CREATION_TITLE));

        // The presenter gets this fragment as its view, which is how the ChallengeStateView
        // callbacks below are reached.
        presenter = new CreateChallengePresenter(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are attached here, after onCreateView has bound the views they use.
        setupClickListeners();
        setupFrequencySpinner();

        etChallengeName.requestFocus();
    }

    private void setupFrequencySpinner() {
        // The order of the spinner_frequency entries matters: getFrequencyUnit maps positions 0, 1
        // and 2 to DAY, WEEK and MONTH.
        frequencyAdapter = new SelectableDropDownAdapter(App.getAppContext(), R.layout.spinner_view_text_item,
                getResources().getStringArray(R.array.spinner_frequency));
        frequencyAdapter.setDropDownViewResource(R.layout.spinner_drop_view_text_item);
        spFrequency.setAdapter(frequencyAdapter);
    }

    private void setupClickListeners() {
        tvTypeHours.setOnClickListener(this::onTypeHoursClick);
        tvTypeTitles.setOnClickListener(this::onTypeTitlesClick);
        tvPromptEnding.setOnClickListener(this::onPromptEndingClick);
        etEnding.setOnClickListener(this::onEndingClick);
        spFrequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                frequencyAdapter.setSelectedPosition(position);
                // A date picked for the old frequency is dropped, so the user must pick again from
                // a default that fits the new frequency.
                resetEndingDate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first entry, which maps to DAY.
                spFrequency.setSelection(0);
            }
        });
        btnSave.setOnClickListener(this::onSaveClick);
        btnCancel.setOnClickListener(this::onCancelClick);
        ivInfo.setOnClickListener(this::onInfoClick);
    }

    //region Listeners
    private void onTypeHoursClick(View view) {
        selectHoursType();
    }

    private void onTypeTitlesClick(View view) {
        selectTitlesType();
    }

    private void onPromptEndingClick(View view) {
        showEndingDatePicker();
    }

    private void onEndingClick(View view) {
        showEndingDatePicker();
    }

    /**
     * The target stays 0 unless the text is all digits and fits in an int. For example, "12" gives
     * 12, while "", "1.5" and "abc" give 0. "99999999999" passes the digit check, but parseInt
     * throws on it, so it also gives 0.
     */
    private void onSaveClick(View view) {
        String timeUnit = getFrequencyUnit();
        int target = 0;
        if (!Objects.requireNonNull(etChallengeTarget.getText()).toString().isEmpty() && etChallengeTarget.getText().toString()
                .matches("[0-9]+")) {
            try {
                target = Integer.parseInt(Objects.requireNonNull(etChallengeTarget.getText()).toString());
            } catch (NumberFormatException e) {
                target = 0;
            }
        }

        // The type is sent as the enum constant's name, and endingDate may still be 0 here;
        // checking these values is left to the presenter.
        presenter.createChallenge(Objects.requireNonNull(etChallengeName.getText()).toString(), challengeType.name(),
                target, timeUnit, endingDate);
    }

    private void closeScreen() {
        activity.onBackPressed();
    }

    private void onCancelClick(View view) {
        // Posts the close to the UI thread through runOnUiThread.
        runOnUiThread(this::closeScreen);
    }

    private void onInfoClick(View v) {
        int challengeInfoResId;

        AnalyticsTracker.getInstance().logEvent("event_challenges_info");

        // challengeType is only ever set to READING_TIME_CHALLENGE or TITLES_READ_CHALLENGE in
        // this class. Any type without its own case gets the hours text.
        switch (challengeType) {
            case CHECKOUT_TITLES_CHALLENGE:
                challengeInfoResId = R.string.CHALLENGES_INFO_TYPE_CHECKOUTS;
                timber.log.Timber.d("CHECKOUT_TITLES_CHALLENGE");
                break;
            case TITLES_READ_CHALLENGE:
                challengeInfoResId = R.string.CHALLENGES_INFO_TYPE_TITLES;
                timber.log.Timber.d("TITLES_READ_CHALLENGE");
                break;
            case READING_TIME_CHALLENGE:
                challengeInfoResId = R.string.CHALLENGES_INFO_TYPE_HOURS;
                timber.log.Timber.d("READING_TIME_CHALLENGE");
                break;
            default:
                challengeInfoResId = R.string.CHALLENGES_INFO_TYPE_HOURS;
                timber.log.Timber.e("not type challenge");
        }

        // The dialog's only button just dismisses it.
        showResDialog(R.string.CHALLENGES_JOIN, challengeInfoResId, R.string.REUSABLE_KEY_ACCEPT,
                (dialog, which) -> dialog.dismiss());
    }
    //endregion

    //region Self methods
    private void resetEndingDate() {
        // Clears the shown text and the stored value together, so the label never shows a date
        // that will not be sent.
        etEnding.setText("");
        endingDate = 0;
    }

    /**
     * Any position other than 0, 1 or 2, such as the -1 a Spinner reports with nothing selected,
     * yields DAY.
     */
    private String getFrequencyUnit() {
        String timeUnit = ChallengeTimeUnit.DAY.name();

        switch (spFrequency.getSelectedItemPosition()) {
            case 0:
                timeUnit = ChallengeTimeUnit.DAY.name();
                break;
            case 1:
                timeUnit = ChallengeTimeUnit.WEEK.name();
                break;
            case 2:
                timeUnit = ChallengeTimeUnit.MONTH.name();
                break;
            default:
                break;
        }

        return timeUnit;
    }

    private void showEndingDatePicker() {
        // Returns without doing anything when the fragment has no live host activity or a tablet
        // calendar is already open.
        if (getActivity() == null || getActivity().isFinishing() || isCalendarOpen) {
            return;
        }

        // Both calendar variants start at the default date computed from the current frequency.
        long defaultEndingDate = computeDefaultEndingDate();
        if (AppUtils.isTablet()) {

            // Set before showing the dialog; each of its two callbacks clears it again.
            isCalendarOpen = true;
            CalendarTabletDialog tabletDialog = new CalendarTabletDialog(new CalendarTabletDialog.TabletDialogListener() {
                @Override
                public void onSelected(long endingDate) {
                    isCalendarOpen = false;
                    onDateSelected(endingDate);
                }

                @Override
                public void onCancel() {
                    isCalendarOpen = false;
                }
            }, defaultEndingDate);
            // With cancelable off, a back press or an outside touch won't dismiss the dialog, so
            // isCalendarOpen is not left true by those routes.
            tabletDialog.setCancelable(false);
            tabletDialog.show(getActivity().getSupportFragmentManager(), "Dialog");

        } else {
            // This fragment is the listener, so the bottom sheet's pick arrives in onDateSelected.
            CalendarBottomSheetDialog dialog = new CalendarBottomSheetDialog(this, defaultEndingDate);
            dialog.setCancelable(false);
            dialog.show(getActivity().getSupportFragmentManager(), "Dialog");
        }
    }

    /**
     * Returns the current moment plus one unit of the selected frequency, with the time of day
     * kept. WEEK gives exactly seven days ahead. For MONTH, Calendar clamps the day of the month,
     * so day 31 lands on the last day of a shorter next month.
     */
    private long computeDefaultEndingDate() {
        Calendar calendarDate = Calendar.getInstance();

        // getFrequencyUnit only returns the names DAY, WEEK or MONTH, so valueOf always gets a
        // valid constant here.
        switch (ChallengeTimeUnit.valueOf(getFrequencyUnit())) {
            case DAY:
                calendarDate.add(Calendar.DAY_OF_YEAR, 1);
                break;
            case WEEK:
                calendarDate.add(Calendar.WEEK_OF_YEAR, 1);
                break;
            case MONTH:
                calendarDate.add(Calendar.MONTH, 1);
                break;
            default:
                return Calendar.getInstance().getTimeInMillis();
        }

        return calendarDate.getTimeInMillis();
    }

    /**
     * Styles the hours tag as selected and the titles tag as not selected, then switches the type
     * and the target prompt to match.
     */
    private void selectHoursType() {
        tvTypeTitles.setBackgroundResource(R.drawable.background_onboarding_tag_not_selected);
        tvTypeTitles.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_default));
        tvTypeHours.setBackgroundResource(R.drawable.background_onboarding_tag_selected);
        tvTypeHours.setTextColor(ContextCompat.getColor(getContext(), R.color.color_04));
        challengeType = ChallengeType.READING_TIME_CHALLENGE;
        tvPromptTarget.setText(R.string.CHALLENGES_CREATION_NUMHOURS);
    }

    /**
     * Mirror of selectHoursType, making the titles tag the selected one.
     */
    private void selectTitlesType() {
        tvTypeHours.setBackgroundResource(R.drawable.background_onboarding_tag_not_selected);
        tvTypeHours.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_default));
        tvTypeTitles.setBackgroundResource(R.drawable.background_onboarding_tag_selected);
        tvTypeTitles.setTextColor(ContextCompat.getColor(getContext(), R.color.color_04));
        challengeType = ChallengeType.TITLES_READ_CHALLENGE;
        tvPromptTarget.setText(R.string.CHALLENGES_CREATION_NUMTITLES);
    }

    /**
     * Public entry used after a successful creation; the actual close runs on the UI thread.
     */
    public void closeAfterCreate() {
        runOnUiThread(this::closeToMainActivity);
    }

    private void closeToMainActivity() {
        // Only when hosted by MainActivity does it refresh the dashboard and go back; under any
        // other host, nothing happens.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).refreshChallengesDashboard();
            activity.onBackPressed();
        }
    }
    //endregion

    //region ChallengeStateView implements

    @Override
    public void showError(String errorMessage) {
        // An empty message falls back to the generic error text. errorMessage must not be null,
        // since isEmpty is called on it.
        runOnUiThread(() -> {
            if (errorMessage.isEmpty()) {
                showErrorResource(R.string.REUSABLE_KEY_GENERIC_ERROR);
            } else {
                showErrorUnlessCdn(errorMessage);
            }
        });
    }

    @Override
    public void showNameError() {
        // Marks the name box with the error background until the user types in it again. Each call
        // adds another watcher, and each watcher only restores the active background.
        runOnUiThread(() -> {
            showErrorResource(R.string.CHALLENGES_CREATION_ERROR);
            etChallengeName.requestFocus();
            etChallengeName.setBackgroundResource(R.drawable.text_box_rectangle_error);
            etChallengeName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    etChallengeName.setBackgroundResource(R.drawable.text_box_rectangle_active);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        });
    }

    @Override
    public void showTargetError() {
        // Same pattern as showNameError, applied to the target box.
        runOnUiThread(() -> {
            showErrorResource(R.string.CHALLENGES_CREATION_ERROR);
            etChallengeTarget.requestFocus();
            etChallengeTarget.setBackgroundResource(R.drawable.text_box_rectangle_error);
            etChallengeTarget.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    etChallengeTarget.setBackgroundResource(R.drawable.text_box_rectangle_active);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        });
    }

    @Override
    public void showEndDateError() {
        // etEnding only changes through setText, in onDateSelected or resetEndingDate. Either call
        // fires this watcher and clears the error background.
        runOnUiThread(() -> {
            showErrorResource(R.string.CHALLENGES_CREATION_ERROR);
            etEnding.requestFocus();
            etEnding.setBackgroundResource(R.drawable.text_box_rectangle_error);
            etEnding.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    etEnding.setBackgroundResource(R.drawable.text_box_rectangle_active);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        });
    }

    @Override
    public void onChallengeCreated() {
        // Logs one analytics event per type; any other type logs nothing but still closes the
        // screen.
        if (challengeType == ChallengeType.TITLES_READ_CHALLENGE) {
            AnalyticsTracker.getInstance().logEvent("event_create_titles_read_challenge");
        } else if (challengeType == ChallengeType.READING_TIME_CHALLENGE) {
            AnalyticsTracker.getInstance().logEvent("event_create_reading_time_challenge");
        }

        closeAfterCreate();
    }
    //endregion

    //region DateSelectListener implements
    @Override
    public void onDateSelected(long date) {
        // Both calendar variants end here, since the tablet listener forwards its pick to this
        // method.
        endingDate = date;

        DateFormat formatter = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        // DateFormat.format(Object) treats the boxed long as epoch milliseconds, and the date is
        // shown in the MEDIUM style of the device's default locale.
        etEnding.setText(formatter.format(date));
    }
    //endregion
}
