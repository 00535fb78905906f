/*
 * Shows a map of text pairs as label and value rows. setItemsFromMap turns each map entry into a
 * PhysicalInfo and swaps the returnDate label for a localized title. bindItem then writes label
 * and value into each row and skips a row that already shows the same object. Row order follows
 * the HashMap's iteration order, which need not match the order in which entries were put in.
 */
package velvitro.reader.record.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velvitro.reader.base.view.App;
import velvitro.reader.record.model.entity.PhysicalInfo;

public class PhysicalInfoRecyclerAdapter extends RecyclerView.Adapter<PhysicalInfoRecyclerAdapter.PhysicalInfoRowViewHolder> {

  /**
   * Rebuilt by setItemsFromMap with new PhysicalInfo objects, so after a reload the tag check in
   * bindItem no longer matches and every row is written again.
   */
  private List<PhysicalInfo> items = new ArrayList<>();

  public PhysicalInfoRecyclerAdapter() {
    super();
    setHasStableIds(true);
  }

  @Override
  public PhysicalInfoRowViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    return inflateViewHolder(parent, type);
  }

  public PhysicalInfoRowViewHolder inflateViewHolder(ViewGroup parent, int type) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.view_label_with_value, parent, false);
    return new PhysicalInfoRowViewHolder(view);
  }

  @Override
  public void onBindViewHolder(PhysicalInfoRowViewHolder myholder, int position) {
    bindItem(myholder, position);
  }

  public void bindItem(PhysicalInfoRowViewHolder holder, int position) {
    // A position past the end of the list leaves the holder untouched.
    if (items.size() > position) {

      PhysicalInfo physicalInfo = this.items.get(position);

      // Identity comparison: the tag holds the PhysicalInfo last bound to this row, so binding the
      // same object again does no work.
      if (holder.itemView.getTag() != physicalInfo) {
        holder.itemView.setTag(physicalInfo);
        holder.setLabel(physicalInfo.getLabel());
        holder.setValue(physicalInfo.getValue());
      }
    }
  }

  /**
   * Clears the old rows first, so the result reflects only info; an empty map leaves no rows.
   */
  public void setItemsFromMap(HashMap<String, String> info) {
    items.clear();
    for (Map.Entry<String, String> entry : info.entrySet()) {
      String value = entry.getKey();
      PhysicalInfo infoRow = new PhysicalInfo(value, entry.getValue());

      // The return date key is shown with a localized title
      if (infoRow.getLabel().equals("returnDate")) {
        infoRow.setLabel(App.getStringResource(R.string.PHYSICAL_AVAILABILITY_TITLE));
      }
      items.add(infoRow);
    }
  }


  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // One view type per position, so a row view is only reused for the same position.
    return position;
  }

  @Override
  public long getItemId(int position) {
    // Ids equal positions, so the first row has id 0.
    return position;
  }

  public class PhysicalInfoRowViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.labelPhysical) AppCompatTextView labelPhysical;
    @BindView(R.id.valuePhisical) AppCompatTextView valuePhisical;

    public PhysicalInfoRowViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void setLabel(String label) {
      labelPhysical.setText(label);
    }

    public void setValue(String value) {
      valuePhisical.setText(value);
    }
  }
}
