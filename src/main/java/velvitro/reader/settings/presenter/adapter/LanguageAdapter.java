/*
 * Lists the app languages in a RecyclerView sorted by label, and switches language when a row or
 * its checkbox is tapped. The constructor pairs each name in one string array with the code at the
 * same index in another, then sorts the pairs. Binding stores the code in the row's tag. Clicks
 * read that tag back and, only if it differs from the stored code, save it and have the activity
 * restart.
 */
package velvitro.reader.settings.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.settings.model.reminders.ReminderOption;
import velvitro.reader.settings.presenter.adapter.model.SettingsLanguageViewHolder;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ReminderOption> languages = new ArrayList<>();
    private final BaseActivity activity;
    private String[] languageNames;
    /**
     * Shared by all instances; it orders options through compareByName.
     */
    private static Comparator<ReminderOption> comparator = (o1, o2) -> {
        return compareByName(o1, o2);
    };


    public LanguageAdapter(BaseActivity activity) {
        this.activity = activity;
        languageNames = activity.getResources().getStringArray(R.array.settings_language_array);
        // The code array must have at least as many entries as the name array, or pos runs past
        // its end.
        String[] languageCodes = activity.getResources().getStringArray(R.array.settings_language_array_code);
        int pos = 0;
        for (String name : languageNames) {
            ReminderOption option = new ReminderOption();
            option.setLabel(name);
            option.setValue(languageCodes[pos++]);
            languages.add(option);
        }
        Collections.sort(languages, comparator);
        setHasStableIds(true);
    }

    /**
     * Compares the labels after passing each through AppUtils.removeAccents, using case-sensitive
     * String.compareTo.
     */
    private static int compareByName(ReminderOption o1, ReminderOption o2) {
        return AppUtils.removeAccents(o1.getLabel()).compareTo(AppUtils.removeAccents(o2.getLabel()));
    }

    @Override
    public int getItemCount() {
        // Equals languages.size(), since the constructor adds exactly one option per name.
        return languageNames.length;
    }

    public SettingsLanguageViewHolder createLanguageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_settings_language_row, parent, false);
        return new SettingsLanguageViewHolder(view);
    }

    public void bindViewHolder(SettingsLanguageViewHolder holder, int position) {
        ReminderOption object = languages.get(position);
        holder.itemView.setTag(object.getValue());
        holder.setLabel(object.getLabel());
        holder.itemView.setOnClickListener(view -> onRowClick(holder, view));
        holder.checkLanguageSelect.setOnClickListener(view -> onCheckClick(holder, view));
        // The row is checked when the stored language code equals this row's code, ignoring case.
        holder.checkLanguageSelect.setChecked(AppPreferences.getInstance().getLanguageCode().equalsIgnoreCase(object.getValue()));
    }

    private void onRowClick(SettingsLanguageViewHolder holder, View view) {
        selectLanguage((String) holder.itemView.getTag());
    }

    private void onCheckClick(SettingsLanguageViewHolder holder, View view) {
        selectLanguage((String) holder.itemView.getTag());
    }

    private void selectLanguage(String locale) {
        // Tapping the language that is already selected does nothing. Otherwise the code is stored
        // before the activity saves it and restarts.
        if (!AppPreferences.getInstance().getLanguageCode().equalsIgnoreCase(locale)) {
            AppPreferences.getInstance().setLanguageCode(locale);
            activity.saveLanguageAndRestart(locale);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLanguageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SettingsLanguageViewHolder) holder, position);
    }
}
