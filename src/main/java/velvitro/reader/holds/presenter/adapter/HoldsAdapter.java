/*
 * Shows holds as selectable RecyclerView rows and passes row actions back to HoldsPresenter:
 * borrowing, confirming a single delete, opening a record, and deleting a multi-select through
 * onItemsDeleted. Each row view carries its Hold as its tag, and the click handlers read the hold
 * back from it, so a row must be bound before its buttons are used. Page results come in through
 * addHolds, and cancelled holds are taken out through removeHold.
 */
package velvitro.reader.holds.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.holds.model.db.Hold;
import velvitro.reader.holds.model.network.dto.HoldDto;
import velvitro.reader.holds.presenter.HoldsPresenter;
import velvitro.reader.holds.presenter.adapter.model.HoldRowViewHolder;
import velvitro.reader.utils.adapter.SelectableAdapter;

/**
 * HoldsAdapter View
 *
 */
public class HoldsAdapter extends SelectableAdapter {
  private final HoldsPresenter presenter;
  private int deleteVisibility = View.VISIBLE;

  public HoldsAdapter(HoldsPresenter presenter) {
    this.presenter = presenter;
    startSelection(true);
  }

  /**
   * Creates Row View holder for adapter
   *
   * @param parent View parent
   * @param viewType view type requested by the adapter
   * @return HoldRowViewHolder rendered content for the adapter.
   */
  public HoldRowViewHolder createRowViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View childView = inflater.inflate(R.layout.hold_list_item_layout, parent, false);

    return new HoldRowViewHolder(childView, presenter);
  }

  /**
   * Binds a Row ViewHolder and sets it contents with proper data.
   *
   * @param holder HoldRowViewHolder
   * @param position int
   */
  public void bindHoldRow(HoldRowViewHolder holder, int position) {
    if (getItem(position) != null) {
      Hold hold = (Hold) getItem(position);
      // Skips rebinding when the row already shows this same Hold object. Delete visibility is
      // still applied on every bind because it can change without the hold changing.
      if (holder.itemView.getTag() != hold) {
        holder.itemView.setTag(hold);
        holder.bindThumbnail(hold.getCoverUrl());
        holder.bindTitle(hold.getTitle());
        holder.bindAuthor(hold.getAuthor());
        holder.bindFormat(hold.getLibraryFormat());
        holder.bindStatus(hold.getHoldStatus());
        holder.bindRequestDate(hold.getStartTime());
        holder.bindNotifyDate(hold.getNotifiedTime());
        holder.bindAvailableUntil(hold.getAvailableUntilTime());
        holder.itemView.setOnLongClickListener(v -> onRowLongClick(holder, v));
      }
      holder.setDeleteVisibility(deleteVisibility);
    }
  }

  public void onBorrowClick(HoldRowViewHolder holder) {
    Hold hold = (Hold) holder.itemView.getTag();
    presenter.borrowHold(hold);
  }

  public void confirmDelete(View view) {
    Hold hold = (Hold) view.getTag();
    presenter.setPendingHoldId(hold.getId());
  }

  private boolean onRowLongClick(HoldRowViewHolder holder, View v) {
    onItemLongClick(holder.itemView, R.plurals.STRING_PLURAL_TITLE);
    return true;
  }

  // Every position is its own view type
  @Override
  public int getItemViewType(int position) {
    // With one type per position, RecyclerView only reuses a holder for the same position, so the
    // tag check in bindHoldRow saves work only when that position is bound again.
    return position;
  }

  // Items are identified by their position
  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  protected void onItemsAnnotated(List items) {
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHoldRow((HoldRowViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createRowViewHolder(parent, viewType);
  }

  /**
   * Synchronized on the adapter, so two calls cannot run their updateItems at the same time.
   */
  public synchronized void addHolds(int offset, List<Hold> holds) {
    updateItems(offset, holds);
  }

  @Override
  protected void onItemOpen(View view) {
    presenter.openHoldRecord((Hold) view.getTag());
  }

  public void removeHold(HoldDto holdDto) {
    // Removes every row whose record id matches the cancelled hold, ignoring case. The index steps
    // back after each removal so the row that moves into slot i is checked too: with matches at 2
    // and 3, removing 2 moves the other match to 2, and i-- checks 2 again.
    for (int i = 0; i < getItemCount(); i++) {
      Hold target = (Hold) getItem(i);
      if (holdDto.getRecordId().equalsIgnoreCase(target.getRecordId())) {
        removeItem(i--);
      }
    }
  }

  @Override
  public void onItemsDeleted(List items) {
    // Null entries in the selection are skipped, and the remaining hold ids go to the presenter,
    // which then asks the view to confirm.
    List<String> holdIds = new ArrayList<>();
    Hold hold;
    for (Object item : items) {
      hold = (Hold) item;
      if (hold != null) {
        holdIds.add(hold.getId());
      }
    }
    presenter.setHoldIds(holdIds);
  }

  @Override
  protected void setDeleteVisibility(int visibility) {
    // The remembered visibility is applied to the delete button on every later bind.
    deleteVisibility = visibility;
  }
}
