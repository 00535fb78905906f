package velvitro.reader.utils.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a SelectableAdapter. The adapter drives each row's selection look through these calls
 * while its contextual action mode is on.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows the row as selectable but not selected, once selection mode starts.
     */
    public abstract void showSelectable();

    /**
     * Marks the row as selected.
     */
    public abstract void select();

    /**
     * Takes the row back to selectable but not selected.
     */
    public abstract void deselect();

    /**
     * Leaves selection mode: the selection marks are hidden.
     */
    public abstract void hideSelectable();

    public abstract boolean isItemSelected();
}
