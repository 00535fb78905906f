/*
 * Shows the locales that TtsPlayer.selectLanguage found as list rows labelled with their
 * capitalized country name. The row at selectedPosition gets a different background color.
 * TtsPlayer sets and reads that position when the user picks a language, and getItem supplies the
 * locale to apply.
 */
package velvitro.reader.reader.readerTts.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.Locale;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.AppUtils;

public class LanguageAdapter extends BaseAdapter {

    /**
     * Keeps the caller's list itself, so later changes to that list show in the rows.
     */
    private final ArrayList<Locale> locales;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first row is highlighted until a selection is made.
     */
    private int selectedPosition;

    public LanguageAdapter(Context context, ArrayList<Locale> locales) {
        inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.locales = locales;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return locales.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns the last locale; on an empty list that index is -1 and
        // the get throws.
        if (position < getCount())
            return locales.get(position);
        else
            return locales.get(getCount() - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Reused rows keep their old background, so both branches set it to clear a previous
        // highlight.
        if (convertView== null){
            convertView = inflater.inflate(R.layout.list_item_row, null);
        }

        if (position != selectedPosition) {
            convertView.setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.color_02));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.color_12));
        }

        ((TextView) convertView).setText(AppUtils.capitalizeFirst(locales.get(position).getDisplayCountry()));
        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
