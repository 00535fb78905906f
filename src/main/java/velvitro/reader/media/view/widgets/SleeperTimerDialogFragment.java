/*
 * A dialog for choosing a sleep timer in five-minute steps or until the end of the chapter, and
 * for clearing one already set. The chosen value lives in timeMillis. Only the save path hands it
 * to OnTimeSetListener, and the end-of-chapter and delete actions reuse that path before
 * dismissing. The MODE argument from newInstance picks video colors. The current timeMillis picks
 * which buttons appear, so setTime must run before the view is created for that choice to reflect
 * it.
 */
package velvitro.reader.media.view.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.utils.DateHelper;

public class SleeperTimerDialogFragment extends DialogFragment {

    /**
     * Receives milliseconds, endOfChapterTime (-1) for the end of the chapter, or deleteTime (0)
     * to clear the timer.
     */
    public interface OnTimeSetListener {
        void onTimeSet(long time);
    }

    @BindView(R.id.add_time_button)
    AppCompatButton addTimeButton;
    @BindView(R.id.remove_time_button)
    AppCompatButton removeTimeButton;
    @BindView(R.id.save_time_button)
    AppCompatButton saveTimeButton;
    @BindView(R.id.to_final_chapter_time_button)
    AppCompatButton toFinalChapterTimeButton;
    @BindView(R.id.delete_time_button)
    AppCompatButton deleteTimeButton;
    @BindView(R.id.title)
    AppCompatTextView title;
    @BindView(R.id.text_value)
    AppCompatTextView textValue;
    @BindString(R.string.PLAYER_SLEEP_TIMER_CHAPTERS_END)
    String endToChapterLabel;

    private View rootView;

    private long timeMillis; // sleep time in milliseconds
    public static int endOfChapterTime = -1; // marks a timer that runs until the end of the chapter
    /**
     * The value sent to the listener when the timer is cleared; a timeMillis of 0 also means no
     * timer to applyMode.
     */
    public static int deleteTime = 0;

    private OnTimeSetListener onTimeSetListener;

    /**
     * The mode is read back in onCreateView and compared against ExoPlayerMotionView.MODE_VIDEO.
     */
    public static SleeperTimerDialogFragment newInstance(int mode) {
        SleeperTimerDialogFragment sleeperTimerDialogFragment = new SleeperTimerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("MODE", mode);
        sleeperTimerDialogFragment.setArguments(args);
        return sleeperTimerDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sleeper_timer_layout, container);
        ButterKnife.bind(this, rootView);
        // getArguments must be non-null, which newInstance provides; a missing MODE falls back to
        // 0.
        applyMode(getArguments().getInt("MODE", 0));
        setCancelable(true);
        // Retaining the instance keeps timeMillis and the listener across configuration changes.
        setRetainInstance(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateTimeText();
    }

    private void applyMode(int mode) {
        // Only MODE_VIDEO recolors; any other mode keeps the layout's own colors.
        if (mode == ExoPlayerMotionView.MODE_VIDEO) {
            rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_119));
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_default));
            textValue.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_default));
            addTimeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_video_80));
            addTimeButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_video_07));
            removeTimeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_video_80));
            removeTimeButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_video_07));
            saveTimeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_video));
            saveTimeButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.background_button_video));
            toFinalChapterTimeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_video));
            toFinalChapterTimeButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_video_07));
            deleteTimeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_video_80));
            deleteTimeButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_video_07));
        }
        // With a timer already set only the delete button is offered
        if (timeMillis != 0) {
            // Any nonzero value counts as set, including -1 for the end of the chapter.
            addTimeButton.setVisibility(View.GONE);
            removeTimeButton.setVisibility(View.GONE);
            saveTimeButton.setVisibility(View.GONE);
            toFinalChapterTimeButton.setVisibility(View.GONE);
            deleteTimeButton.setVisibility(View.VISIBLE);
        } else {
            addTimeButton.setVisibility(View.VISIBLE);
            removeTimeButton.setVisibility(View.VISIBLE);
            saveTimeButton.setVisibility(View.VISIBLE);
            toFinalChapterTimeButton.setVisibility(View.VISIBLE);
            deleteTimeButton.setVisibility(View.GONE);
        }
    }

    public void setOnTimeSetListener(OnTimeSetListener onTimeSetListener) {
        this.onTimeSetListener = onTimeSetListener;
    }

    @OnClick(R.id.add_time_button)
    public void onAddTimeButtonClicked() {
        // For example, 0 becomes 300000 and 600000 becomes 900000.
        timeMillis += 300000L; // five minutes
        updateTimeText();
    }

    @OnClick(R.id.remove_time_button)
    public void onRemoveTimeButtonClicked() {
        // Only positive values are lowered, so 300000 goes to 0 and the -1 end-of-chapter value
        // stays as it is.
        if (timeMillis > 0) {
            timeMillis -= 300000L;
        }
        updateTimeText();
    }

    @OnClick(R.id.save_time_button)
    public void onSaveTimeButtonClicked() {
        // Without a listener the value is dropped, but the dialog still closes.
        if (onTimeSetListener != null) {
            onTimeSetListener.onTimeSet(timeMillis);
        }
        if (getDialog() != null) {
            // Dismisses only while a dialog exists and the fragment is resumed; otherwise it stays
            // open.
            if (isResumed()) {
                dismiss();
            }
        }
    }

    @OnClick(R.id.to_final_chapter_time_button)
    public void onToFinalChapterTimeButtonClicked() {
        // Sets -1 and saves at once, so the listener gets the end-of-chapter marker and the dialog
        // closes.
        timeMillis = endOfChapterTime;
        onSaveTimeButtonClicked();
    }

    @OnClick(R.id.delete_time_button)
    public void onDeleteTimeButtonClicked() {
        timeMillis = deleteTime;
        onSaveTimeButtonClicked();
    }

    private void updateTimeText() {
        // textValue is null until the view is bound, so setTime before showing only stores the
        // value, and onViewCreated draws it later.
        if (textValue != null) {
            final int minutes = DateHelper.toMinutes(timeMillis);
            // Pads to two digits, and the seconds always show as zero: 5 becomes 05:00 and 45
            // becomes 45:00.
            String text = minutes < 10 ? "0" + String.valueOf(minutes) : String.valueOf(minutes);
            // Any negative time, such as -1, shows the end-of-chapter label instead.
            textValue.setText(timeMillis < 0 ? endToChapterLabel : (text + ":00"));
        }
    }

    public void setTime(boolean isChapterStop, long time) {
        // With isChapterStop true the stored time is kept and only the text is refreshed
        if (!isChapterStop) {
            timeMillis = time;
        }
        updateTimeText();
    }

    public void show(FragmentManager supportFragmentManager) {
        // The class name serves as the fragment tag.
        show(supportFragmentManager, this.getClass().getName());
    }

    public void deleteTimer() {
        // Works like the delete button: it sends 0 to the listener and closes the dialog if it is
        // showing and resumed.
        timeMillis = deleteTime;
        onSaveTimeButtonClicked();
    }
}
