/*
 * Shows login options in a Spinner, ordered by name. setItems replaces the backing list, sorts it
 * and notifies the Spinner. getCount, getItem and the two view methods then read that list by
 * position through getLibraryItem. Views are inflated from the stored activity, and the root of
 * the drop-down layout is used directly as the text view.
 */
package velvitro.reader.logIn.presenter.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.utils.AppUtils;

public class LibraryItemSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private List<AppConfig.LoginOption> items = new ArrayList<>();

    private AppCompatActivity activity;

    private static Comparator<AppConfig.LoginOption> BY_NAME_COMPARATOR = (item1, item2) -> compareByName(item1, item2);

    public LibraryItemSpinnerAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Names have their accents removed by AppUtils.removeAccents before a case-sensitive
     * String.compareTo, so an uppercase initial sorts ahead of any lowercase one.
     */
    private static int compareByName(AppConfig.LoginOption libraryItem1, AppConfig.LoginOption libraryItem2) {
        String name1 = AppUtils.removeAccents(libraryItem1.getName());
        String name2 = AppUtils.removeAccents(libraryItem2.getName());

        return name1.compareTo(name2);
    }

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of failing. A non-empty list
     * is sorted in place, which also reorders the caller's list. Positions passed to
     * getLibraryItem refer to this sorted order.
     */
    public void setItems(List<AppConfig.LoginOption> items) {
        this.items = items == null ? new ArrayList<>() : items;
        if (!this.items.isEmpty()) {
            Collections.sort(this.items, BY_NAME_COMPARATOR);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getLibraryItem(i);
    }

    public AppConfig.LoginOption getLibraryItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.spinner_view_text_item, null, false);
        }
        ((AppCompatTextView) convertView.findViewById(R.id.text)).setText(getLibraryItem(i).getName());

        return convertView;
    }

    @Override
    public View getDropDownView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.spinner_drop_view_text_item, null, false);
        }
        ((AppCompatTextView) convertView).setText(getLibraryItem(i).getName());

        return convertView;
    }
}
