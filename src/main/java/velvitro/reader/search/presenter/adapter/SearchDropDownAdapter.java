/*
 * Adapts a list of SearchSection entries into a spinner. The closed spinner shows the chosen
 * section's id text, its icon, and a content description taken from its title resource. Each
 * drop-down row shows only the id text. setItems must be called before the spinner asks for a
 * count or a view, because getCount, getView and getItemAt all read that list directly.
 */
package velvitro.reader.search.presenter.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import es.velvitro.nswales.R;

import java.util.List;

import velvitro.reader.search.model.facet.SearchSection;

public class SearchDropDownAdapter extends ArrayAdapter {

    /**
     * Held by reference instead of in ArrayAdapter's own storage. Both view methods inflate
     * custom_text_drop_view, not the layout id passed to the constructor.
     */
    private List<SearchSection> items;

    public SearchDropDownAdapter(Context context, int spinnerItem) {
        super(context, spinnerItem);
    }

    public void setItems(List<SearchSection> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is. A new one is inflated with no parent, so layout params
        // from the XML root are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.custom_text_drop_view, null, false);
        }

        final AppCompatTextView textView = convertView.findViewById(R.id.textDropView);
        final AppCompatImageView iconView = convertView.findViewById(R.id.imageIcon);

        textView.setText(items.get(position).getId());

        // API 21 and newer load vector resources through ContextCompat. Older versions need
        // VectorDrawableCompat to parse the same icon resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconView.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    items.get(position).getIconRes()));
        } else {
            iconView.setImageDrawable(VectorDrawableCompat.create(getContext().getResources(),
                    items.get(position).getIconRes(), null));
        }
        iconView.setContentDescription(
                parent.getContext().getString(items.get(position).getTitleRes()));

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows use the same layout but only fill the text; the icon view keeps whatever
        // the layout defines.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.custom_text_drop_view, null, false);
        }

        final AppCompatTextView textView = convertView.findViewById(R.id.textDropView);
        textView.setText(items.get(position).getId());

        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * getItem delegates here, so the typed and untyped accessors always return the same list
     * element.
     */
    public SearchSection getItemAt(int position) {
        return items.get(position);
    }

}
