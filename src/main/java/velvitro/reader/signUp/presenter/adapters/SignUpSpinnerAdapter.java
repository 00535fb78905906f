/*
 * Feeds the sign-up spinner one entry per register option, in list order, keeping each option's
 * library as the value and its name as the shown label. Because the order matches the options
 * list, a selected position maps back to the same option.
 */
package velvitro.reader.signUp.presenter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.main.model.network.config.AppConfig;

/**
 * Modelo de los adapters para cada uno de los spinner
 */
public class SignUpSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private Context context;

    private List<SpinnerItem> items = new ArrayList<>();

    public SignUpSpinnerAdapter(List<AppConfig.RegisterOption> models) {
        this.context = App.getAppContext();

        for (AppConfig.RegisterOption model : models) {
            items.add(new SpinnerItem(model.getLibrary(), model.getName()));
        }

    }

    @Override
    public Object getItem(int position) {
        // Returns the library string, not the SpinnerItem.
        return getItemValue(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public String getItemValue(int index) {
        return items.get(index).getValue();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since items carry no other key.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {

        // Reuses a recycled row when one is given; otherwise it inflates a new one with no parent.
        // BaseAdapter's default drop-down view also comes through here.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.spinner_view_text_item,
                    null, false);
        }

        final AppCompatTextView itemText = (AppCompatTextView) view.findViewById(
                butterknife.R.id.text);

        itemText.setText(
                items.get(i).getLabel()
        );

        return view;
    }


    /**
     * Immutable pair of the option's library, as value, and its name, as label.
     */
    private static class SpinnerItem {
        private final String value;
        private final String label;

        public SpinnerItem(String value, String label) {
            this.value = value;
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }

}
