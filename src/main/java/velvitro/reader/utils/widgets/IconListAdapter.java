/*
 * A list adapter whose rows show a label next to a tinted vector icon. labels and iconIds are
 * parallel lists: row n uses labels.get(n) and iconIds.get(n). The parent adapter counts rows from
 * labels, so iconIds must be at least as long as labels.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import es.velvitro.nswales.R;

import java.util.List;

public class IconListAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final List<String> labels;
    private final List<Integer> iconIds;

    /**
     * These hold only the latest row and inflater, and each getView call overwrites both.
     */
    View rowView ;
    LayoutInflater inflater;

    public IconListAdapter(Context context, List<String> labels, List<Integer> iconIds) {
        super(context, android.R.layout.select_dialog_item, labels);
        this.context = context;
        this.labels = labels ;
        this.iconIds = iconIds ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so every call inflates a new row.
        rowView = inflater.inflate(R.layout.list_item_activated, parent, false) ;

        TextView textView = rowView.findViewById(R.id.text1);
        textView.setText(labels.get(position));

        AppCompatImageView imageView = rowView.findViewById(R.id.iconView);


        // Each icon id must name a vector drawable resource that VectorDrawableCompat can parse.
        Drawable drawable = VectorDrawableCompat.create(context.getResources(), iconIds.get(position), null) ;
        imageView.setImageDrawable(drawable);
        imageView.setColorFilter(ContextCompat.getColor(context, R.color.color_06));
        // The label also serves as the icon's accessibility description.
        imageView.setContentDescription(labels.get(position));

        return rowView;
    }

}
