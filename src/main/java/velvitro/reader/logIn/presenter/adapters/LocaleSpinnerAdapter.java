/*
 * Presents a list of locales in a Spinner by their country names. setLocales swaps in a new list
 * and notifies the Spinner, and the other methods read that list by position. The context must be
 * an AppCompatActivity, since both view methods cast it to reach its layout inflater.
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

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import velvitro.reader.base.view.App;

public class LocaleSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private List<Locale> locales = new ArrayList<>();

    private final Context context;

    public LocaleSpinnerAdapter(Context context) {
        this.context = context;
    }

    public void setLocales(List<Locale> locales) {
        this.locales = locales;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return locales.size();
    }

    /**
     * Returns null for any position at or past the list size instead of throwing, so with an empty
     * list every position gives null.
     */
    @Override
    public Object getItem(int i) {
        if ( locales.size() > 0 && locales.size() > i ) {
            return locales.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The closed view holds the country name to a single line. When the list holds only one
     * locale, the name is drawn in the library_spinner_item colour. A null entry leaves the view's
     * existing text as it was. getDisplayCountry gives the country name in the default locale, or
     * an empty string for a locale with no country.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = ((AppCompatActivity)context).getLayoutInflater().inflate(R.layout.spinner_view_text_item, null );
        }
        Locale locale = locales.get(i);
        if ( locale != null ) {
            ((AppCompatTextView) view.findViewById(R.id.text)).setText(locale.getDisplayCountry());
            ((AppCompatTextView)view.findViewById(R.id.text)).setMaxLines(1);
            ((AppCompatTextView)view.findViewById(R.id.text)).setSingleLine();
            ((AppCompatTextView)view.findViewById(R.id.text)).setMinLines(1);

            if (locales.size() == 1) {
                ((AppCompatTextView) view.findViewById(R.id.text)).setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.library_spinner_item));
            }
        }
        return view;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = ((AppCompatActivity)context).getLayoutInflater().inflate(R.layout.spinner_drop_view_text_item, null );
        }
        Locale locale = locales.get(i);
        if ( locale != null ) {
            ((AppCompatTextView) view).setText(locale.getDisplayCountry());
        }
        return view;
    }
}
