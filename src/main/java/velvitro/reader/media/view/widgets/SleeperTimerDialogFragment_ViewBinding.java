/*
 * Binds a SleeperTimerDialogFragment to its inflated view. Each of the five buttons is assigned to
 * its field and given a debounced listener that calls that button's own handler. Then the title,
 * the time text and the end-of-chapter label are filled in. unbind nulls every view field and
 * removes the listeners from the five button views, and may run only once per binding.
 */
package velvitro.reader.media.view.widgets;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class SleeperTimerDialogFragment_ViewBinding implements Unbinder {
    private SleeperTimerDialogFragment target;

    /**
     * Kept so that unbind can detach their click listeners.
     */
    private View viewAddTime;
    private View viewRemoveTime;
    private View viewSaveTime;
    private View viewToFinalChapter;
    private View viewDeleteTime;

    public SleeperTimerDialogFragment_ViewBinding(SleeperTimerDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id, naming the field and handler in the
        // message.
        view = Utils.findRequiredView(source, R.id.add_time_button, "field 'addTimeButton' and method 'onAddTimeButtonClicked'");
        target.addTimeButton = Utils.castView(view, R.id.add_time_button, "field 'addTimeButton'", AppCompatButton.class);
        viewAddTime = view;
        // Debouncing drops a click that comes before the main thread re-enables clicks, so a
        // double tap may add five minutes only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Each button calls its own handler with no argument, so the fragment needs no id
                // check.
                target.onAddTimeButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.remove_time_button, "field 'removeTimeButton' and method 'onRemoveTimeButtonClicked'");
        target.removeTimeButton = Utils.castView(view, R.id.remove_time_button, "field 'removeTimeButton'", AppCompatButton.class);
        viewRemoveTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRemoveTimeButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.save_time_button, "field 'saveTimeButton' and method 'onSaveTimeButtonClicked'");
        target.saveTimeButton = Utils.castView(view, R.id.save_time_button, "field 'saveTimeButton'", AppCompatButton.class);
        viewSaveTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Save hands the current timeMillis to the listener unchanged.
                target.onSaveTimeButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.to_final_chapter_time_button, "field 'toFinalChapterTimeButton' and method 'onToFinalChapterTimeButtonClicked'");
        target.toFinalChapterTimeButton = Utils.castView(view, R.id.to_final_chapter_time_button, "field 'toFinalChapterTimeButton'", AppCompatButton.class);
        viewToFinalChapter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This handler sets -1, then goes through the save path.
                target.onToFinalChapterTimeButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_time_button, "field 'deleteTimeButton' and method 'onDeleteTimeButtonClicked'");
        target.deleteTimeButton = Utils.castView(view, R.id.delete_time_button, "field 'deleteTimeButton'", AppCompatButton.class);
        viewDeleteTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This handler sets 0, then goes through the save path.
                target.onDeleteTimeButtonClicked();
            }
        });

        target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", AppCompatTextView.class);
        // updateTimeText does nothing until this field is set.
        target.textValue = Utils.findRequiredViewAsType(source, R.id.text_value, "field 'textValue'", AppCompatTextView.class);

        Resources res = source.getContext().getResources();
        // The label is read from the source view's resources and shown while timeMillis is
        // negative.
        target.endToChapterLabel = res.getString(R.string.PLAYER_SLEEP_TIMER_CHAPTERS_END);
    }

    @Override
    public void unbind() {
        SleeperTimerDialogFragment target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addTimeButton = null;
        target.removeTimeButton = null;
        target.saveTimeButton = null;
        target.toFinalChapterTimeButton = null;
        target.deleteTimeButton = null;
        target.title = null;
        target.textValue = null;

        // Listeners are removed before the views are dropped, so a late click on a button still on
        // screen no longer reaches the fragment.
        viewAddTime.setOnClickListener(null);
        viewAddTime = null;
        viewRemoveTime.setOnClickListener(null);
        viewRemoveTime = null;
        viewSaveTime.setOnClickListener(null);
        viewSaveTime = null;
        viewToFinalChapter.setOnClickListener(null);
        viewToFinalChapter = null;
        viewDeleteTime.setOnClickListener(null);
        viewDeleteTime = null;
    }
}
