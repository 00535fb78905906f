/*
 * Lists descendant records as tappable titles and reports the tapped record's id. bindItem writes
 * each record's id into the row view's tag and its title into txtTitle. The holder's onClick reads
 * that tag back and passes it to the listener's onLinkClicked. Items come in through setItems,
 * which replaces the list's contents in place.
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

import velvitro.reader.record.model.network.dto.RecordInfo;

public class PhysicalDescendientsRecyclerAdapter extends RecyclerView.Adapter<PhysicalDescendientsRecyclerAdapter.PhysicalDescendientsRowViewHolder> {

  private List<RecordInfo.DescendantRecord> items = new ArrayList<>();

  /**
   * Passed to every row holder when the holder is created.
   */
  private final StringActionListener listener;

  public PhysicalDescendientsRecyclerAdapter(StringActionListener listener) {
    super();
    this.listener = listener;
    setHasStableIds(true);
  }

  @Override
  public PhysicalDescendientsRowViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    return inflateViewHolder(parent, type);
  }

  public PhysicalDescendientsRowViewHolder inflateViewHolder(ViewGroup parent, int type) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.physical_descendients_view, parent, false);
    return new PhysicalDescendientsRowViewHolder(view, listener);
  }

  @Override
  public void onBindViewHolder(PhysicalDescendientsRowViewHolder myholder, int position) {
    bindItem(myholder, position);
  }

  public void bindItem(PhysicalDescendientsRowViewHolder holder, int position) {
    // A position past the end of the list leaves the holder untouched.
    if (items.size() > position) {

      RecordInfo.DescendantRecord descendants = this.items.get(position);

      // The tag is the only link from a row back to its record; onClick casts it to String, so the
      // id stored here must be a String.
      holder.itemView.setTag(descendants.getRecordId());
      holder.setTitle(descendants.getTitle());
    }
  }

  /**
   * Copies the elements into the owned list, so later changes to the caller's list do not reach
   * the adapter.
   */
  public void setItems(final List<RecordInfo.DescendantRecord> descendants) {
    this.items.clear();
    this.items.addAll(descendants);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * One view type per position, so a row view is only reused for the same position.
   */
  @Override
  public int getItemViewType(int position) {
    return position;
  }

  /**
   * Ids equal positions, so row 4 has id 4.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  public class PhysicalDescendientsRowViewHolder extends RecyclerView.ViewHolder {

    StringActionListener listener;
    @BindView(R.id.txtTitle) TextView txtTitle;

    public PhysicalDescendientsRowViewHolder(View itemView, StringActionListener listener) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      this.listener = listener;
    }

    @OnClick(R.id.txtTitle)
    public void onClick(View v) {
      // Reads the tag set by the latest bindItem for this row, so it reports the record the row
      // currently shows.
      listener.onLinkClicked((String) itemView.getTag());
    }

    public void setTitle(String title) {
      txtTitle.setText(title);
    }
  }
}
