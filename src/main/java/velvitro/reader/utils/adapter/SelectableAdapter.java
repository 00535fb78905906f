/*
 * Keeps its own item list and lets the user pick items through a support contextual action mode,
 * then hands the picked items to subclass hooks to delete or annotate them. A long click (or a
 * click once selecting) marks the pressed row, records it in selectedItems by adapter position and
 * starts the action mode through App.getCurrentActivity(). The ActionModeCallback shows the
 * selected count, passes the selected values to onItemsDeleted or onItemsAnnotated, and on destroy
 * resets selectionMode, singleSelection, selectedItems and the callback, then posts a full
 * refresh. onAttachedToRecyclerView must run before toggleSelection, updateItems or any refresh,
 * since they use the stored recyclerView.
 */
package velvitro.reader.utils.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.adapter.holder.BaseViewHolder;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

/**
 * Adapter holding its own list of items that can be selected through a
 * contextual action mode to delete or annotate them.
 *
 * @param <VH> view holder used by the adapter
 */
public abstract class SelectableAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private List<Object> items = new ArrayList<>();
    /**
     * Keyed by adapter position at the time of selection; onBindViewHolder checks membership by
     * position, and the values are what delete and annotate hand on.
     */
    private Map<Integer, Object> selectedItems = new HashMap<>();
    private boolean selectionMode;
    private ActionModeCallback actionModeCallback;
    private int titleRes;
    private boolean singleSelection;
    private Menu menu;
    private ActionMode actionMode;
    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Destroying the action mode sets the callback to null, so the other entry points recreate
        // it lazily before use.
        actionModeCallback = new ActionModeCallback();
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * Only sets the flags; it starts no action mode and rebinds no rows.
     */
    public void startSelection(boolean singleSelection) {
        selectionMode = true;
        this.singleSelection = singleSelection;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // In selection mode each row shows as selected or selectable by its position; outside it,
        // rows are reset only when singleSelection is false, otherwise the holder's selection look
        // is left as it is.
        if (selectionMode) {
            if (selectedItems.containsKey(position))
                holder.select();
            else
                holder.showSelectable();
        } else if (!singleSelection) {
            holder.hideSelectable();
            setDeleteVisibility(View.VISIBLE);
        }
        // The base payload version delegates to onBindViewHolder(holder, position), so the
        // subclass binding runs after the selection look is applied.
        super.onBindViewHolder(holder, position, payloads);
    }

    public void onItemLongClick(View view, int titleRes) {
        // The plural resource is kept for the action-mode title.
        this.titleRes = titleRes;
        if (selectionMode) {
            toggleSelection(view);
        } else {
            selectionMode = true;

            if (actionModeCallback == null) {
                actionModeCallback = new ActionModeCallback();
            }

            if (actionMode == null) {
                // startSupportActionMode calls onCreateActionMode, which already stores the mode;
                // the returned value is stored again here.
                actionMode = App.getCurrentActivity().startSupportActionMode(actionModeCallback);
            }

            startSelectionMode(view);
        }
    }

    /**
     * Example: with three items, keys 0, 1 and 2 map to those items, every row rebinds as selected
     * and the title is built for a count of 3.
     */
    public void selectAll(int titleRes) {
        this.titleRes = titleRes;
        selectionMode = true;
        for (int i = 0; i < getItems().size(); i++) {
            selectedItems.put(i, getItem(i));
        }
        notifyDataSetChanged();

        if (actionModeCallback == null) {
            actionModeCallback = new ActionModeCallback();
        }

        if (actionMode == null) {
            actionMode = App.getCurrentActivity().startSupportActionMode(actionModeCallback);
        }

        updateActionModeTitle();
    }

    /**
     * Ends the selection through the same destroy path as the action mode, which empties the map,
     * finishes any running mode and posts a refresh.
     */
    public void clearSelection() {
        for (int i = 0; i < selectedItems.size(); i++)
            selectedItems.remove(i);
        // Recreates actionModeCallback if an earlier destroy cleared it. The callback ignores its
        // argument.
        if (actionModeCallback == null) {
            actionModeCallback = new ActionModeCallback();
        }
        actionModeCallback.onDestroyActionMode(null);
        selectionMode = false;
    }

    public void onItemClick(View view, int titleRes) {
        // While selecting, a plain tap behaves like a long click, so it toggles the row instead of
        // opening it.
        if (selectionMode) {
            onItemLongClick(view, titleRes);
        } else {
            onItemOpen(view);
        }
    }

    /**
     * The full rebind switches the other visible rows into their selectable look.
     */
    private void startSelectionMode(View selectedView) {
        selectionMode = true;
        toggleSelection(selectedView);
        notifyDataSetChanged();
    }


    /**
     * The holder's own isItemSelected flag decides the direction; a view that no RecyclerView
     * holder contains changes nothing.
     */
    public void toggleSelection(View view) {

        BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findContainingViewHolder(view);
        int position = recyclerView.getChildAdapterPosition(view);

        if (viewHolder != null) {
            if (viewHolder.isItemSelected()) {
                viewHolder.deselect();
                selectedItems.remove(position);
            } else {
                viewHolder.select();
                // The view's tag, not the list item, is what delete and annotate later receive for
                // this row.
                selectedItems.put(position, view.getTag());
            }

            // setDeleteVisibility receives INVISIBLE while anything is selected and VISIBLE once the
            // selection is empty.
            if (selectedItems.size() > 0)
                setDeleteVisibility(View.INVISIBLE);
            else
                setDeleteVisibility(View.VISIBLE);

            // May start a new action mode when none is running.
            updateActionModeTitle();

            // In multi-selection, deselecting the last item calls finish() and drops actionMode. In
            // single selection, the mode stays.
            if (singleSelection) {
                // nothing
            } else if (actionMode != null && selectedItems.values().size() == 0) {
                actionMode.finish();
                actionMode = null;
            }
        }

    }

    private void postNotifyAdapterChanged() {
        // Posting runs the refresh later on the view's UI thread, after the current action-mode
        // callback has returned.
        recyclerView.post(() -> notifyAdapterChanged());
    }

    private void notifyAdapterChanged() {
        // Refreshes whichever adapter the RecyclerView holds at the moment the posted task runs.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    protected void clearItems() {
        // The size is read before clearing so the removed range covers every old row; with five
        // items it notifies removal of 0 to 5.
        int size = getItemCount();
        items.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Starts a mode when the callback was reset or no mode is stored, then titles it with the
     * number of selected values.
     */
    private void updateActionModeTitle() {
        if (actionModeCallback == null) {
            actionModeCallback = new ActionModeCallback();
            actionMode = App.getCurrentActivity().startSupportActionMode(actionModeCallback);
        }

        if (actionMode == null) {
            actionMode = App.getCurrentActivity().startSupportActionMode(actionModeCallback);
        }
        actionModeCallback.updateTitle(selectedItems.values().size());
    }

    protected void removeItem(int position) {
        if (position >= 0) {
            items.remove(position);
            // The removal is notified at once, together with the list change. Negative positions
            // are ignored.
            notifyRemovedAt(position);
        }
    }

    private void notifyRemovedAt(int position) {
        notifyItemRemoved(position);
    }

    protected abstract void onItemOpen(View view);

    protected abstract void onItemsDeleted(List<Object> items);

    protected abstract void onItemsAnnotated(List<Object> items);

    protected abstract void setDeleteVisibility(int visibility);

    /**
     * Does nothing before the adapter is attached. Example: ten items, startingPos 8 and four new
     * items give changes at 8 and 9 and inserts at 10 and 11.
     */
    protected void updateItems(int startingPos, List<?> newItems) {

        if (recyclerView != null) {
            if (items.isEmpty()) {
                items.addAll(newItems);
                notifyDataSetChanged();
            } else if ((newItems.size() + startingPos) >= items.size()) {
                for (int i = 0; i < newItems.size(); i++) {
                    int newPos = i + startingPos;
                    if (newPos < items.size()) {
                        items.set(newPos, newItems.get(i));
                        notifyItemChanged(newPos);
                    } else {
                        items.add(newItems.get(i));
                        notifyItemInserted(newPos);
                    }
                }
            } else {
                // Taken when the new items end before the current end: the list is cut to its
                // first newItems.size() entries, and any null already in it is dropped too; with
                // ten items, startingPos 0 and three new items, it shrinks to three and those are
                // overwritten.
                for (int i = newItems.size(); i < items.size(); i++) {
                    items.set(i, null);
                }
                items.removeAll(Collections.singleton(null));
                notifyDataSetChanged();

                if (recyclerView instanceof PaginationRecyclerView)
                    ((PaginationRecyclerView) recyclerView).setNextLoadThreshold(items.size());

                for (int i = 0; i < newItems.size(); i++) {
                    int newPos = i + startingPos;
                    if (newPos < items.size()) {
                        items.set(newPos, newItems.get(i));
                        notifyItemChanged(newPos);
                    } else {
                        items.add(newItems.get(i));
                        notifyItemInserted(newPos);
                    }
                }
            }
        }
    }

    protected Object getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        return position < items.size() ? items.get(position) : null;
    }

    public void finishActionMode(boolean finish) {
        // Clearing actionMode lets the next selection start a fresh mode.
        if (finish) {
            if (actionMode != null) {
                actionMode.finish();
                actionMode = null;
            }
        }
    }

    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            // Stored here so actionMode is set before startSupportActionMode returns.
            actionMode = mode;
            // Inflate a menu resource providing context menu items
            actionMode.getMenuInflater().inflate(R.menu.toolbar_delete_title_list_cab, menu);
            // Kept for updateTitle, which enables the first menu item.
            SelectableAdapter.this.menu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Every prepare resets the title to a count of 0; returning false reports an unchanged
            // menu.
            updateTitle(0);
            // Replaces the close button icon after a short delay
            new Handler(Looper.myLooper())
                    .postDelayed(ActionModeCallback::resetCloseIcon, 100);
            return false;
        }

        private static void resetCloseIcon() {
            ((AppCompatImageView) App.getCurrentActivity().findViewById(R.id.action_mode_close_button))
                    .setImageResource(R.drawable.ic_close_white);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            // Both actions copy the selected values in HashMap order, not position order, pass
            // them to the subclass and then finish the mode.
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // Delete items
                    List<Object> itemsToDelete = new ArrayList<>();
                    for (Map.Entry<Integer, Object> itemTemp : selectedItems.entrySet()) {
                        itemsToDelete.add(itemTemp.getValue());
                    }
                    onItemsDeleted(itemsToDelete);

                    actionMode.finish();
                    actionMode = null;
                    break;
                case R.id.action_annotation:
                    // annotate items
                    List<Object> itemsToAnnotate = new ArrayList<>();
                    for (Map.Entry<Integer, Object> itemTemp : selectedItems.entrySet()) {
                        itemsToAnnotate.add(itemTemp.getValue());
                    }
                    onItemsAnnotated(itemsToAnnotate);

                    actionMode.finish();
                    actionMode = null;
                    break;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resets all selection state; a null callback makes the next entry point build a new
            // one.
            selectionMode = false;
            singleSelection = false;
            actionModeCallback = null;
            selectedItems.clear();
            if (actionMode != null) {
                actionMode.finish();
                actionMode = null;
            }
            // The posted rebind shows every row in its non-selection look.
            postNotifyAdapterChanged();
        }


        /**
         * Needs menu from onCreateActionMode. A count of 0 disables the first item and dims its
         * icon to alpha 61 of 255; a count of 2 enables it at full alpha.
         */
        void updateTitle(int count) {

            if (actionMode != null) {
                actionMode.setTitle(App.getQuantityStringResource(titleRes, count));
                menu.getItem(0).setEnabled(count > 0);
                menu.getItem(0).getIcon().setAlpha(count == 0 ? 61 : 255);
            }
        }
    }
}
