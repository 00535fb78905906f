/*
 * Backs a spinner with two parallel lists, codes and labels, which subclasses fill in their
 * constructors through addEntry. A position indexes both. getItem returns the code, while getView
 * and getDropDownView show the label, and setLabel swaps one label and repaints.
 */
package velvitro.reader.utils.adapter.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter over a list of codes, each shown by its label. getItem gives the code, which is
 * what the form rows keep as the chosen value, while the spinner shows the labels.
 */
public abstract class CodeSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private final Context context;
    /**
     * codes and labels keep the same length, since addEntry adds to both and setLabel only
     * replaces.
     */
    private final List<String> codes = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();

    CodeSpinnerAdapter(Context context) {
        this.context = context;
    }

    protected void addEntry(String code, String label) {
        codes.add(code);
        labels.add(label);
    }

    protected void setLabel(int position, String label) {
        labels.set(position, label);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return codes.size();
    }

    @Override
    public Object getItem(int i) {
        return codes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused and only its text is reset.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.spinner_view_text_item, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.text)).setText(labels.get(i));

        return view;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // The drop-down layout's root is cast straight to TextView, unlike getView, which looks up
        // R.id.text.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.spinner_drop_view_text_item, viewGroup, false);
        }
        ((TextView) view).setText(labels.get(i));

        return view;
    }
}
