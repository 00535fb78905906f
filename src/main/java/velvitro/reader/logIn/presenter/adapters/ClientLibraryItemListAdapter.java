/*
 * Lists client libraries in a Spinner, sorted by name, with a "select" prompt entry on top when
 * there are enough of them. The constructor binds strSelect through ButterKnife against the
 * current activity, so it must run before setLibraries reads that string. setLibraries orders the
 * list, adds the prompt and notifies the Spinner. The count, item and view methods then index that
 * same list and show each library's name.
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

import butterknife.BindString;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.utils.AppUtils;

public class ClientLibraryItemListAdapter extends BaseAdapter implements SpinnerAdapter {

    @BindString(R.string.REUSABLE_KEY_SELECT)
    String strSelect;

    private List<ClientLibrary> libraries = new ArrayList<>();
    private final Context context;

    /**
     * Compares names with String.compareTo after AppUtils.removeAccents, so the order is
     * case-sensitive: an uppercase initial sorts ahead of any lowercase one.
     */
    private static Comparator<ClientLibrary> BY_NAME_COMPARATOR = (library1, library2) -> compareByName(library1, library2);

    public ClientLibraryItemListAdapter(Context context) {
        this.context = context;
        ButterKnife.bind(this, App.getCurrentActivity());
    }

    private static int compareByName(ClientLibrary libraryModel1, ClientLibrary libraryModel2) {
        String name1 = AppUtils.removeAccents(libraryModel1.name);
        String name2 = AppUtils.removeAccents(libraryModel2.name);

        return name1.compareTo(name2);
    }

    /**
     * Sorts and inserts into the list passed in rather than into a copy, so the caller's list
     * changes too. The prompt is added only when there are more than two entries. Three libraries
     * give a count of four with the prompt at position 0, while two libraries stay at two with no
     * prompt. The prompt takes the country of the first library after sorting.
     */
    public void setLibraries(List<ClientLibrary> libraries) {
        this.libraries = libraries;
        Collections.sort(this.libraries, BY_NAME_COMPARATOR);

        if (this.libraries.size() > 2) {
            ClientLibrary libraryModel = new ClientLibrary();
            libraryModel.name = strSelect;
            libraryModel.country = this.libraries.get(0).country;
            this.libraries.add(0, libraryModel);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return libraries.size();
    }

    @Override
    public Object getItem(int i) {
        return libraries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = ((AppCompatActivity) context).getLayoutInflater().inflate(R.layout.spinner_view_text_item, null );
        }
        ((AppCompatTextView) view.findViewById(R.id.text)).setText(libraries.get(i).name);

        if (libraries.size() == 1) {
            ((AppCompatTextView) view.findViewById(R.id.text)).setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.library_spinner_item));
        }

        return view;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = ((AppCompatActivity) context).getLayoutInflater().inflate(R.layout.spinner_drop_view_text_item, null );
        }
        ((AppCompatTextView) view).setText(libraries.get(i).name);

        return view;
    }
}
