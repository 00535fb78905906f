/*
 * Shows the stored reminders as selectable rows with time, title, repeat days and an on/off
 * switch, and passes opening and deleting to the SettingsPresenter. Reminders come from the
 * adapter's own ReaderSettings instance. postNotifyAdapterChanged reloads them and replaces the
 * SelectableAdapter items, and the presenter calls it after changes. Each bound row keeps its
 * Reminder in the view tag, which onItemOpen and the switch handling read.
 */
package velvitro.reader.settings.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import velvitro.reader.settings.model.ReaderSettings;
import velvitro.reader.settings.model.reminders.Reminder;
import velvitro.reader.settings.presenter.SettingsPresenter;
import velvitro.reader.settings.presenter.adapter.model.SettingsReminderViewHolder;
import velvitro.reader.utils.adapter.SelectableAdapter;

public class ReminderAdapter extends SelectableAdapter {
    List<Reminder> reminders;
    private ReaderSettings reminderStore;
    /**
     * 24-hour format, e.g. a reminder at a quarter past two in the afternoon shows as "14:15".
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Reused for every bind: its time is overwritten with each reminder's time just before
     * formatting.
     */
    private Date currentDate = new Date();
    private final SettingsPresenter presenter;
    List<Integer> selectedIds = new ArrayList<>();

    public ReminderAdapter(SettingsPresenter presenter) {
        this.presenter = presenter;
        this.reminderStore = new ReaderSettings();
        this.reminders = new ArrayList<>();
        // Loads the reminders during construction, so the list is filled before the first layout.
        postNotifyAdapterChanged();
        setHasStableIds(true);
    }

    public void postNotifyAdapterChanged() {
        // Clears the old items first, then inserts the freshly read list starting at index 0.
        clearItems();
        reminders = reminderStore.getReminders();
        updateItems(0, reminders);
    }

    public SettingsReminderViewHolder createReminderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_settings_reminder_row, parent, false);
        return new SettingsReminderViewHolder(view, presenter);
    }

    public void bindViewHolder(SettingsReminderViewHolder holder, int position) {
        if (getItem(position) != null) {
            final Reminder object = (Reminder) getItem(position);
            // Skip rebinding when the row already shows this reminder
            if (holder.itemView.getTag() != object) {
                selectedIds.clear();
                currentDate.setTime(object.getTime());
                holder.setHour(timeFormat.format(currentDate));
                // A missing title is shown as an empty prefix.
                if (object.getTitle() != null) {
                    holder.setTitlePrefix(object.getTitle());
                } else {
                    holder.setTitlePrefix("");
                }
                holder.setDays(object.getRepeat());
                // The tag is cleared first, so the switch listener does not write this state to the
                // row's previous reminder.
                holder.itemView.setTag(null);
                holder.setSwitchChecked(object.isActive());
                holder.itemView.setTag(object);
            }
        }
    }

    @Override
    protected void onItemOpen(View view) {
        // The tag holds the Reminder stored by bindViewHolder.
        Reminder reminder = (Reminder) view.getTag();
        presenter.openReminder(reminder.getId());
    }

    @Override
    protected void onItemsDeleted(List items) {
        // removeReminder refreshes the adapters every time, so deleting n reminders reloads the
        // list n times. Null entries are skipped.
        for (Reminder reminder : (List<Reminder>) items) {
            if (reminder != null) {
                presenter.removeReminder(reminder.getId());
            }
        }
    }

    @Override
    protected void setDeleteVisibility(int visibility) {

    }

    @Override
    protected void onItemsAnnotated(List currentSelectedItems) {

    }

    @Override
    public int getItemCount() {
        // Counts the reminders field, which each reload replaces.
        return reminders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createReminderViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SettingsReminderViewHolder) holder, position);
    }
}
