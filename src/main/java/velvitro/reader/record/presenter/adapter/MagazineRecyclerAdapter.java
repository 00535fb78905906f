/*
 * Lists magazine issues as dated rows and tracks which one is selected. setItems loads the issues
 * and marks the last one as selected. A tap on a row's date stores that row's position in
 * selectedPosition and passes the row's key to the listener; bindItem had stored that key as the
 * view tag. refreshSelection then moves the selected flag on the issue objects to that position
 * and redraws, so the highlight follows a tap only once it is called.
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

import velvitro.reader.record.model.entity.RecordAttribute;
import velvitro.reader.utils.AppUtils;

public class MagazineRecyclerAdapter extends RecyclerView.Adapter<MagazineRecyclerAdapter.MagazineRowViewHolder> {

  /**
   * Shared with every row holder; onClick calls it without a null check, so it must not be null.
   */
  private final StringListener listener;

  private List<RecordAttribute> issues = new ArrayList<>();

  /**
   * Index into issues of the chosen issue; written by setItems and by row taps, read by
   * refreshSelection.
   */
  private int selectedPosition = -1;

  public MagazineRecyclerAdapter(StringListener listener) {
    super();
    this.listener = listener;
    setHasStableIds(true);
  }

  @Override
  public MagazineRowViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    return inflateViewHolder(parent, type);
  }

  public MagazineRowViewHolder inflateViewHolder(ViewGroup parent, int type) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.magazine_date_item_layout, parent, false);
    return new MagazineRowViewHolder(view, listener);
  }

  @Override
  public void onBindViewHolder(MagazineRowViewHolder myholder, int position) {
    bindItem(myholder, position);
  }

  public void bindItem(MagazineRowViewHolder holder, int position) {
    if (issues.size() > position) {

      RecordAttribute issues = this.issues.get(position);
      // The key is kept as the tag so onClick can hand it to the listener without looking the
      // issue up again.
      holder.itemView.setTag(issues.getKey());
      // Mirrors the issue's selected flag onto the row view's selected state.
      holder.itemView.setSelected(issues.isSelected());

      holder.bindIssue(issues);
    }
  }

  /**
   * Earlier issues keep whatever selected flag they already carry; with three issues, index 2 is
   * marked selected and selectedPosition becomes 2.
   */
  public void setItems(final List<RecordAttribute> newIssues) {
    issues.clear();
    issues.addAll(newIssues);
    // The last issue starts out selected
    if (!newIssues.isEmpty()) {
      selectedPosition = newIssues.size() - 1;
      issues.get(selectedPosition).setSelected(true);
    } else {
      selectedPosition = 0;
    }
  }

  @Override
  public int getItemCount() {
    return issues.size();
  }

  @Override
  public int getItemViewType(int position) {
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Clears every issue's flag, sets it on the issue at selectedPosition and redraws all rows;
   * after a tap on row 1 of three, only issue 1 stays selected. The list must hold an entry at
   * selectedPosition, or get throws.
   */
  public void refreshSelection() {
    for (RecordAttribute issue : issues) {
      issue.setSelected(false);
    }
    issues.get(selectedPosition).setSelected(true);
    notifyDataSetChanged();
  }

  public class MagazineRowViewHolder extends RecyclerView.ViewHolder {

    private final StringListener listener;
    @BindView(R.id.txtMonth) TextView txtMonth;
    @BindView(R.id.txtIssueDate) TextView txtIssueDate;

    public MagazineRowViewHolder(View itemView, StringListener listener) {
      super(itemView);
      this.listener = listener;
      ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.txtIssueDate)
    public void onClick(View v) {
      // A tap on a row that is being removed or not yet laid out has no position and is ignored.
      if (getAdapterPosition() == RecyclerView.NO_POSITION) {
        return;
      }
      // Only records the choice; the row highlight changes when refreshSelection runs.
      selectedPosition = getAdapterPosition();
      // The tag is the issue key that bindItem set for the issue this row currently shows.
      listener.onItemSelected((String) itemView.getTag());
    }

    public void bindIssue(RecordAttribute issues) {
      // Inactive issues hide the month label; GONE also frees its space in the layout.
      if (!issues.isActive()) {
        txtMonth.setVisibility(View.GONE);
      } else {
        txtMonth.setVisibility(View.VISIBLE);
        txtMonth.setText(issues.getLabel());
      }

      txtIssueDate.setText(AppUtils.formatCompactDate(issues.getKey()));
    }
  }
}
