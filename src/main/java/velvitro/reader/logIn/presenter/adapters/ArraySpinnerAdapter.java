/*
 * Serves a fixed array of strings to a Spinner, optionally with a blank first entry. The
 * constructor builds the backing array once. The count, item and view methods then read it by
 * position, and the position doubles as the item id. The closed view looks up a text child inside
 * its layout, while the drop-down view uses its whole layout as the text view.
 */
package velvitro.reader.logIn.presenter.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;

public class ArraySpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private String[] values;

    private final Context context;

    /**
     * The context must be an AppCompatActivity, because both view methods cast it to reach a
     * layout inflater. With addEmpty, values {"A","B"} becomes {"", "A", "B"} and getCount returns
     * 3; without it the caller's array is used as is.
     */
    public ArraySpinnerAdapter(Context context, String[] values, boolean addEmpty) {
        this.context = context;

        if (addEmpty) {
            this.values = new String[values.length + 1];
            this.values[0] = "";
            System.arraycopy(values, 0, this.values, 1, values.length);
        } else {
            this.values = values;
        }
        ButterKnife.bind(this, App.getCurrentActivity());
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int i) {
        return values[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = ((AppCompatActivity) context).getLayoutInflater().inflate(R.layout.spinner_view_text_item, null);
        }
        ((AppCompatTextView) view.findViewById(R.id.text)).setText(values[i]);

        if (values.length == 1) {
            ((AppCompatTextView) view.findViewById(R.id.text)).setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.library_spinner_item));
        }

        return view;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = ((AppCompatActivity) context).getLayoutInflater().inflate(R.layout.spinner_drop_view_text_item, null);
        }
        ((AppCompatTextView) view).setText(values[i]);

        return view;
    }
}
