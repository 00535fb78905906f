/*
 * An array adapter whose drop-down rows mark one chosen position with a different background. The
 * caller sets that index. Until then position 0 is marked, because selectedPosition starts at 0.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import es.velvitro.nswales.R;

public class SelectableDropDownAdapter extends ArrayAdapter<String> {

  private final int selectedColor;
  private final int normalColor;
  private int selectedPosition;

  public SelectableDropDownAdapter(Context context, int layout, String[] objects) {
    super(context, layout, objects);
    selectedColor = ContextCompat.getColor(context, R.color.color_12);
    normalColor = ContextCompat.getColor(context, R.color.color_03);
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    // The parent builds or recycles the row. Both branches set the background, because a recycled
    // row keeps its earlier colour.
    View view = super.getDropDownView(position, convertView, parent);
    if (position == selectedPosition) {
      view.setBackgroundColor(selectedColor);
    } else {
      view.setBackgroundColor(normalColor);
    }
    return view;
  }

  /**
   * Does not notify the adapter, so rows already drawn change only when they are redrawn.
   */
  public void setSelectedPosition(int position) {
    selectedPosition = position;
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }
}
