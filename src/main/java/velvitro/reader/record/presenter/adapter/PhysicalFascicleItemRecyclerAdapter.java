/*
 * Shows the entries of one fascicle year as numbered cells and reports a tapped cell's value.
 * bindItem shows each Property2's key as the number and stores its value as the row view's tag.
 * The holder's onClick reads that tag back and passes it to the listener's onLinkLongClicked.
 * PhysicalFascicleRecyclerAdapter creates one instance per row holder and fills it through
 * setItems.
 */
package velvitro.reader.record.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.record.model.entity.RecordDetails;

public class PhysicalFascicleItemRecyclerAdapter extends RecyclerView.Adapter<PhysicalFascicleItemRecyclerAdapter.PhysicalFascicleItemRowViewHolder> {

  private List<RecordDetails.Property2> items = new ArrayList<>();

  /**
   * Handed to every cell holder; it is the listener that PhysicalFascicleRecyclerAdapter passes
   * down.
   */
  private final StringActionListener listener;

  public PhysicalFascicleItemRecyclerAdapter(StringActionListener listener) {
    super();
    this.listener = listener;
    setHasStableIds(true);
  }

  @Override
  public PhysicalFascicleItemRowViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    return inflateViewHolder(parent, type);
  }

  public PhysicalFascicleItemRowViewHolder inflateViewHolder(ViewGroup parent, int type) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_physical_fascicle_view, parent, false);
    return new PhysicalFascicleItemRowViewHolder(view, listener);
  }

  @Override
  public void onBindViewHolder(PhysicalFascicleItemRowViewHolder myholder, int position) {
    bindItem(myholder, position);
  }

  public void bindItem(PhysicalFascicleItemRowViewHolder holder, int position) {
    // A position past the end of the list leaves the holder untouched.
    if (items.size() > position) {

      RecordDetails.Property2 property = this.items.get(position);

      // Key and value play different roles: a pair with key 12 and value v shows 12 and, when
      // tapped, reports v.
      holder.itemView.setTag(property.getValue());
      holder.setNumber(property.getKey());
    }
  }

  /**
   * Replaces the contents in place; the parent row calls this each time it is bound to a year.
   */
  public void setItems(final List<RecordDetails.Property2> fascicleYears) {
    this.items.clear();
    this.items.addAll(fascicleYears);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // One view type per position, so a cell view is only reused for the same position.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public class PhysicalFascicleItemRowViewHolder extends RecyclerView.ViewHolder {

    private final StringActionListener listener;
    @BindView(R.id.txtNumber) TextView txtNumber;

    public PhysicalFascicleItemRowViewHolder(View itemView, StringActionListener listener) {
      super(itemView);
      this.listener = listener;
      ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.txtNumber)
    public void onClick(View v) {
      // A plain tap reports through onLinkLongClicked, using the value that bindItem stored as the
      // tag.
      listener.onLinkLongClicked((String) itemView.getTag());
    }

    public void setNumber(String number) {
      txtNumber.setText(number);
    }
  }
}
