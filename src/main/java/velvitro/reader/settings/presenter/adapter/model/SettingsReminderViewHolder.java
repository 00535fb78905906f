/*
 * Shows one reminder row: a title built from an optional prefix and formatted day names, the hour
 * text, an on/off switch, and a SelectableCircle with a MotionLayout for multi-select mode.
 * Clicks, long clicks and switch toggles go back through the shared SettingsPresenter, either to
 * its reminder adapter or to setReminderActive. The adapter drives the selection visuals through
 * the BaseViewHolder overrides. setTitlePrefix must run before setDays for the prefix to appear,
 * because setDays rebuilds the whole title from the stored prefix.
 */
package velvitro.reader.settings.presenter.adapter.model;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.settings.model.reminders.Reminder;
import velvitro.reader.settings.presenter.SettingsPresenter;
import velvitro.reader.settings.view.widget.DayOfWeekWidget;
import velvitro.reader.utils.adapter.holder.BaseViewHolder;
import velvitro.reader.utils.widgets.SelectableCircle;

public class SettingsReminderViewHolder extends BaseViewHolder {
    /**
     * Starts empty, so setDays shows only the day names until a prefix is set.
     */
    private String titlePrefix = "";
    @BindView(R.id.titleAlarm)
    AppCompatTextView titleAlarm;
    @BindView(R.id.txHour)
    TextView txHour;
    @BindView(R.id.switch1)
    public Switch switch1;
    @BindView(R.id.selectableReminderView)
    SelectableCircle reminderDelete;
    @BindView(R.id.motion_reminder)
    MotionLayout motion_reminder;
    private SettingsPresenter presenter;

    public SettingsReminderViewHolder(View itemView, SettingsPresenter presenter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
            this.presenter = presenter;
            // Rows start outside selection mode, with the circles hidden.
            reminderDelete.hideCircles();
        // A long press anywhere on the row goes to the adapter's onItemLongClick with the
        // STRING_PLURAL_ELEMENT plural id.
        itemView.setOnLongClickListener(view -> {
                presenter.getReminderAdapter().onItemLongClick(itemView, R.plurals.STRING_PLURAL_ELEMENT);
                return true;
            });

        }

        /**
         * Moves the row to its end motion state to reveal the circle and shows it unselected.
         */
        @Override
        public void showSelectable() {
            motion_reminder.transitionToEnd();
            reminderDelete.showPreSelectable();
        }

        @Override
        public void select() {
            motion_reminder.transitionToEnd();
            reminderDelete.showSelected();
        }

        /**
         * Leaves the motion state at its end, so the empty circle stays visible.
         */
        @Override
        public void deselect() {
            reminderDelete.showPreSelectable();
        }

        @Override
        public void hideSelectable() {
            // Returns the layout to its start state and hides the circles, which leaves selection
            // mode.
            motion_reminder.transitionToStart();
            reminderDelete.hideCircles();
        }

        @Override
        public boolean isItemSelected() {
            // The selection state lives in the circle view itself, not in a field here.
            return reminderDelete.isSelected();
        }

        public void setTitlePrefix(String title) {
            this.titlePrefix = title;
            // With prefix "Work" the title becomes "Work - " until setDays appends the days. An
            // empty prefix leaves the current title as it is.
            if (!titlePrefix.isEmpty()) titleAlarm.setText(String.format("%s - ", title));
        }

        public void setHour(String hour) {
            txHour.setText(hour);
        }

        public void setDays(String days) {
            // With prefix "Work" the title is "Work - " followed by the formatted day names; with
            // no prefix only the day names show.
            titleAlarm.setText(titlePrefix.isEmpty() ? DayOfWeekWidget.formatDayNames(days) : (titlePrefix + " - " + DayOfWeekWidget.formatDayNames(days)));
        }

        public void setSwitchChecked(boolean checked) {
            // Changing the state here from code also fires onSwitchChanged, so the presenter is
            // told whenever the row's tag holds a reminder.
            switch1.setChecked(checked);
        }

        @OnClick({R.id.selectableReminderView, R.id.container_list_item})
        public void onClick(View v) {
          // The row container gives a normal item click. The circle is routed to onItemLongClick,
          // the same handler a long press uses, but with STRING_PLURAL_TITLE instead of
          // STRING_PLURAL_ELEMENT.
          if(v.getId() != R.id.selectableReminderView )
              presenter.getReminderAdapter().onItemClick(itemView, R.plurals.STRING_PLURAL_TITLE);
          else presenter.getReminderAdapter().onItemLongClick(itemView, R.plurals.STRING_PLURAL_TITLE);
        }

        @OnCheckedChanged(R.id.switch1)
        public void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
            // The reminder comes from the tag set on the item view; with no tag, the toggle
            // reaches no presenter.
            Reminder reminder = (Reminder) itemView.getTag();
            if (reminder != null) {
                presenter.setReminderActive(isChecked, reminder.getId());
            }
        }

}
