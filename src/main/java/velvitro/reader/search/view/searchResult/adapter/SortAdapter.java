/*
 * Supplies the rows of the sort dialog: each label becomes a radio button, positions 1 to 4 get an
 * arrow drawable, and the selected position is checked. Clicking a row selects it, redraws the
 * list and reports the position to the SortClickListener from setSortOption, which must be set
 * before any row is clicked.
 */
package velvitro.reader.search.view.searchResult.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.nswales.R;

public class SortAdapter extends ArrayAdapter<CharSequence> {

    private SortClickListener sortListener;
    /**
     * Position shown as checked. It starts at 0 and is replaced by setSortOption and by clicks.
     */
    private int selectedIndex;

    public SortAdapter(Context context, int resource, CharSequence[] labels) {
        super(context, resource, labels);
        selectedIndex = 0;
    }

    public void setSortOption(int sortOption, SortClickListener sortListener) {
        this.sortListener = sortListener;
        this.selectedIndex = sortOption;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The cast requires the adapter's context to be an Activity; any other Context throws
            // ClassCastException.
            LayoutInflater inflater = ((Activity) this.getContext()).getLayoutInflater();
            // Always inflates custom_dialog_sort, whatever resource id the constructor received.
            convertView = inflater.inflate(R.layout.custom_dialog_sort, null, false);
            ConstraintLayout constraintLayout = convertView.findViewById(R.id.constraintLayout);
        }

        // Looked up on every call, because a recycled convertView may have come from any position.
        RadioButton textView = convertView.findViewById(R.id.text1);
        ConstraintLayout constraintLayout = convertView.findViewById(R.id.constraintLayout);

        textView.setText(getItem(position));

        // Positions 1 and 3 get a downward arrow, positions 2 and 4 an upward one, and all others,
        // including 0, get none.
        if (position == 1 || position == 3) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward, 0);
        } else if (position == 2 || position == 4) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Reapplied on each redraw, so after notifyDataSetChanged only the selected row stays
        // checked.
        textView.setChecked(position == selectedIndex);

        // Reattached on every bind, so the click captures the position the row currently shows.
        constraintLayout.setOnClickListener(v -> onItemClick(position, v));
        return convertView;
    }

    private void onItemClick(int position, View v) {
        this.selectedIndex = position;
        this.notifyDataSetChanged();

        // Needs setSortOption to have been called, since sortListener is otherwise null.
        sortListener.onClickAdapter(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    public interface SortClickListener {
        void onClickAdapter(int position);
    }
}
