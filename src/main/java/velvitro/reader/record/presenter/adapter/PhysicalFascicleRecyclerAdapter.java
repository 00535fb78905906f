/*
 * Lists fascicle years, each as a row with a year title and a nested grid of that year's entries.
 * Each row holder builds its own PhysicalFascicleItemRecyclerAdapter with this adapter's listener
 * and gives its grid a column count based on whether the device is a tablet. bindFascicle attaches
 * that nested adapter and loads the year's entries into it, so taps in a grid reach the listener
 * given to this adapter. Items come in through setItems, which replaces the list's contents in
 * place.
 */
package velvitro.reader.record.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.record.model.entity.RecordDetails;
import velvitro.reader.utils.AppUtils;

public class PhysicalFascicleRecyclerAdapter extends RecyclerView.Adapter<PhysicalFascicleRecyclerAdapter.PhysicalFascicleRowViewHolder> {

  private List<RecordDetails> items = new ArrayList<>();

  private int selectedPosition = -1;

  /**
   * Not used by this adapter's own rows; every row holder passes it to its nested item adapter.
   */
  private final StringActionListener listener;

  public PhysicalFascicleRecyclerAdapter(StringActionListener listener) {
    super();
    this.listener = listener;
    setHasStableIds(true);
  }

  @Override
  public PhysicalFascicleRowViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    return inflateViewHolder(parent, type);
  }

  public PhysicalFascicleRowViewHolder inflateViewHolder(ViewGroup parent, int type) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.physical_fascicle_view, parent, false);
    PhysicalFascicleRowViewHolder physicalFascicleRowViewHolder =
        new PhysicalFascicleRowViewHolder(view, listener);
    return physicalFascicleRowViewHolder;
  }

  @Override
  public void onBindViewHolder(PhysicalFascicleRowViewHolder myholder, int position) {
    bindItem(myholder, position);
  }

  public void bindItem(PhysicalFascicleRowViewHolder holder, int position) {
    // A position past the end of the list leaves the holder untouched.
    if (items.size() > position) {

      RecordDetails fascicleYears = this.items.get(position);
      holder.bindFascicle(fascicleYears);
    }
  }

  public void setItems(final List<RecordDetails> fascicleYears) {
    this.items.clear();
    this.items.addAll(fascicleYears);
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
    // Ids equal positions, so the first year row has id 0.
    return position;
  }

  public class PhysicalFascicleRowViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.txtYear) TextView txtYear;
    @BindView(R.id.listFascicle) RecyclerView listFascicle;

    /**
     * One nested adapter per holder, reused each time the holder is bound to another year.
     */
    private final PhysicalFascicleItemRecyclerAdapter itemAdapter;

    public PhysicalFascicleRowViewHolder(View itemView, StringActionListener listener) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      itemAdapter = new PhysicalFascicleItemRecyclerAdapter(listener);

      // Tablets show twice as many fascicles per row
      if (AppUtils.isTablet()) {
        // With 7 entries, six columns give two grid rows (6 + 1), while three columns give three
        // rows (3 + 3 + 1).
        listFascicle.setLayoutManager(new GridLayoutManager(App.getAppContext(), 6));
      } else {
        listFascicle.setLayoutManager(new GridLayoutManager(App.getAppContext(), 3));
      }
    }

    public void bindFascicle(RecordDetails fascicleYear) {

      // The same nested adapter is set again on each bind, and then its entries are replaced with
      // this year's.
      listFascicle.setAdapter(itemAdapter);
      itemAdapter.setItems(fascicleYear.getEntries());
      txtYear.setText(fascicleYear.getTitle());
    }
  }
}
